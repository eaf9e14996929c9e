/*
 * Checks the me tab of MainActivity in both login states. Logged out, every row leads to
 * LoginActivity with a "next" extra naming where to go after login. Logged in, the phone shows,
 * and logging out asks first, then clears the password from BaseActivity.user and the "userInfo"
 * preferences.
 */
package com.velnevo.ky.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.activity.MySubActivity;
import com.velnevo.ky.activity.aboutme.ChangePasswdActivity;
import com.velnevo.ky.activity.register.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyCenterFragmentTest extends ServiceTestBase {

    private static MainActivity openMeTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.radio_me)).setChecked(true);
        // Waits for tv_exit, as the tab's views are created only after its radio button is
        // checked.
        waitUntil(() -> main.findViewById(R.id.tv_exit) != null);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the `next` extra of the login screen it opened. */
    private static String loginNext(MainActivity main, int row) {
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The callers read "next" to see where the login screen will go on success.
        return intent.getStringExtra("next");
    }

    @Test
    public void loggedOutSendsEveryRowToLoginFirst() {
        MainActivity main = openMeTab();
        // Logged out, the phone is masked and the exit row is labelled for login.
        assertEquals("*** **** ****", text(main, R.id.tv_phone));
        assertEquals("登录", text(main, R.id.tv_exit));
        // The exit row's "next" is empty, so after login the user just comes back here.
        assertEquals("", loginNext(main, R.id.linear_exit));
        assertEquals(MySubActivity.class.getName(), loginNext(main, R.id.linear_my_sub));
        assertEquals(ChangePasswdActivity.class.getName(), loginNext(main, R.id.linear_pwd));
    }

    @Test
    public void loggedInShowsThePhoneAndLogsOutAfterAsking() {
        storeDemoLogin();
        MainActivity main = openMeTab();
        assertEquals("13800138000", text(main, R.id.tv_phone));
        assertEquals("注销", text(main, R.id.tv_exit));
        // Logged in, a row opens its screen directly instead of going through login.
        main.findViewById(R.id.linear_my_sub).performClick();
        assertEquals(MySubActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.linear_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定注销该帐户吗？", shadowOf(dialog).getMessage().toString());
        // Confirming runs the logout; the tab should then look as it does when logged out.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForHud("退出成功!");
        assertEquals("*** **** ****", text(main, R.id.tv_phone));
        assertEquals("登录", text(main, R.id.tv_exit));
        assertEquals("", BaseActivity.user.getPwd());
        // The key is kept with an empty value rather than removed: with null as the default, a
        // missing key would fail this check.
        assertEquals("", app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("pwd", null));
    }
}
