// Stand-in for the Umeng update SDK (an app-store update service not reachable here): only logs the check.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    /** There is no update service to ask, so the check is only logged. */
    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update service, update check skipped for " + context.getPackageName());
    }
}
