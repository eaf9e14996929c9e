// Stand-in for the Baidu push SDK (no push server here): the statistics sender that task q runs.
package com.baidu.android.pushservice.f;

import android.content.Context;
import android.util.Log;

public class p {

    public Context a_4;

    /** Statistics are waiting to be sent; q clears it after a send. */
    public boolean c_3;

    /** Marks statistics pending and runs the send task once, as PushManager.startWork does. */
    public static void sendOnce(Context context) {
        p sender = new p();
        sender.a_4 = context;
        sender.c_3 = true;
        new q(sender, true).run();
    }

    /** There is no statistics server: a send is logged. */
    void b(boolean flag) {
        Log.d("Statistics-BaseSender", "statistics sent (" + flag + ")");
    }
}
