/*
 * Lists option names in rows inflated from comment_options. Each row's checkbox is fixed when the
 * row is inflated, and only the name is rebound per position, so the list alone decides both the
 * count and the text.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnevo.ky.Entity.OptionsEntity;
import com.velnevo.ky.R;

import java.util.List;

/**
 * Read-only twin of CommentOptionAdapter: every row is an option chosen in the comment, shown
 * checked, and its box cannot be changed.
 */
public class MyCommentOptionAdapter extends BaseAdapter {
    private List<OptionsEntity> list;
    private Context context;
    /**
     * Refers only to the row being bound in the current getView call.
     */
    private ViewHolder viewHolder;

    public MyCommentOptionAdapter(List<OptionsEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setData(List<OptionsEntity> list) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the rows to
        // change.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_options, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textOption = (TextView) convertView.findViewById(R.id.text_option);
            viewHolder.checkBoxOption = (CheckBox) convertView.findViewById(R.id.checkbox_option);
            // Checked and unclickable are set once at inflation; nothing here changes them later,
            // so recycled rows keep that state.
            viewHolder.checkBoxOption.setChecked(true);
            viewHolder.checkBoxOption.setClickable(false);
            convertView.setTag(viewHolder);
        }
        // The name at this position is the only thing rebound, for fresh and recycled rows alike.
        viewHolder.textOption.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        public TextView textOption;
        public CheckBox checkBoxOption;
    }
}
