/*
 * Drives the login screen under Robolectric against the `stub` service inherited from
 * ServiceTestBase, and exposes open, field and type for RegisterTest to reuse. Each test opens
 * LoginActivity with a chosen Intent, types into its fields and taps the login button by its
 * label. It then checks what the screen finished or started, the global BaseActivity.user, the
 * users the server recorded and the "userInfo" preferences. The extras "next" and "finished"
 * decide where a successful login goes and whether back can exit.
 */
package com.velnevo.ky.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.MainActivity;
import com.velnevo.ky.MyPushMessageReceiver;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.activity.aboutme.ChangePasswdActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServiceTestBase {

    /**
     * setup() runs create, start and resume, so the returned screen already shows its views and
     * has read the Intent's extras.
     */
    static LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the account and taps 登录. */
    static void login(LoginActivity login, String mobile, String pwd) {
        type(login, R.id.et_username, mobile);
        type(login, R.id.et_passwd, pwd);
        click(login, "登录");
    }

    /**
     * The preferences file the app keeps the remembered account in; the tests read its "phone",
     * "pwd" and "time" keys.
     */
    private static SharedPreferences account() {
        return app().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void logsInFromTheMeTabWithThePushChannelAndReturns() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((RadioButton) main.findViewById(R.id.radio_me)).setChecked(true);
        waitUntil(() -> main.findViewById(R.id.linear_exit) != null);
        main.findViewById(R.id.linear_exit).performClick();
        // Main is paused as it goes behind the login screen, so that resume() later runs its
        // resume path again; the test expects the me tab to show the new phone number only after
        // that.
        controller.pause();
        LoginActivity login = open(shadowOf(main).getNextStartedActivity());

        login(login, "13800138000", "123456");
        waitUntil(login::isFinishing);
        // The exit row passes an empty "next", so a successful login only finishes and starts
        // nothing, which returns the user to main.
        assertNull(shadowOf(login).getNextStartedActivity());
        controller.resume();
        assertEquals("13800138000", field(main, R.id.tv_phone));
        assertEquals("1", BaseActivity.user.getId());
        // The push receiver must hold a channel id before login, because the login request is
        // expected to send it to the server as the first user's deviceId.
        assertNotNull(MyPushMessageReceiver.channelID);
        assertEquals(MyPushMessageReceiver.channelID, stub.state().getAsJsonArray("users")
                .get(0).getAsJsonObject().get("deviceId").getAsString());
        assertEquals("13800138000", account().getString("phone", ""));
        assertEquals("123456", account().getString("pwd", ""));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = open(new Intent(app(), LoginActivity.class));
        login(login, "", "");
        assertEquals("请输入账号！", hud());
        login(login, "13800138000", "");
        assertEquals("请输入密码！", hud());
        login(login, "13800138000", "654321");
        waitForHud("手机号或密码错误");
        assertFalse(login.isFinishing());
        // A refused login must not remember the password; the default "" covers both a missing key
        // and an empty value.
        assertEquals("", account().getString("pwd", ""));
    }

    @Test
    public void fillsTheStoredAccountWithinSevenDaysAndOpensNext() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The account storeDemoLogin leaves behind is expected to prefill 13800138000 and 123456;
        // the "time" written next decides whether the password is filled as well.
        storeDemoLogin();
        account().edit().putString("time", format.format(new Date())).commit();
        Intent intent = new Intent(app(), LoginActivity.class)
                .putExtra("next", ChangePasswdActivity.class.getName());
        LoginActivity login = open(intent);
        assertEquals("13800138000", field(login, R.id.et_username));
        assertEquals("123456", field(login, R.id.et_passwd));
        click(login, "登录");
        waitUntil(login::isFinishing);
        assertEquals(ChangePasswdActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Eight days back is 8 × 24 × 3600 × 1000 = 691,200,000 ms, past the seven-day window, so
        // the phone is still filled but the password field stays empty.
        account().edit().putString("time",
                format.format(new Date(new Date().getTime() - 8 * 24 * 3600 * 1000L))).commit();
        login = open(intent);
        assertEquals("13800138000", field(login, R.id.et_username));
        assertEquals("", field(login, R.id.et_passwd));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsWhenFinished() {
        // With "finished" true, the first back press only shows a toast asking for another press.
        // The second press comes right after, inside the two-second window, and finishes the
        // screen.
        LoginActivity login = open(new Intent(app(), LoginActivity.class).putExtra("finished", true));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(back);
        assertTrue(login.isFinishing());
    }
}
