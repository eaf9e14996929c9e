package com.velnevo.ky.cycleViewPage;

import android.content.Context;
import android.os.Handler;

/**
 * A Handler that only keeps the Context given to it and adds no message handling.
 */
public class CycleViewPagerHandler extends Handler {

    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
