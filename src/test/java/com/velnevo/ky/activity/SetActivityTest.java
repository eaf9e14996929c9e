/*
 * Tests the settings screen reached from the Me tab's settings icon. Version check, about text and
 * push switch are each driven against the stub service's JSON state, which the version test edits
 * between clicks. The push test restarts MainActivity after each toggle to confirm that the switch
 * is read at startup. The dialog helpers wait for the latest AlertDialog and read its standard
 * message view.
 */
package com.velnevo.ky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnevo.ky.MainActivity;
import com.velnevo.ky.MyPushMessageReceiver;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SetActivityTest extends ServiceTestBase {

    /** The Me tab's settings icon opens the screen. */
    private static SetActivity open() {
        // The Me tab content appears after the radio is checked, so the icon is awaited before it
        // is clicked. SetActivity is then built from the intent MainActivity started.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.radio_me)).setChecked(true);
        waitUntil(() -> main.findViewById(R.id.img_set) != null);
        main.findViewById(R.id.img_set).performClick();
        return Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog dialogWhenShown() {
        // Both conditions are needed: the latest dialog may be of another kind, or created but not
        // yet shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // The message sits in the platform's android.R.id.message view of the AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void versionCheckSaysLatestOrOffersTheNewerDownload() {
        SetActivity settings = open();
        settings.findViewById(R.id.linear_check_version).performClick();
        waitForHud("已是最新版本");

        // Raising versionCode in the stub's state to 5 turns the same click from "已是最新版本" into a
        // download offer for 2.1.0.
        stub.state().getAsJsonObject("version").addProperty("versionCode", 5);
        stub.state().getAsJsonObject("version").addProperty("versionName", "2.1.0");
        settings.findViewById(R.id.linear_check_version).performClick();
        AlertDialog offer = dialogWhenShown();
        assertEquals("最新版本2.1.0，是否下载？", message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's posted handler, which starts a VIEW intent for the stub's
        // downloadUrl.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(stub.state().getAsJsonObject("version").get("downloadUrl").getAsString(), download.getDataString());
    }

    @Test
    public void aboutUsShowsTheServiceText() {
        SetActivity settings = open();
        settings.findViewById(R.id.linear_about_us).performClick();
        assertEquals(stub.state().get("about").getAsString(), message(dialogWhenShown()));
    }

    @Test
    public void pushSwitchIsWhatMainActivityReadsAtStart() {
        // The switch starts checked, and one click turns it off. The channel ID and logs are reset
        // first, so the next MainActivity launch alone decides the asserts. With push off, it sets
        // no channel ID and writes nothing under "Statistics-BaseSender".
        CheckBox push = (CheckBox) open().findViewById(R.id.check_push);
        assertTrue(push.isChecked());
        push.performClick();
        MyPushMessageReceiver.channelID = null;
        ShadowLog.clear();
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyPushMessageReceiver.channelID);
        assertTrue(ShadowLog.getLogsForTag("Statistics-BaseSender").isEmpty());

        // Reopening shows the switch unchecked, so the choice persisted. Turning it back on makes
        // the next launch set a channel ID and log again.
        push = (CheckBox) open().findViewById(R.id.check_push);
        assertFalse(push.isChecked());
        push.performClick();
        MyPushMessageReceiver.channelID = null;
        ShadowLog.clear();
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MyPushMessageReceiver.channelID);
        assertFalse(ShadowLog.getLogsForTag("Statistics-BaseSender").isEmpty());
    }
}
