// Stand-in for the Baidu map SDK (not served by any registry): there is no map engine to start here.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

    /** Nothing native to load; the route calls below only need the map app, so this logs the call. */
    public static void initialize(Context context) {
        Log.d("SDKInitializer", "map SDK initialised for " + context.getPackageName());
    }
}
