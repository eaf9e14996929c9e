/*
 * Robolectric tests of MainActivity, run against the stub service that ServiceTestBase starts. The
 * bottom radio buttons must switch which fragment is visible. Two back presses must finish the
 * activity and a LoginActivity it started. A stopped service must bring up the HUD error.
 * Fragments and network replies arrive asynchronously, so each check runs through waitUntil, which
 * pumps the main looper until the condition holds.
 */
package com.velnevo.ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.fragment.ActivityFragment;
import com.velnevo.ky.fragment.ClassFragment;
import com.velnevo.ky.fragment.MyCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServiceTestBase {

    /**
     * Returns the first fragment in the manager's list that is added and not hidden, or null
     * before any tab has been attached; the tests take that fragment to be the current tab.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The home fragment is attached after setup returns, so the looper is pumped until
        // something shows before checking its type.
        waitUntil(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof ClassFragment);
        ((RadioButton) activity.findViewById(R.id.radio_activity)).setChecked(true);
        waitUntil(() -> shown(activity) instanceof ActivityFragment);
        ((RadioButton) activity.findViewById(R.id.radio_me)).setChecked(true);
        waitUntil(() -> shown(activity) instanceof MyCenterFragment);
        ((RadioButton) activity.findViewById(R.id.radio_home)).setChecked(true);
        waitUntil(() -> shown(activity) instanceof ClassFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) activity.findViewById(R.id.radio_me)).setChecked(true);
        waitUntil(() -> shown(activity) instanceof MyCenterFragment);
        // The exit row starts LoginActivity; the started intent is built into a real activity so
        // the test can check that the second back press finishes it too.
        activity.findViewById(R.id.linear_exit).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast and leaves the activity open.
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        // Runs whatever the second press posted before checking that both screens are finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeTabSaysSoWhenTheServiceIsDown() {
        // With the stub stopped the service URL is unreachable; nulling the field makes
        // ServiceTestBase's @Before start a fresh stub for the next test instead of resetting this
        // one.
        stub.stop();
        stub = null;
        Robolectric.setupActivity(MainActivity.class);
        waitForHud("获取数据有误！");
        assertEquals("获取数据有误！", hud());
    }
}
