/*
 * Opens the class list for one area with the title and area-number extras. It checks that the
 * area's classes load from the stub service and that tapping one passes that class on to the
 * detail screen. A second test stops the stub to check the network-error message.
 */
package com.velnevo.ky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velnevo.ky.Entity.SchoolEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SchoolListActivityTest extends ServiceTestBase {

    /** Opened as LicenseFragment's area grid opens it. */
    private static SchoolListActivity open(String title, int areano) {
        // The title feeds the screen's heading, and areano selects which area's classes are
        // requested.
        Intent intent = new Intent(app(), SchoolListActivity.class)
                .putExtra("title", title).putExtra("areano", areano);
        return Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAreasClassesAndOpensOne() {
        SchoolListActivity activity = open("深圳", 440300);
        ListView list = (ListView) activity.findViewById(R.id.xlistview_area_school);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        // Header and footer rows are subtracted, so 3 counts only the class rows.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(texts(activity).containsAll(Arrays.asList("深圳", "C1手动挡普通班", "C1手动挡周末班")));

        // position 2: the refresh header is row 0
        list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, 2);
        // Position 2 is the second class, so the detail intent's "model" must be class 102, 周末班.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        SchoolEntity school = (SchoolEntity) detail.getSerializableExtra("model");
        assertEquals(102, school.getClass_id());
        assertEquals("C1手动挡周末班", school.getClass_name());
    }

    @Test
    public void saysSoWhenTheServiceIsDown() {
        // With the stub stopped, the area request fails, and the screen must show the
        // network-failure message.
        stub.stop();
        stub = null;
        open("惠州", 441300);
        waitForHud("网络连接失败，请稍后重试");
    }
}
