/*
 * Hosts LicenseFragment in a bare FragmentActivity and checks the area grid, the banner, the timed
 * ad overlay, the behaviour with the service stopped and the notice bell. The fields host and grid
 * are shared: add() sets host, and open() calls add() and then sets grid. Tests that read grid
 * must therefore call open(). Time is moved with idleFor on the main looper, so the overlay's
 * delays can be checked in exact steps.
 */
package com.velnevo.ky.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.activity.SchoolListActivity;
import com.velnevo.ky.activity.WebActivity;
import com.velnevo.ky.activity.aboutme.NoticeActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LicenseFragmentTest extends ServiceTestBase {
    /**
     * Set by add(), with a new activity on each call.
     */
    private FragmentActivity host;
    private GridView grid;

    /** Adds the fragment to a plain host activity, as its host would. */
    private void add() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be looked up right after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LicenseFragment()).commitNow();
    }

    /** Adds the fragment and waits for the areas. */
    private void open() {
        add();
        grid = (GridView) host.findViewById(R.id.classGridView);
        // More than three laid-out children means at least the fourth area (index 3) exists for
        // the click test.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 3);
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void areasShowAndOpenTheirSchoolList() {
        open();
        View first = grid.getChildAt(0);
        assertEquals(Arrays.asList("深圳", "学车费用:4980元", "学车周期:45-60天"), texts(first));
        ImageView icon = (ImageView) first.findViewById(R.id.image_class_icon);
        // getCreatedFromResId tells which drawable the icon came from, since the images themselves
        // cannot be compared.
        assertEquals(R.drawable.sz_class_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.changsha_class_icon, shadowOf(((ImageView) grid.getChildAt(1)
                .findViewById(R.id.image_class_icon)).getDrawable()).getCreatedFromResId());

        // Child 3 is the fourth area, whose name and area number 441300 should go to
        // SchoolListActivity as extras.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SchoolListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("惠州", next.getStringExtra("title"));
        assertEquals(441300, next.getIntExtra("areano", 0));
    }

    @Test
    public void bannerClickOpensItsPage() {
        open();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter().getCount() == 4);
        // The first banner page is expected to open act/1.html titled 活动.
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").endsWith("/act/1.html"));
        assertEquals("活动", web.getStringExtra("title"));
    }

    @Test
    public void adOverlayShowsAfterTheGridAndHidesAfterItsAnimation() {
        open();
        View ad = host.findViewById(R.id.layout_ad_info);
        assertEquals(View.INVISIBLE, ad.getVisibility());
        // At 1.2 s the overlay has appeared.
        idleFor(1200);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // At 2.7 s it is still up, since it hides only when its animation ends.
        idleFor(1500);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // only the end of the shrinking animation (1 s, from 3 s on) hides it
        idleFor(1500);
        // At 4.2 s in total (1200 + 1500 + 1500 ms) the animation has ended and the overlay is
        // hidden.
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }

    @Test
    public void serviceDownShowsTheErrorAndNoOverlay() {
        stub.stop();
        stub = null;
        // With the server gone, add() is used instead of open(), which would wait for areas that
        // never arrive.
        add();
        waitForHud("获取数据有误！");
        // After 4 s the overlay is still invisible, so a failed load never shows it.
        idleFor(4000);
        assertEquals(View.INVISIBLE, host.findViewById(R.id.layout_ad_info).getVisibility());
    }

    @Test
    public void bellOpensNoticesOnlyWhenLoggedIn() {
        open();
        host.findViewById(R.id.img_notice).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(NoticeActivity.class.getName(), login.getStringExtra("next"));

        storeDemoLogin();
        host.findViewById(R.id.img_notice).performClick();
        Intent notice = shadowOf(host).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        // This fragment opens the notice screen with "type" set to "1".
        assertEquals("1", notice.getStringExtra("type"));
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time and runs the tasks that fall due in
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
