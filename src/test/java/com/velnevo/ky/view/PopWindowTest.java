/*
 * Shows each of the two calendar popups over a plain Activity and checks that it sits at the
 * bottom of the screen. It also checks that picking the 15th selects that day and logs the date
 * under the tag "ky". It runs on its own RobolectricTestRunner without ServiceTestBase, so no
 * service is involved.
 */
package com.velnevo.ky.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.velnevo.ky.R;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PopWindowTest {

    /**
     * Depth-first search of the view tree for the first CheckedTextView whose text is exactly the
     * given string; returns null if none is found.
     */
    private static CheckedTextView day(View view, String text) {
        if (view instanceof CheckedTextView && ((CheckedTextView) view).getText().toString().equals(text)) {
            return (CheckedTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckedTextView found = day(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the popup, checks it sits at the bottom, taps a 15th and checks the log holds the pick. */
    private static void showAndPick(PopupWindow popup, Runnable show) {
        show.run();
        // Idling the main looper runs anything the show call posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        // The popup's root view carries the window layout params, whose gravity records where it
        // was shown.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // Masking keeps only the vertical part, so BOTTOM combined with a horizontal gravity still
        // passes.
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        MaterialCalendarView calendar = (MaterialCalendarView) popup.getContentView().findViewById(R.id.calendarView);
        // Clearing the log first makes the pick's message the first entry for the tag.
        ShadowLog.clear();
        day(calendar, "15").performClick();
        CalendarDay picked = calendar.getSelectedDate();
        assertEquals(15, picked.getDay());
        // The expected text uses the default-locale date format, so the check holds whatever
        // locale the test runs under.
        String expected = SimpleDateFormat.getDateInstance().format(picked.getDate());
        assertEquals(expected, ShadowLog.getLogsForTag("ky").get(0).msg);
    }

    @Test
    public void calendarPopupShowsAtTheBottomAndLogsThePickedDate() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        View main = screen.getWindow().getDecorView();
        // The decor view serves as the anchor the popups are shown against.
        CalendarPopWindow calendar = new CalendarPopWindow(screen, main);
        showAndPick(calendar, calendar::show);
        QuestionPopWindow question = new QuestionPopWindow(screen, main);
        showAndPick(question, question::show);
    }
}
