/*
 * Tests the screens that only render what their intent carries. Each test builds an activity
 * through Robolectric from a bare intent with extras, then reads back the title text views and the
 * URL last handed to the WebView. It also checks that the back button, or a tap on an image page,
 * finishes the screen. The three private helpers are shared by all tests, and nothing carries over
 * between them.
 */
package com.velnevo.ky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.activity.gif.GifActivity;
import com.velnevo.ky.activity.register.InputPasswordActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The screens that only show what their intent carries. */
public class PlainScreensTest extends ServiceTestBase {

    /**
     * Sets the intent's target class to the requested type, so callers need only fill in extras.
     * setup() runs the create, start and resume lifecycle before the instance is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    private static String title(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the last URL the WebView was asked to load from Robolectric's ShadowWebView, not from
     * the view itself. The unknown-type case below expects an empty string here.
     */
    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void webActivityShowsTheTitleAndPageItIsGiven() {
        Intent intent = new Intent().putExtra("URL", "http://127.0.0.1/act/1.html").putExtra("title", "活动");
        WebActivity activity = open(WebActivity.class, intent);
        assertEquals("活动", title(activity, R.id.text_title));
        assertEquals("http://127.0.0.1/act/1.html", loaded(activity));
        activity.findViewById(R.id.come_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gifActivityShowsEachTypesTitleAndPage() {
        // Each row holds the "type" extra, the title expected in both title views and the page
        // path the loaded URL must end with. The top title gets "--动画演示" appended, so "curve"
        // gives "曲线行驶--动画演示".
        String[][] types = {
                {"reversing", "倒车入库", "DCRK/DCRK.html"}, {"parking", "侧方停车", "CFTC/CFTC.html"},
                {"curve", "曲线行驶", "QXXS/QXXS.html"}, {"angled", "直角转弯", "ZJGW/ZJGW.html"},
                {"toggle", "半坡起步", "BPQD/BPQD.html"}};
        for (String[] type : types) {
            GifActivity activity = open(GifActivity.class, new Intent().putExtra("type", type[0]));
            assertEquals(type[1], title(activity, R.id.tv_gif_title));
            assertEquals(type[1] + "--动画演示", title(activity, R.id.tv_title));
            assertTrue(loaded(activity).endsWith("/exam/" + type[2]));
        }
        // A type missing from the table still shows its raw extra as the title, but no page is
        // loaded.
        GifActivity unknown = open(GifActivity.class, new Intent().putExtra("type", "uphill"));
        assertEquals("uphill", title(unknown, R.id.tv_gif_title));
        assertEquals("", loaded(unknown));
    }

    @Test
    public void gifAnimationGoesOnAfterTheUserComesBack() {
        ActivityController<GifActivity> gif = Robolectric.buildActivity(GifActivity.class,
                new Intent(app(), GifActivity.class).putExtra("type", "curve")).setup();
        // Pausing and resuming through the controller must reach the WebView, which the shadow
        // records as onPause and onResume calls.
        gif.pause();
        ShadowWebView web = shadowOf((WebView) gif.get().findViewById(R.id.webview));
        assertTrue(web.wasOnPauseCalled());
        gif.resume();
        assertTrue(web.wasOnResumeCalled());
    }

    @Test
    public void imageDetailPagesEveryPictureFromTheTappedOneAndATapCloses() {
        ArrayList<String> urls = new ArrayList<String>(Arrays.asList(
                "http://127.0.0.1/img/g1.png", "http://127.0.0.1/img/g2.png", "http://127.0.0.1/img/g3.png"));
        // Index 1 selects the second of the three URLs, so the pager opens on the middle page with
        // all three in its adapter.
        Intent intent = new Intent().putStringArrayListExtra("urlList", urls).putExtra("index", 1);
        SpaceImageDetailActivity activity = open(SpaceImageDetailActivity.class, intent);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_space_image);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Paging to the last page and back to the first must not finish the screen; only the tap
        // below does.
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputPasswordOpensAndBackCloses() {
        // An empty intent is enough for this screen to open.
        InputPasswordActivity activity = open(InputPasswordActivity.class, new Intent());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.come_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
