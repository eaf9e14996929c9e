/*
 * Walks the sign-up flow from the login screen through RegisterActivity (mobile and SMS code) and
 * RegisterPwdActivity (password and agreement) back to a prefilled LoginActivity. It also covers
 * the checks each screen makes before it moves on. Screens are chained with next(), which takes
 * the Intent the previous screen started and sets up the matching activity. The SMS code is read
 * from the `stub` service and delivered as a received-SMS broadcast built by pdu(). The main
 * looper is driven by hand to run the 60-second countdown.
 */
package com.velnevo.ky.activity.register;

import static com.velnevo.ky.activity.register.LoginActivityTest.field;
import static com.velnevo.ky.activity.register.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.Button;
import android.widget.CheckBox;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends ServiceTestBase {
    /**
     * Not yet registered with the `stub` service, unlike 13800138000, which these tests treat as
     * taken.
     */
    private static final String MOBILE = "13912345678";

    /** Waits for the screen `from` starts and opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the Intent queued, so the wait does not consume it. getNextStartedActivity
        // then takes it, and the class check fails at once if the flow went to another screen.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An SMS-DELIVER PDU from 10690000 with the text in UCS-2, as the radio hands it over. */
    private static byte[] pdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UCS-2 for these characters is UTF-16 big-endian, two bytes per character.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The header is fixed except its last byte, the body length in bytes; a 20-character text
        // gives 40.
        byte[] head = { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x52, 0x21, 0x71, 0x41, 0x30, 0x00, 0x23, (byte) body.length };
        out.write(head, 0, head.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void registersWithTheSmsCodeAndLogsIn() {
        LoginActivity login = LoginActivityTest.open(new Intent(app(), LoginActivity.class));
        click(login, "注册");
        RegisterActivity register = next(login, RegisterActivity.class);
        Button getCode = (Button) register.findViewById(R.id.btn_getvalidate);
        type(register, R.id.et_tel, MOBILE);
        getCode.performClick();
        // The button stays disabled while the countdown runs, so the code cannot be requested
        // twice.
        assertFalse(getCode.isEnabled());
        // the clock moves in small steps until the first second of the countdown shows
        waitUntil(() -> {
            // Moving 100 ms at a time stops the clock right when the label reaches 59; one large
            // jump would run past it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return getCode.getText().toString().equals("验证码（59）");
        });
        // Sixty more seconds run the countdown to its end, after which the label reads the plain
        // text again and the button is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code the server sent to MOBILE, which the SMS below carries inside its text for the
        // register screen to pick up.
        String code = stub.lastCode(MOBILE, "1");
        app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] { pdu("【星河学车】您的验证码是" + code + "，10分钟内有效。") })
                .putExtra("format", "3gpp"));
        // The broadcast is handled on the main looper, so the looper must be idled before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, field(register, R.id.et_validate));
        assertTrue(register.findViewById(R.id.but_next).isEnabled());
        register.findViewById(R.id.but_next).performClick();
        RegisterPwdActivity pwd = next(register, RegisterPwdActivity.class);

        type(pwd, R.id.edit_first_pwd, "abc123");
        type(pwd, R.id.edit_second_pwd, "abc123");
        // the protocol text arrives from the stand-in after the screen opens
        ProtocolActivity[] protocol = new ProtocolActivity[1];
        // Each attempt opens a fresh protocol screen, and the loop retries until its text is no
        // longer the placeholder shown before the text loads.
        waitUntil(() -> {
            click(pwd, "《用户协议》");
            protocol[0] = next(pwd, ProtocolActivity.class);
            return !field(protocol[0], R.id.tv_protocol).equals("暂无");
        });
        assertTrue(field(protocol[0], R.id.tv_protocol).startsWith("星河学车用户协议"));
        click(pwd, "注册");

        // After registering, the login screen opens with the new mobile and password already typed
        // in.
        LoginActivity again = next(pwd, LoginActivity.class);
        assertEquals(MOBILE, field(again, R.id.et_username));
        assertEquals("abc123", field(again, R.id.et_passwd));
        click(again, "登录");
        waitUntil(again::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The new user is second in the server's list, after the demo user at index 0.
        assertEquals(stub.state().getAsJsonArray("users").get(1).getAsJsonObject().get("id").getAsString(),
                BaseActivity.user.getId());
    }

    @Test
    public void refusesBadMobilesAndAWrongCode() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        register.findViewById(R.id.btn_getvalidate).performClick();
        assertEquals("请输入手机号码！", hud());
        // Ten digits, one short of a mobile number, so the format check refuses it before any
        // request is sent.
        type(register, R.id.et_tel, "1391234567");
        register.findViewById(R.id.btn_getvalidate).performClick();
        assertEquals("请输入正确手机号码！", hud());
        type(register, R.id.et_tel, "13800138000");
        register.findViewById(R.id.btn_getvalidate).performClick();
        // A well-formed but registered number is refused by the server, not locally, hence the
        // wait for the message.
        waitForHud("该手机号已注册");

        type(register, R.id.et_tel, MOBILE);
        register.findViewById(R.id.btn_getvalidate).performClick();
        // Waits until a code exists, so the one typed below is known to differ from it.
        waitUntil(() -> stub.lastCode(MOBILE, "1") != null);
        // Picks a code that cannot match: if the sent code is 000000 it types 111111, otherwise
        // 000000.
        type(register, R.id.et_validate, stub.lastCode(MOBILE, "1").equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.but_next).performClick();
        waitForHud("验证码错误");
        // A wrong code must keep the user on this screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void passwordScreenChecksEmptyMismatchAndAgreementInThatOrder() {
        // Opened directly with the "telPhone" extra, skipping the earlier steps of the flow.
        RegisterPwdActivity pwd = Robolectric.buildActivity(RegisterPwdActivity.class,
                new Intent(app(), RegisterPwdActivity.class).putExtra("telPhone", MOBILE)).setup().get();
        ((CheckBox) pwd.findViewById(R.id.checkbox)).setChecked(false);
        // The agreement box was unchecked first, so once both passwords are valid the agreement
        // check is the only one left to fail. The four taps then show the checks run in order:
        // first password, second password, mismatch, agreement.
        click(pwd, "注册");
        assertEquals("请输入密码！", hud());
        type(pwd, R.id.edit_first_pwd, "abc123");
        click(pwd, "注册");
        assertEquals("请再次输入密码！", hud());
        type(pwd, R.id.edit_second_pwd, "abc124");
        click(pwd, "注册");
        assertEquals("两次输入密码不一致！", hud());
        type(pwd, R.id.edit_second_pwd, "abc123");
        click(pwd, "注册");
        assertEquals("请同意星河学车用户协议", hud());
        // None of the four refusals may start another screen.
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }
}
