// Stand-in for the Baidu push SDK (no push server here): binds the app by broadcasting the result to its own receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.f.p;

import java.util.Random;

public class PushManager {

    private static final String PREFS = "baidu_pushservice";

    /**
     * Gives the app its channel and user ids (made once, then kept in the stand-in's preferences),
     * broadcasts a successful bind and runs the statistics send once.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = prefs.getString(PushConstants.EXTRA_CHANNEL_ID, null);
        String userId = prefs.getString(PushConstants.EXTRA_USER_ID, null);
        if (channelId == null) {
            Random random = new Random();
            channelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            userId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(PushConstants.EXTRA_CHANNEL_ID, channelId)
                    .putString(PushConstants.EXTRA_USER_ID, userId).commit();
        }
        Intent intent = result(context, PushConstants.METHOD_BIND);
        // The app id belongs to the api key.
        intent.putExtra(PushConstants.EXTRA_APP_ID, String.valueOf(apiKey.hashCode() & Integer.MAX_VALUE));
        intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        context.sendBroadcast(intent);
        p.sendOnce(context);
    }

    /** Broadcasts a successful unbind. */
    public static void stopWork(Context context) {
        context.sendBroadcast(result(context, PushConstants.METHOD_UNBIND));
    }

    private static Intent result(Context context, String method) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, method);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        return intent;
    }
}
