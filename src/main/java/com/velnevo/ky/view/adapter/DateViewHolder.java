/*
 * Holds a date row's three text views, found once in the constructor so CoachSubDateAdapter can
 * rebind them without repeated lookups.
 */
package com.velnevo.ky.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnevo.ky.R;

public class DateViewHolder extends RecyclerView.ViewHolder{
    private TextView textDate;
    private TextView textWeek;
    /**
     * Acts as the separator line, which the adapter hides for the last row.
     */
    private TextView textLine;

    public DateViewHolder(View itemView) {
        super(itemView);
        textDate= (TextView) itemView.findViewById(R.id.text_date);
        textWeek= (TextView) itemView.findViewById(R.id.text_week);
        textLine= (TextView) itemView.findViewById(R.id.text_line);
    }

    public TextView getTextDate() {
        return textDate;
    }

    public TextView getTextWeek() {
        return textWeek;
    }

    public TextView getTextLine() {
        return textLine;
    }
}
