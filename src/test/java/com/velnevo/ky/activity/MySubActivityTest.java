/*
 * Tests of the bookings screen MySubActivity, whose ViewPager holds four tab lists. Item 0 is
 * NotTestCarFragment, 1 TestedCarFragment, 2 CommentFragment and 3 CancelFragment. Lists show each
 * booking by its serial: the start date as yyyyMMdd followed by the trainId. The public static
 * helpers (open the screen, wait for a tab's list, find a row, build a serial, book through the
 * app's own request, drag a list) are shared with other test classes. The tests seed or edit stub
 * bookings before opening the screen, then check listing, cancelling, map routing, tab switching,
 * paging and the no-show screen.
 */
package com.velnevo.ky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.fragment.CancelFragment;
import com.velnevo.ky.fragment.CommentFragment;
import com.velnevo.ky.fragment.NotTestCarFragment;
import com.velnevo.ky.fragment.TestedCarFragment;
import com.velnevo.ky.model.CoachSubModel;
import com.velnevo.ky.utils.http.HttpRequestCallBack;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class MySubActivityTest extends ServiceTestBase {
    /**
     * The same format as the start and end strings of the stub's bookings.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Logs the demo user in and opens 我的预约 from the Me tab. */
    public static MySubActivity openMyBookings() {
        storeDemoLogin();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.radio_me)).setChecked(true);
        // The Me tab's view is created asynchronously, so the test waits until its row exists
        // before clicking it.
        waitUntil(() -> main.findViewById(R.id.linear_my_sub) != null);
        main.findViewById(R.id.linear_my_sub).performClick();
        return Robolectric.buildActivity(MySubActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list of that tab once it shows the booking. */
    public static ListView tab(MySubActivity activity, Class<? extends Fragment> tab, String serial) {
        // A one-element array lets the lambda hand the list out; if several fragments match, the
        // last one with a view wins.
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(R.id.list_view);
                }
            }
            // Returns only once the list's texts include the serial, so callers always get a
            // loaded list.
            return list[0] != null && texts(list[0]).contains(serial);
        });
        return list[0];
    }

    /** The row of the list that shows this text. */
    public static View row(ListView list, String text) {
        // Only rows currently attached to the ListView are searched; a row scrolled out of view is
        // not found, and null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A seeded booking's number as the lists show it: its day and its id (seeded in id order from 1001). */
    public static String serial(int trainId) {
        // trainId - 1001 gives the seeded index, so 1004 reads index 3; the first 10 characters
        // "yyyy-MM-dd" lose their dashes, and the id is appended.
        String start = stub.state().getAsJsonArray("bookings").get(trainId - 1001).getAsJsonObject().get("start").getAsString();
        return start.substring(0, 10).replace("-", "") + trainId;
    }

    /**
     * Books coach 张建国 (off on Mondays) 08:00-10:00 on the next day he works, for the demo user,
     * with the booking screen's own request; returns the new booking's number.
     */
    public static String book() {
        LocalDate day = LocalDate.now().plusDays(1);
        if (day.getDayOfWeek() == DayOfWeek.MONDAY) {
            day = day.plusDays(1);
        }
        // Stays null until a callback runs; waitUntil pumps the looper until the reply has come
        // in.
        String[] reply = new String[1];
        new CoachSubModel().coachSub("1", "1", day + " 08:00:00", day + " 10:00:00",
                new HttpRequestCallBack<Object>(false, app()) {
                    @Override
                    public void requestSuccess(String result) {
                        reply[0] = "ok";
                    }

                    @Override
                    public void requestError(String msg) {
                        reply[0] = msg;
                    }
                });
        waitUntil(() -> reply[0] != null);
        assertEquals("ok", reply[0]);
        JsonArray bookings = stub.state().getAsJsonArray("bookings");
        // The new booking is taken as the last entry of the stub's bookings array; BASIC_ISO_DATE
        // gives yyyyMMdd to match the lists' serials.
        return day.format(DateTimeFormatter.BASIC_ISO_DATE) + bookings.get(bookings.size() - 1).getAsJsonObject().get("trainId");
    }

    /** A finger drag on the list by dy pixels (down when positive), then release. */
    public static void drag(ListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts mid-height at x = 100.
        int y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 100; i++) {
            // 100 moves 1 ms apart cover dy in equal integer steps; with dy = -2000, step i sits
            // 20 * i px above the start.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 100, 0));
        }
        // The finger lifts at the full distance, which lets the list act on the completed pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 101, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void aNewBookingShowsAndCancellingMovesItToTheCancelledTab() {
        // The booking is made before the screen opens, so the first load includes it.
        String serial = book();
        MySubActivity activity = openMyBookings();
        ListView upcoming = tab(activity, NotTestCarFragment.class, serial);
        assertTrue(texts(upcoming).contains(serial(1005)));
        row(upcoming, serial).findViewById(R.id.btn_cancel_sub).performClick();
        waitUntil(() -> hud() == null && !texts(upcoming).contains(serial));
        // Only the cancelled booking leaves the list, and seeded 1005 stays.
        assertTrue(texts(upcoming).contains(serial(1005)));
        activity.findViewById(R.id.text_cancel).performClick();
        // The cancel text moves the pager to item 3, whose list holds seeded 1003 as well as the
        // cancelled booking.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_detalis_content)).getCurrentItem());
        assertTrue(texts(tab(activity, CancelFragment.class, serial)).contains(serial(1003)));
    }

    @Test
    public void aStartedBookingCannotBeCancelled() {
        JsonObject booking = stub.state().getAsJsonArray("bookings").get(4).getAsJsonObject();
        // Booking 1005 now started an hour ago and ends in an hour, so it is under way.
        booking.addProperty("start", LocalDateTime.now().minusHours(1).format(TIME));
        booking.addProperty("end", LocalDateTime.now().plusHours(1).format(TIME));
        MySubActivity activity = openMyBookings();
        ListView upcoming = tab(activity, NotTestCarFragment.class, serial(1005));
        row(upcoming, serial(1005)).findViewById(R.id.btn_cancel_sub).performClick();
        waitForHud("训练已开始，不能取消");
        assertTrue(texts(upcoming).contains(serial(1005)));
    }

    @Test
    public void routeIconOffersTheMapAppThenOpensTheRouteToTheGround() {
        MySubActivity activity = openMyBookings();
        View nav = row(tab(activity, NotTestCarFragment.class, serial(1005)), serial(1005)).findViewById(R.id.img_nav);
        nav.performClick();
        // With no map app registered, the tap offers a dialog; its positive button opens the map's
        // web page.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://map.baidu.com/zt/client/index/", shadowOf(activity).getNextStartedActivity().getDataString());

        ShadowPackageManager apps = shadowOf(activity.getPackageManager());
        ComponentName map = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.MapActivity");
        // Registers a BaiduMap activity with a baidumap VIEW filter and a launcher filter, so the
        // package manager reports the app as installed.
        apps.addActivityIfNotPresent(map);
        IntentFilter route = new IntentFilter(Intent.ACTION_VIEW);
        route.addCategory(Intent.CATEGORY_DEFAULT);
        route.addDataScheme("baidumap");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            apps.addIntentFilterForActivity(map, route);
            apps.addIntentFilterForActivity(map, launcher);
        } catch (Exception e) {
            // Rethrows as AssertionError, so a setup failure fails the test.
            throw new AssertionError(e);
        }
        nav.performClick();
        // the map app is brought up after it is handed the route
        assertEquals("com.baidu.BaiduMap", shadowOf(activity).getNextStartedActivity().getPackage());
        // The next started intent carries the route URI: the destination is the ground's
        // coordinates and name, and the mode is transit.
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("baidumap://map/direction", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        assertEquals("latlng:22.5826,113.956|name:西丽训练场", uri.getQueryParameter("destination"));
        assertEquals("transit", uri.getQueryParameter("mode"));
    }

    /** The links of the trained and graded rows are followed in CommentActivityTest. */
    @Test
    public void tabTextsMoveThePagerToTheirLists() {
        MySubActivity activity = openMyBookings();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_detalis_content);
        activity.findViewById(R.id.text_tested_car).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The trained tab lists 1004 but not 1002, and the graded tab lists 1002 but not 1004.
        assertFalse(texts(tab(activity, TestedCarFragment.class, serial(1004))).contains(serial(1002)));
        activity.findViewById(R.id.text_comment).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(texts(tab(activity, CommentFragment.class, serial(1002))).contains(serial(1004)));
        activity.findViewById(R.id.text_not_test_car).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void pullRefreshesAndLoadMorePagesThroughTheList() {
        JsonArray bookings = stub.state().getAsJsonArray("bookings");
        for (int i = 1; i <= 4; i++) {
            // Adds copies of ended booking 1004 with ids 2001 to 2004, dated 21 to 24 days ago.
            JsonObject ended = bookings.get(3).getAsJsonObject().deepCopy();
            ended.addProperty("trainId", 2000 + i);
            ended.addProperty("start", LocalDate.now().minusDays(20 + i) + " 08:00:00");
            ended.addProperty("end", LocalDate.now().minusDays(20 + i) + " 10:00:00");
            bookings.add(ended);
        }
        MySubActivity activity = openMyBookings();
        activity.findViewById(R.id.text_tested_car).performClick();
        ListView tested = tab(activity, TestedCarFragment.class, serial(1004));
        // The count minus 2 excludes the header and footer rows; the first page holds 3 bookings.
        assertEquals(3, tested.getAdapter().getCount() - 2);
        // Dragging up 2000 px loads more, which brings the list to 5 bookings with 2004 last, at
        // adapter position 5.
        drag(tested, -2000);
        waitUntil(() -> hud() == null && tested.getAdapter().getCount() - 2 == 5);
        assertEquals(2004, ((MySubEntity) tested.getAdapter().getItem(5)).getTrainId());
        // Pulling down refreshes the list back to the first page of 3.
        drag(tested, 2000);
        waitUntil(() -> hud() == null && tested.getAdapter().getCount() - 2 == 3);
    }

    /** The booking ids the list holds, in order. */
    private static List<Integer> ids(ListView list) {
        List<Integer> out = new ArrayList<>();
        // Skips position 0 and the last position, the header and footer rows.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            out.add(((MySubEntity) list.getAdapter().getItem(i)).getTrainId());
        }
        return out;
    }

    @Test
    public void upcomingListsEachBookingOnceAfterLoadMoreCancelAndReopening() {
        JsonArray bookings = stub.state().getAsJsonArray("bookings");
        for (int i = 1; i <= 3; i++) {
            JsonObject later = bookings.get(4).getAsJsonObject().deepCopy();
            later.addProperty("trainId", 3000 + i);
            // Adds copies of upcoming booking 1005 with ids 3001 to 3003, starting in 11 to 13
            // days.
            later.addProperty("start", LocalDate.now().plusDays(10 + i) + " 08:00:00");
            later.addProperty("end", LocalDate.now().plusDays(10 + i) + " 10:00:00");
            bookings.add(later);
        }
        // The order the first page is expected to show, with 3003 first.
        List<Integer> firstPage = Arrays.asList(3003, 3002, 3001);
        String newest = LocalDate.now().plusDays(13).format(DateTimeFormatter.BASIC_ISO_DATE) + 3003;
        MySubActivity activity = openMyBookings();
        ListView upcoming = tab(activity, NotTestCarFragment.class, newest);
        assertEquals(firstPage, ids(upcoming));
        drag(upcoming, -2000);
        // Loading more adds a fourth booking to the list.
        waitUntil(() -> hud() == null && ids(upcoming).size() == 4);
        activity.findViewById(R.id.text_tested_car).performClick();
        // Switching to another tab and back must reload just the first page, with no leftovers or
        // duplicates.
        activity.findViewById(R.id.text_not_test_car).performClick();
        waitUntil(() -> hud() == null && ids(upcoming).equals(firstPage));

        drag(upcoming, -2000);
        // Loads more again until 1005's row is attached, so its cancel button can be tapped.
        waitUntil(() -> hud() == null && row(upcoming, serial(1005)) != null);
        row(upcoming, serial(1005)).findViewById(R.id.btn_cancel_sub).performClick();
        waitUntil(() -> hud() == null && !ids(upcoming).contains(1005));
        // After the cancel, the list is the first page again, without 1005 and without duplicates.
        assertEquals(firstPage, ids(upcoming));
        activity.finish();
        // A freshly opened screen shows the same first page.
        assertEquals(firstPage, ids(tab(openMyBookings(), NotTestCarFragment.class, newest)));
    }

    @Test
    public void noShowButtonListsTheNoShows() {
        MySubActivity activity = openMyBookings();
        activity.findViewById(R.id.but_shuangyue).performClick();
        ShuangyueActivity noShows = Robolectric.buildActivity(ShuangyueActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The no-show screen lists 1001; its first text is its title, and it lists neither 1003
        // nor 1004.
        waitUntil(() -> texts(noShows).contains(serial(1001)));
        List<String> shown = texts(noShows);
        assertEquals("爽约记录", shown.get(0));
        assertFalse(shown.contains(serial(1003)) || shown.contains(serial(1004)));
    }
}
