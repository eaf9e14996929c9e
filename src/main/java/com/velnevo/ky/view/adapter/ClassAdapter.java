/*
 * Lists training classes by area, showing an area icon, the area name, the fee and the learning
 * period. A ViewHolder is kept as each row's tag, so views are looked up only once per inflated
 * row. All four fields are then rebound on every getView call.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevo.ky.Entity.AreaClassEntiry;
import com.velnevo.ky.R;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends BaseAdapter {

    private List<AreaClassEntiry> list = new ArrayList<>();
    private Context context;
    /**
     * Holds the holder of the row being bound; it is reassigned at the start of each getView.
     */
    private ViewHolder viewHolder;

    public ClassAdapter(Context context, List<AreaClassEntiry> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<AreaClassEntiry> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view already carries its holder as its tag, so no lookups are needed.
        if (view!=null) {
            viewHolder= (ViewHolder) view.getTag();
        }else {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            view= LayoutInflater.from(context).inflate(R.layout.fragment_class_item,null);
            viewHolder=new ViewHolder();
            viewHolder.imageClassIcon= (ImageView) view.findViewById(R.id.image_class_icon);
            viewHolder.textClassName= (TextView) view.findViewById(R.id.text_class_name);
            viewHolder.textTuition= (TextView) view.findViewById(R.id.text_tuition);
            viewHolder.textLearnTime= (TextView) view.findViewById(R.id.text_learn_time);
            view.setTag(viewHolder);

        }
        AreaClassEntiry areaClassEntiry=list.get(position);
        // The icon comes from the first area-name match, checked in this order. A name containing
        // "深圳" gets sz_class_icon, and a name matching none of the four gets changsha_class_icon.
        // Every branch sets an icon, so a recycled row never keeps its old one.
        if (areaClassEntiry.getAreaname().contains("惠州")) {
            viewHolder.imageClassIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.huizhou_class_icon));
        }else if (areaClassEntiry.getAreaname().contains("河源")){
            viewHolder.imageClassIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heyuan_class_icon));
        }else if (areaClassEntiry.getAreaname().contains("江西")){
            viewHolder.imageClassIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.jiangxi_class_icon));
        }else if (areaClassEntiry.getAreaname().contains("深圳")){
            viewHolder.imageClassIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sz_class_icon));
        }else {
            viewHolder.imageClassIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.changsha_class_icon));
        }
        viewHolder.textClassName.setText(areaClassEntiry.getAreaname());
        // The fee is cast to int, which drops the fraction, so 3999.9 shows as 3999.
        viewHolder.textTuition.setText("学车费用:"+(int)areaClassEntiry.getFee()+"元");
        // The period is appended exactly as getAvg returns it, with no unit added.
        viewHolder.textLearnTime.setText("学车周期:"+areaClassEntiry.getAvg());
        return view;
    }

    class ViewHolder {
        public ImageView imageClassIcon;
        public TextView textClassName;
        public TextView textTuition;
        public TextView textLearnTime;
    }
}
