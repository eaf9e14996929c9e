// Stand-in for the Baidu push SDK (no push server here): its debug-log switch, which statistics task f.q reads.
package com.baidu.android.pushservice;

import android.content.Context;

public class a_2 {

    /** Whether the push service writes its debug log; the stand-in always does. */
    public static boolean a(Context context) {
        return true;
    }
}
