/*
 * Shows comment options as text with a checkbox, and collects the ticked ones in the public map,
 * keyed by option id. Outside code can read that map as the current selection. The map outlives
 * row recycling, so a row's tick is always restored from the map rather than from the checkbox's
 * old state.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velnevo.ky.Entity.OptionsEntity;
import com.velnevo.ky.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentOptionAdapter extends BaseAdapter {
    /**
     * Holds one entry per id; two options with the same id share a single slot.
     */
    public Map<Integer, OptionsEntity> map = new HashMap<>();
    private List<OptionsEntity> list;
    private Context context;

    public CommentOptionAdapter(List<OptionsEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setData(List<OptionsEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so options can't be fetched through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OptionsEntity optionsEntity = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_options, parent, false);
        }
        TextView textOption = (TextView) convertView.findViewById(R.id.text_option);
        textOption.setText(optionsEntity.getName());
        final CheckBox checkBoxOption = (CheckBox) convertView.findViewById(R.id.checkbox_option);
        // The listener reads the option from the tag when the box changes, so it always records
        // the option currently bound to the row, and a reused row shows that option's own tick.
        checkBoxOption.setTag(optionsEntity);
        // This runs while the previous bind's listener is still attached. That listener reads the
        // tag just set, and the new checked state already matches the map, so its put or remove
        // leaves the map unchanged.
        checkBoxOption.setChecked(map.containsKey(optionsEntity.getId()));
        checkBoxOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OptionsEntity option=(OptionsEntity)buttonView.getTag();
                if(isChecked){
                    // Ticking stores the option under its id; unticking removes that id.
                    map.put(option.getId(),option);

                }else{
                    map.remove(option.getId());
                }

            }
        });
        return convertView;
    }
}
