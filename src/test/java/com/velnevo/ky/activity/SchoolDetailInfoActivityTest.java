/*
 * Drives the class detail screen the way a user reaches it, by tapping a class in the home list
 * and rebuilding the activity from the intent MainActivity started. The tests then check the
 * detail, coach and grounds tabs against the data the stub service serves. The grounds tests first
 * plant a GPS fix, so that distances and route origins have a known position. The coach tab
 * depends on whether a demo login was stored before the screen opened.
 */
package com.velnevo.ky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SchoolDetailInfoActivityTest extends ServiceTestBase {

    /** Opens the first class of the home list as the list does, and waits for its tabs. */
    static SchoolDetailInfoActivity openFirstClass() {
        // Waits for more than two list rows, because the row at position 1 is clicked. The detail
        // screen is then built from the exact intent MainActivity started, so its extras match
        // what the list passes.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.xlistview_school_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SchoolDetailInfoActivity activity = Robolectric.buildActivity(SchoolDetailInfoActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_school_detail);
        // The tabs are usable only once the pager has an adapter, so callers receive the screen
        // after that point.
        waitUntil(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void detailTabShowsTheClassAndItsEnrolPage() {
        SchoolDetailInfoActivity activity = openFirstClass();
        // texts() gathers the screen's strings, and containsAll ignores their order, so only the
        // presence of the class's fields is checked.
        assertTrue(texts(activity).containsAll(Arrays.asList("C1手动挡普通班", "深圳市南山区西丽训练场", "60天", "3800元",
                "一人一车，预约练车", "培训费3800元，考试费800元，体检及资料费380元", "深圳市南山区留仙大道3388号星河驾校报名处")));
        // The enrol button leads to WebActivity with the title "提交分期信息".
        activity.findViewById(R.id.btn_enroll).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("提交分期信息", next.getStringExtra("title"));
    }

    @Test
    public void coachTabShowsTheUsersCoachAndOpensHim() {
        // The login must be stored before the screen opens, because the coach tab reads it when
        // the tab is shown.
        storeDemoLogin();
        SchoolDetailInfoActivity activity = openFirstClass();
        activity.findViewById(R.id.text_tab_coach).performClick();
        // The sub button becoming visible marks the coach view as filled. It opens
        // CoachDetailActivity.
        waitUntil(() -> activity.findViewById(R.id.btn_sub).isShown());
        assertTrue(texts(activity).containsAll(Arrays.asList("张建国", "训练场地：西丽训练场", "综合评分：8.5")));
        activity.findViewById(R.id.btn_sub).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoachDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void coachTabAsksToLogInWhenLoggedOut() {
        SchoolDetailInfoActivity activity = openFirstClass();
        activity.findViewById(R.id.text_tab_coach).performClick();
        waitUntil(() -> activity.findViewById(R.id.text_alert).isShown());
        assertTrue(texts(activity).contains("您还未登录！"));
        // When logged out, the coach tab shows the login alert and keeps the sub button hidden.
        assertTrue(!activity.findViewById(R.id.btn_sub).isShown());
    }

    /** Puts the device near the 西丽 ground, opens the grounds tab and waits for its rows. */
    private static RecyclerView groundsNearXili() {
        // Enables the GPS provider on the shadow LocationManager and sets a last known fix stamped
        // with the current time. The grounds tab can then sort rows and measure distances from
        // this point.
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5830);
        here.setLongitude(113.9565);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SchoolDetailInfoActivity activity = openFirstClass();
        activity.findViewById(R.id.text_tab_filed).performClick();
        RecyclerView grounds = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitUntil(() -> grounds.getAdapter() != null);
        // Lets the main looper run delayed posts for 100 ms, so the rows are laid out before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grounds;
    }

    @Test
    public void groundsTabListsTheNearestFirstAndOpensAPicture() {
        RecyclerView grounds = groundsNearXili();
        // The first six strings are the name, address and distance of the first two rows. The
        // planted fix sits 68m from the 西丽 ground and 7.97km from the 宝安 ground, so the nearest
        // ground comes first.
        assertEquals(4, grounds.getAdapter().getItemCount());
        assertEquals(Arrays.asList("西丽训练场", "深圳市南山区西丽街道留仙大道3388号", "68m", "宝安训练场",
                "深圳市宝安区新安街道创业二路66号", "7.97km"), texts(grounds).subList(0, 6));
        // Tapping the second picture in this row opens the image screen, which holds that row's
        // two pictures and starts on index 1, the tapped one.
        ViewGroup pictures = (ViewGroup) grounds.getChildAt(1).findViewById(R.id.linear_img);
        pictures.getChildAt(1).performClick();
        SchoolDetailInfoActivity activity = (SchoolDetailInfoActivity) grounds.getContext();
        Intent next = shadowOf(activity).getNextStartedActivity();
        SpaceImageDetailActivity images = Robolectric.buildActivity(SpaceImageDetailActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) images.findViewById(R.id.vp_space_image);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void routeGoesToTheMapAppOrOffersToInstallIt() {
        RecyclerView grounds = groundsNearXili();
        SchoolDetailInfoActivity activity = (SchoolDetailInfoActivity) grounds.getContext();
        grounds.getChildAt(1).findViewById(R.id.img_btn_nav).performClick();
        // With no map app registered, navigation shows an install prompt, and confirming it starts
        // an ACTION_VIEW intent.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您尚未安装百度地图app或app版本过低，点击确认安装？"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Registers an activity in the com.baidu.BaiduMap package with a baidumap-scheme VIEW
        // filter and a launcher filter. With these in place, the same button starts that package
        // directly.
        ComponentName map = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Main");
        IntentFilter route = new IntentFilter(Intent.ACTION_VIEW);
        route.addDataScheme("baidumap");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(map);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(map, route);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(map, launcher);
        grounds.getChildAt(1).findViewById(R.id.img_btn_nav).performClick();
        assertEquals("com.baidu.BaiduMap", shadowOf(activity).getNextStartedActivity().getPackage());
        // The origin is the planted fix (22.5830 prints as 22.583) and the destination is the
        // ground's coordinates. The mode must be transit.
        String uri = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(uri, uri.startsWith("baidumap://map/direction?origin=latlng:22.583,113.9565|name:")
                && uri.contains("destination=latlng:22.5826,113.956|name:") && uri.endsWith("&mode=transit"));
    }
}
