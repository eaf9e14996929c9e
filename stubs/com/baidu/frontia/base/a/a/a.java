// Stand-in for the Baidu frontia base library (ships with the push SDK, not served): its debug log.
package com.baidu.frontia.base.a.a;

import android.util.Log;

public class a {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
