/*
 * Shows read-only rows for MySubEntity bookings with serial number, coach name and phone, a date
 * with start–end time, and the ground name. setData appends to the held list and removeAll clears
 * it. Replacing the rows therefore takes removeAll followed by setData, while setData alone adds
 * to what is already shown. Both change the list passed to the constructor in place.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.AdapterCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShuangyueAdapter extends BaseAdapter {
	
	private Context context;
	private List<MySubEntity> list;
	private AdapterCallback adapterCallback;

	public ShuangyueAdapter(Context context, List<MySubEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}
	/**
	 * Adds the given items after the existing ones. The constructor's list must be modifiable,
	 * since this and removeAll both change it.
	 */
	public void setData(List<MySubEntity> list)	{
		this.list.addAll(list);
	}
	public void removeAll()	{
		list.clear();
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

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shuangyue_item, parent,false);
		}
		MySubEntity mySubEntity=list.get(position);
		TextView textSubNum=(TextView)convertView.findViewById(R.id.text_sub_num);
		textSubNum.setText(mySubEntity.getTrainSerial());
		
		TextView textCoachName=(TextView)convertView.findViewById(R.id.text_coach_name);
		textCoachName.setText(mySubEntity.getCoachName());
		
		TextView textPhone=(TextView)convertView.findViewById(R.id.text_phone);
		textPhone.setText(mySubEntity.getCoachPhone());
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf_1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The date-only pattern reads just the leading yyyy-MM-dd of the start string, and the
			// full pattern reads both clock times. A start at 14:00:00 and an end at 16:00:00 show
			// as the date plus 14:00-16:00.
			Date tempDate = sdf.parse(mySubEntity.getStartTime());
			Date tempTime_start = sdf_2.parse(mySubEntity.getStartTime());
			Date tempTime_end = sdf_2.parse(mySubEntity.getEndTime());
			
			String date = sdf.format(tempDate);
			String time_start = sdf_1.format(tempTime_start);
			String time_end = sdf_1.format(tempTime_end);
			
			TextView textSubTime=(TextView)convertView.findViewById(R.id.text_sub_time);
			textSubTime.setText(new StringBuilder().append(date).append(" ").append(time_start).append("-").append(time_end));	
			
		} catch (ParseException e) {
			// A string that fails to parse leaves the time field with whatever text it already
			// had.
			e.printStackTrace();
		}
		
		TextView textAddress=(TextView)convertView.findViewById(R.id.text_address);
		textAddress.setText(mySubEntity.getGroundName());
		
		return convertView;
	}
}
