/*
 * Fills a list with bookings, showing each one's serial, coach name and phone, a date and time
 * range, and the ground name. Every getView call looks up and rebinds each field. A tap on the
 * navigation icon passes the ground name and its coordinates to the AdapterCallback, which must be
 * set before such a tap. setData swaps the backing list; the caller has to call
 * notifyDataSetChanged for the list to redraw.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.AdapterCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CancelAdapter extends BaseAdapter {
    private List<MySubEntity> list;
    private Context context;
    private AdapterCallback adapterCallback;

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public CancelAdapter(Context context, List<MySubEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<MySubEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MySubEntity mySubEntity = list.get(position);
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps the layout params
            // from its XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_cancel, parent, false);

        }
        TextView textSubNum = (TextView) convertView.findViewById(R.id.text_sub_num);
        textSubNum.setText(mySubEntity.getTrainSerial());
        TextView textCoachName = (TextView) convertView.findViewById(R.id.text_coach_name);
        textCoachName.setText(mySubEntity.getCoachName());
        TextView textPhone = (TextView) convertView.findViewById(R.id.text_phone);
        textPhone.setText(mySubEntity.getCoachPhone());
        ImageView imgNav = (ImageView) convertView.findViewById(R.id.img_nav);
        final String groundName = mySubEntity.getGroundName();
        // A new listener is set on each bind, so a recycled row always navigates to the item it
        // now shows.
        imgNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterCallback.jumpToMap(groundName, new LatLng(mySubEntity.getLatitude(), mySubEntity.getLongitude()));
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date tempDate;
        try {
            // The date-only pattern parses just the leading part of the full timestamp; the rest
            // is ignored.
            tempDate = sdf.parse(mySubEntity.getStartTime());
            Date tempTimeStart = sdf2.parse(mySubEntity.getStartTime());
            Date tempTimeEnd = sdf2.parse(mySubEntity.getEndTime());
            String date = sdf.format(tempDate);
            String startTime = sdf1.format(tempTimeStart);
            String endTime = sdf1.format(tempTimeEnd);
            TextView textSubTime = (TextView) convertView.findViewById(R.id.text_sub_time);
            // For example, a start of "<day> 08:00:00" and an end of "<day> 10:00:00" show as
            // "<day> 08:00-10:00". The date part comes from the start time only.
            textSubTime.setText(date + " " + startTime + "-" + endTime);
        } catch (ParseException e) {
            // If either timestamp fails to parse, the time text is left as it was, and the address
            // below is still bound.
            e.printStackTrace();
        }
        TextView textAddress = (TextView) convertView.findViewById(R.id.text_address);
        textAddress.setText(mySubEntity.getGroundName());
        return convertView;
    }
}
