/*
 * Tests CommentActivity, which is opened from the comment link of seeded booking 1004 on the
 * TestedCarFragment tab of MySubActivity, using that test class's public helpers. The screen shows
 * the booking's details and the option list. Ticking options and committing grades the booking,
 * and the result then appears in MyCommentActivity, opened from the graded tab of the same
 * bookings screen. Committing with nothing ticked is refused. A recycled row view must show the
 * tick of the option it now holds.
 */
package com.velnevo.ky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnevo.ky.R;
import com.velnevo.ky.ServiceTestBase;
import com.velnevo.ky.fragment.CommentFragment;
import com.velnevo.ky.fragment.TestedCarFragment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A tall screen, so every option row is laid out. */
@Config(qualifiers = "h1000dp")
public class CommentActivityTest extends ServiceTestBase {
    /**
     * Kept so that, after commenting, a test can return to this bookings screen's graded tab.
     */
    private MySubActivity bookings;

    /** Opens the comment screen of the ended booking 1004 from its link in 我的预约, options loaded. */
    private CommentActivity openComment() {
        bookings = MySubActivityTest.openMyBookings();
        bookings.findViewById(R.id.text_tested_car).performClick();
        String serial = MySubActivityTest.serial(1004);
        // Waits until the tab's list shows 1004's number, so its row exists before it is clicked.
        ListView tested = MySubActivityTest.tab(bookings, TestedCarFragment.class, serial);
        MySubActivityTest.row(tested, serial).findViewById(R.id.text_comment).performClick();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(bookings).getNextStartedActivity()).setup().get();
        // The last option's text showing means the option list has loaded.
        waitUntil(() -> hud() == null && texts(comment).contains("不抽烟不吃拿卡要"));
        return comment;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tickedOptionsGradeTheBookingAndMyCommentShowsThem() {
        CommentActivity comment = openComment();
        assertEquals(Arrays.asList("1004", "张建国", "13912340001", "西丽训练场"), Arrays.asList(text(comment, R.id.text_num),
                text(comment, R.id.text_coach_name), text(comment, R.id.text_tel_phone), text(comment, R.id.text_address)));
        List<String> shown = texts(comment);
        assertEquals(Arrays.asList("准时守信", "耐心细致", "讲解清楚", "态度和蔼", "车况良好", "不抽烟不吃拿卡要"),
                shown.subList(shown.indexOf("准时守信"), shown.indexOf("准时守信") + 6));
        ListView options = (ListView) comment.findViewById(R.id.xlistview_option);
        // Ticks the first option and the fifth; the later checks expect these two and not the
        // others.
        MySubActivityTest.row(options, "准时守信").findViewById(R.id.checkbox_option).performClick();
        MySubActivityTest.row(options, "车况良好").findViewById(R.id.checkbox_option).performClick();
        comment.findViewById(R.id.but_commit).performClick();
        waitForHud("评价成功");

        bookings.findViewById(R.id.text_comment).performClick();
        String serial = MySubActivityTest.serial(1004);
        ListView graded = MySubActivityTest.tab(bookings, CommentFragment.class, serial);
        MySubActivityTest.row(graded, serial).findViewById(R.id.text_look_comment).performClick();
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class,
                shadowOf(bookings).getNextStartedActivity()).setup().get();
        waitUntil(() -> hud() == null && texts(mine).contains("车况良好"));
        assertTrue(texts(mine).contains("准时守信"));
        assertFalse(texts(mine).contains("耐心细致"));
        assertTrue(text(mine, R.id.text_comment_date).startsWith(LocalDate.now().toString()));
        // With these two ticks, the graded booking's score reads "3".
        assertEquals("3", text(mine, R.id.text_score));
        assertEquals("西丽训练场", text(mine, R.id.text_address));
    }

    @Test
    public void nothingTickedIsRefusedAndPullingTheOptionsKeepsThem() {
        CommentActivity comment = openComment();
        ListView options = (ListView) comment.findViewById(R.id.xlistview_option);
        // Pulling the list down 500 px reloads it, and the options must still be shown afterwards.
        MySubActivityTest.drag(options, 500);
        assertTrue(texts(comment).contains("准时守信"));
        comment.findViewById(R.id.but_commit).performClick();
        waitForHud("请选择评价内容");
        // Index 3 is booking 1004, since seeding runs in id order from 1001; it must not have
        // gained a grade.
        assertFalse(stub.state().getAsJsonArray("bookings").get(3).getAsJsonObject().has("grade"));
    }

    @Test
    public void aRowReusedForAnotherOptionShowsThatOptionsTick() {
        CommentActivity comment = openComment();
        ListView options = (ListView) comment.findViewById(R.id.xlistview_option);
        View row = MySubActivityTest.row(options, "准时守信");
        row.findViewById(R.id.checkbox_option).performClick();
        // the list hands a row that scrolled away back to the adapter for another option
        ListAdapter adapter = ((HeaderViewListAdapter) options.getAdapter()).getWrappedAdapter();
        // Passing the ticked row as convertView for position 1 mimics recycling; the row must now
        // show option 1's unticked state.
        View reused = adapter.getView(1, row, options);
        assertEquals(Arrays.asList("耐心细致"), texts(reused));
        assertFalse(((CheckBox) reused.findViewById(R.id.checkbox_option)).isChecked());
        // Recycling the same view back to position 0 must restore that option's tick, which shows
        // the tick is kept per option and not per view.
        assertTrue(((CheckBox) adapter.getView(0, reused, options).findViewById(R.id.checkbox_option)).isChecked());
    }
}
