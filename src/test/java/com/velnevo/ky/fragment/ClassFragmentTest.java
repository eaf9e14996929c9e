/*
 * Exercises the class list on the main screen's first tab, the screen a row opens, the banner
 * pager and the notice bell. Each test sets up MainActivity and waits for data from the `stub`
 * service to reach the views. It then taps a view and reads the Intent MainActivity started,
 * without launching that screen.
 */
package com.velnevo.ky.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnevo.ky.Entity.SchoolEntity;
import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.activity.SchoolDetailInfoActivity;
import com.velnevo.ky.activity.WebActivity;
import com.velnevo.ky.activity.aboutme.NoticeActivity;
import com.velnevo.ky.activity.register.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassFragmentTest extends ServiceTestBase {

    @Test
    public void classListOpensTheTappedClass() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.xlistview_school_list);
        // More than two items means data has arrived beyond the first and last positions, which
        // the loop below skips.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        List<String> names = new ArrayList<>();
        // Reads only positions 1 to count − 2. With the four classes expected, count is 6 and
        // positions 1 to 4 are read, each giving its name and price as its first two texts.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            List<String> row = texts(list.getAdapter().getView(i, null, list));
            names.add(row.get(0) + " " + row.get(1));
        }
        assertEquals(Arrays.asList("C1手动挡普通班 4980元", "C1手动挡周末班 5580元", "C2自动挡VIP班 6980元",
                "C1惠州普通班 3580元"), names);
        // Position 2 is the second class, so its SchoolEntity should go out as the "model" extra.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1手动挡周末班", ((SchoolEntity) next.getSerializableExtra("model")).getClass_name());
    }

    @Test
    public void bannerPageOpensItsActivityPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // the two banners of the area, with a padding page at each end
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // One indicator dot per real banner; the padding pages get none.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.layout_viewpager_indicator)).getChildCount());
        // Clicks only the child whose left edge equals the scroll offset, which is the page
        // actually on screen; the pager may also hold neighbouring pages.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The banner URL is built from the `stub` service's port, so it points at the local
        // server.
        assertEquals("http://127.0.0.1:" + stub.port() + "/act/3.html", next.getStringExtra("URL"));
    }

    @Test
    public void bellOpensNoticesWhenLoggedInElseLogin() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.img_notice).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NoticeActivity.class.getName(), next.getStringExtra("next"));
        // The login state is checked at tap time, so storing the account after setup is enough for
        // the second tap to go straight to notices.
        storeDemoLogin();
        activity.findViewById(R.id.img_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
