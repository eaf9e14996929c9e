/*
 * Tests the password change screen opened from the Me tab after a demo login is stored. submit()
 * fills the old, new and repeated passwords and presses commit. Local field checks answer at once,
 * while the old-password check and the change itself go through the stub service, whose stored
 * user is then inspected.
 */
package com.velnevo.ky.activity.aboutme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswdActivityTest extends ServiceTestBase {

    /**
     * Fills all three fields before each click, so every submission replaces the previous values.
     */
    private static void submit(ChangePasswdActivity activity, String old, String first, String second) {
        ((EditText) activity.findViewById(R.id.edit_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.edit_first_pwd)).setText(first);
        ((EditText) activity.findViewById(R.id.edit_second_pwd)).setText(second);
        activity.findViewById(R.id.but_commit).performClick();
    }

    /** Logged in, the Me tab's 修改密码 opens the screen. */
    private static ChangePasswdActivity open() {
        // The 修改密码 row is only reachable once a login is stored.
        storeDemoLogin();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.radio_me)).setChecked(true);
        waitUntil(() -> main.findViewById(R.id.linear_pwd) != null);
        main.findViewById(R.id.linear_pwd).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Confirms that the Me row targets this screen before the activity is built from its
        // intent.
        assertEquals(ChangePasswdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswdActivity.class, intent).setup().get();
    }

    @Test
    public void changesThePasswordAndCloses() {
        ChangePasswdActivity activity = open();
        submit(activity, "123456", "654321", "654321");
        waitForHud("密码修改成功");
        assertTrue(activity.isFinishing());
        // The stub's first user now holds the new password, which shows the change reached the
        // service.
        assertEquals("654321", stub.state().getAsJsonArray("users").get(0).getAsJsonObject().get("pwd").getAsString());
    }

    @Test
    public void refusesBadFieldsAndAWrongOldPassword() {
        ChangePasswdActivity activity = open();
        // Empty or mismatched fields are rejected without a request, so hud() is read at once.
        // They are checked in the order old, new, repeat, then match. Only the wrong old password
        // reaches the service, hence the wait.
        submit(activity, "", "654321", "654321");
        assertEquals("请输入旧密码！", hud());
        submit(activity, "123456", "", "654321");
        assertEquals("请输入新密码！", hud());
        submit(activity, "123456", "654321", "");
        assertEquals("请再次输入新密码！", hud());
        submit(activity, "123456", "654321", "654322");
        assertEquals("两次输入的新密码不一致！", hud());
        submit(activity, "123455", "654321", "654321");
        waitForHud("原密码错误");
        assertFalse(activity.isFinishing());
    }
}
