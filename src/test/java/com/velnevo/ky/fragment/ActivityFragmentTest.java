/*
 * Checks that the activity tab fills its list from the `stub` service the first time it is shown.
 * It also checks that tapping a row opens WebActivity with that activity's title and page.
 */
package com.velnevo.ky.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnevo.ky.MainActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.activity.WebActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A tall screen, so every activity row is laid out. */
@Config(qualifiers = "h1000dp")
public class ActivityFragmentTest extends ServiceTestBase {

    @Test
    public void tabLoadsTheActivitiesWhenFirstShownAndARowOpensItsPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.radio_activity)).setChecked(true);
        // Six children are expected once the data has loaded; the four activity titles come at
        // text positions 2 to 5.
        waitUntil(() -> main.findViewById(R.id.xlistview_content) != null
                && ((ListView) main.findViewById(R.id.xlistview_content)).getChildCount() == 6);
        ListView list = (ListView) main.findViewById(R.id.xlistview_content);
        assertEquals(Arrays.asList("暑期学车季，报名立减500元", "老学员推荐新学员，双方各得200元", "夜间练车班开课啦", "科目二考前模拟免费体验"),
                texts(list).subList(2, 6));

        // Position 2 is the row of the second title, so the page opened should be the one for
        // activity 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("老学员推荐新学员，双方各得200元", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        // The expected address is the service URL with its path swapped. A service_url ending in
        // lunzi/servicebatch/json yields the same host ending in act/2.html.
        String url = app().getString(R.string.service_url).replace("lunzi/servicebatch/json", "act/2.html");
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
