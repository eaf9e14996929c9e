/*
 * Tests the notice list opened from the home screen's bell. A logged-in user who has just booked
 * must see a booking notice above the other notice kinds, and a logged-out user sees only the
 * heading and a "未登录" message.
 */
package com.velnevo.ky.activity.aboutme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.activity.MySubActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A tall screen, so every notice row is laid out. */
@Config(qualifiers = "h1000dp")
public class NoticeActivityTest extends ServiceTestBase {

    @Test
    public void bellShowsTheUsersNoticesNewestFirstWithTheBookingsOne() {
        storeDemoLogin();
        // The first eight characters of the booking serial are the year, month and day, which are
        // rejoined with dashes to match the date in the notice text.
        String serial = MySubActivityTest.book();
        String day = serial.substring(0, 4) + "-" + serial.substring(4, 6) + "-" + serial.substring(6, 8);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.img_notice).performClick();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> texts(notices).contains("预约成功"));
        List<String> titles = new ArrayList<>(texts(notices));
        // retainAll keeps only the four titles, in screen order, so the assert checks their order
        // and not just their presence.
        titles.retainAll(Arrays.asList("预约成功", "系统通知", "考试通知", "场地通知"));
        assertEquals(Arrays.asList("预约成功", "场地通知", "考试通知", "系统通知"), titles);
        assertTrue(texts(notices).contains("您已预约张建国教练 " + day + " 08:00-10:00 的训练，场地：西丽训练场。"));
    }

    @Test
    public void loggedOutItSaysSoAndAsksNothing() {
        // Without a login, the screen shows "未登录" and only its "通知" heading.
        NoticeActivity notices = Robolectric.setupActivity(NoticeActivity.class);
        assertEquals("未登录", hud());
        assertEquals(Arrays.asList("通知"), texts(notices));
    }
}
