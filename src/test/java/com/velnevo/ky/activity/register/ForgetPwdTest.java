/*
 * Tests resetting a forgotten password by SMS code, starting from the login screen. askCode() asks
 * the stub for a code, next() enters a code and opens the new-password screen, and setPwd()
 * submits the new pair. The tests then log in with the old and new passwords, and try an unknown
 * mobile, bad local input and a wrong code.
 */
package com.velnevo.ky.activity.register;

import static com.velnevo.ky.activity.register.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPwdTest extends ServiceTestBase {
    /**
     * The stub knows this mobile, with password 123456 before the reset.
     */
    private static final String MOBILE = "13800138000";

    private static void setPwd(UpdatePwdActivity update, String first, String second) {
        type(update, R.id.edit_first_pwd, first);
        type(update, R.id.edit_second_pwd, second);
        update.findViewById(R.id.but_commit).performClick();
    }

    /** From the login screen: 忘记密码, then a reset code for the mobile. */
    private static ForgetPwdActivity askCode(String mobile, String reply) {
        LoginActivity login = LoginActivityTest.open(new Intent(app(), LoginActivity.class));
        click(login, "忘记密码");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.et_tel, mobile);
        click(forget, "验证码");
        waitForHud(reply);
        return forget;
    }

    private static UpdatePwdActivity next(ForgetPwdActivity forget, String code) {
        type(forget, R.id.et_validate, code);
        click(forget, "下一步");
        return Robolectric.buildActivity(UpdatePwdActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        ForgetPwdActivity forget = askCode(MOBILE, "验证码已发送，请注意查收");
        // The stub returns the last code it sent to this mobile.
        UpdatePwdActivity update = next(forget, stub.lastCode(MOBILE, "2"));
        setPwd(update, "654321", "654321");
        waitUntil(update::isFinishing);
        Intent next = shadowOf(update).getNextStartedActivity();
        // A finished reset reopens login with hideNav set. After that, the old password fails and
        // the new one reaches MainActivity.
        assertTrue(next.getBooleanExtra("hideNav", false));
        LoginActivity login = LoginActivityTest.open(next);

        LoginActivityTest.login(login, MOBILE, "123456");
        waitForHud("手机号或密码错误");
        LoginActivityTest.login(login, MOBILE, "654321");
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesUnknownMobileBadPasswordsAndWrongCode() {
        // An unknown mobile gets no code.
        askCode("13912345678", "获取验证码失败！");
        ForgetPwdActivity forget = askCode(MOBILE, "验证码已发送，请注意查收");
        String code = stub.lastCode(MOBILE, "2");
        // Only the sixth character changes, so the code stays wrong without altering its length.
        // For example, "123450" becomes "123451" and "123456" becomes "123450".
        UpdatePwdActivity update = next(forget, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        // Empty, too short (5 of 6-16) and mismatched pairs are refused locally. Only the valid
        // pair reaches the service, which rejects the wrong code and leaves the screen open.
        setPwd(update, "", "");
        assertEquals("请填写密码!", hud());
        setPwd(update, "12345", "12345");
        assertEquals("请输入6-16位新密码", hud());
        setPwd(update, "654321", "654322");
        assertEquals("填写两次密码不相符!", hud());
        setPwd(update, "654321", "654321");
        waitForHud("重置密码失败!");
        assertFalse(update.isFinishing());
    }
}
