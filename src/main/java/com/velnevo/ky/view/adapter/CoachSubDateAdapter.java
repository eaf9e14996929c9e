/*
 * RecyclerView adapter that shows each MyDate's date and weekday in DateViewHolder rows, with a
 * separator after every row except the last.
 */
package com.velnevo.ky.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevo.ky.Entity.MyDate;
import com.velnevo.ky.R;

import java.util.List;

public class CoachSubDateAdapter extends RecyclerView.Adapter<DateViewHolder> {
    /**
     * Held by reference; changes to it appear only after the caller notifies the adapter.
     */
    List<MyDate> list;

    public CoachSubDateAdapter(List<MyDate> list) {
        this.list = list;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_sub_date_item, parent, false);
        return new DateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        holder.getTextDate().setText(list.get(position).getDate());
        holder.getTextWeek().setText(list.get(position).getWeek());
        // With 7 dates, only position 6 hides its line. The else branch restores the line because
        // a holder that showed the last row can be reused for another row.
        if (position == list.size() - 1) {
            holder.getTextLine().setVisibility(View.GONE);
        } else {
            holder.getTextLine().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
