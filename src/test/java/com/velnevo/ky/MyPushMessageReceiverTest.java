/*
 * Tests of MyPushMessageReceiver, driven by the app's own broadcasts and by MainActivity startup.
 * push sends a notification intent with a title and fixed description to the app's package, then
 * drains the main looper so the receiver has run before any assertion. statistics collects what
 * the push SDK logged under its sender tag. The tests cover four things: startup storing a numeric
 * channel id, statistics depending on network reachability, per-title flags in the "messages"
 * preferences, and where a clicked notification leads with and without a stored login.
 */
package com.velnevo.ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.velnevo.ky.activity.aboutme.NoticeActivity;
import com.velnevo.ky.activity.register.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MyPushMessageReceiverTest extends ServiceTestBase {

    /** The push stand-in's broadcast of a notification that arrived or was clicked. */
    private static void push(String action, String title) {
        // setPackage keeps the broadcast inside this app, so only its own receivers get it.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_TITLE, title).putExtra(PushConstants.EXTRA_DESCRIPTION, "内容"));
        // Broadcast delivery is queued on the main looper; idling it makes the receiver run now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startWorkBindsAndSendsTheStatistics() {
        // Cleared first, so a non-null value afterwards can only come from this startup.
        MyPushMessageReceiver.channelID = null;
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String channel = MyPushMessageReceiver.channelID;
        assertTrue(channel.matches("\\d+"));
        assertEquals(Arrays.asList("statistics sent (true)"), statistics());
    }

    @Test
    public void statisticsWaitWhileTheNetworkIsUnreachable() {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything asking
        // ConnectivityManager.
        shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList("Network is not reachable!"), statistics());
    }

    /** What the push SDK's statistics sender logged. */
    static List<String> statistics() {
        List<String> out = new ArrayList<String>();
        // Messages come back in logging order, so a test can compare the whole list at once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Statistics-BaseSender")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void arrivedNotificationSetsTheFlagOfItsKind() {
        // Flags are stored as the string "1"; a flag never set reads back as the null default.
        SharedPreferences flags = app().getSharedPreferences("messages", Context.MODE_PRIVATE);
        push(PushConstants.ACTION_NOTIFICATION_ARRIVED, "优惠活动：暑期报名立减");
        // This title sets activityFlag only; messagesFlag stays unset until the second title
        // arrives.
        assertEquals("1", flags.getString("activityFlag", null));
        assertNull(flags.getString("messagesFlag", null));
        push(PushConstants.ACTION_NOTIFICATION_ARRIVED, "考试通知");
        assertEquals("1", flags.getString("messagesFlag", null));
    }

    @Test
    public void clickOpensTheNoticesOfItsKindWhenLoggedInElseLogin() {
        push(PushConstants.ACTION_NOTIFICATION_CLICK, "考试通知");
        // No login is stored yet, so the click leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // Stores the demo account and starts MainActivity, so the next clicks run as a logged-in
        // user.
        storeDemoLogin();
        Robolectric.setupActivity(MainActivity.class);
        push(PushConstants.ACTION_NOTIFICATION_CLICK, "优惠活动：暑期报名立减");
        Intent notices = started();
        assertEquals(NoticeActivity.class.getName(), notices.getComponent().getClassName());
        // The first title opens NoticeActivity with type "2"; the second title opens it with type
        // "1".
        assertEquals("2", notices.getStringExtra("type"));
        push(PushConstants.ACTION_NOTIFICATION_CLICK, "考试通知");
        assertEquals("1", started().getStringExtra("type"));
    }
}
