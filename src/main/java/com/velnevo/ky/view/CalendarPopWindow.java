/*
 * Shows a full-width calendar popup at the bottom of the window that holds the given view, and
 * logs the chosen date each time the user picks one. The constructor only stores the context and
 * the anchor. show() builds the calendar widget, so getSelectedDatesString can only be used after
 * show() has run.
 */
package com.velnevo.ky.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.velnevo.ky.R;
import com.velnevo.ky.utils.LogUtil;
import com.velnevo.ky.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CalendarPopWindow extends PopupWindow implements OnDateSelectedListener {
    private Context mContext;
    private View windowView;
    private MaterialCalendarView widget;
    private View mainView;

    public CalendarPopWindow(Context context, View view) {
        this.mContext = context;
        this.mainView = view;
    }

    public void show() {
        // Each call inflates a fresh layout and calendar, so an earlier selection is not carried
        // over.
        windowView = LayoutInflater.from(mContext).inflate(R.layout.calendar_pop_window, null);
        widget = (MaterialCalendarView) windowView.findViewById(R.id.calendarView);
        widget.setOnDateChangedListener(this);
        setContentView(windowView);
        setWidth(Util.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup can close it.
        setBackgroundDrawable(new BitmapDrawable());
        // The anchor view is used only to find its window; the popup sits on that window's bottom
        // edge with no offset.
        showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        update();
    }


    /**
     * Date format for the default locale in its default style, shared by every instance.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The passed date is ignored; the logged text comes from the calendar's current selection.
        LogUtil.showLog(getSelectedDatesString());
    }

    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            // Returned when the calendar has no selected date.
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }
}
