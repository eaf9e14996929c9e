/*
 * Builds rows for bookings that have already been driven, with the same serial, coach, phone, time
 * and ground fields as NotTestCarAdapter. The comment label opens CommentActivity with the row's
 * MySubEntity as an extra. The navigation icon passes the ground name and coordinates to the
 * AdapterCallback. setData swaps in a new list reference, so the caller still needs to notify the
 * adapter for the rows to redraw.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.CommentActivity;
import com.velnevo.ky.myinterface.AdapterCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TestedCarAdapter extends BaseAdapter {

	private Context context;
	private List<MySubEntity> list;
	/**
	 * Must be set through setAdapterCallback before a navigation icon is tapped, since the click
	 * handler calls it directly.
	 */
	private AdapterCallback adapterCallback;

	public void setAdapterCallback(AdapterCallback callback) {
		this.adapterCallback = callback;
	}

	public TestedCarAdapter(Context context, List<MySubEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setData(List<MySubEntity> datas) {
		this.list = datas;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teacher_list, parent, false);
		}
		final MySubEntity mySubEntity = list.get(position);
		//评价
		TextView textComment = (TextView) convertView
				.findViewById(R.id.text_comment);
		// The tag carries the entity, and the listener reads the tag rather than the captured
		// variable, so a recycled row opens the booking it currently shows.
		textComment.setTag(mySubEntity);
		textComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MySubEntity mySubEntity=(MySubEntity) v.getTag();
				// The entity goes into the intent under the key MySubEntity, so the receiving side
				// has to read it with that same key.
				Intent intent=new Intent(context,CommentActivity.class);
				intent.putExtra("MySubEntity", mySubEntity);
				// No FLAG_ACTIVITY_NEW_TASK is set, so the adapter's context has to be an Activity
				// for this start to work.
				context.startActivity(intent);
				
			}
		});

		TextView textSubNum = (TextView) convertView
				.findViewById(R.id.text_sub_num);
		textSubNum.setText(mySubEntity.getTrainSerial());

		TextView textCoachName = (TextView) convertView
				.findViewById(R.id.text_coach_name);
		textCoachName.setText(mySubEntity.getCoachName());

		TextView textPhone = (TextView) convertView
				.findViewById(R.id.text_phone);
		textPhone.setText(mySubEntity.getCoachPhone());

		ImageView imgNav = (ImageView) convertView.findViewById(R.id.img_nav);
		final String groundName = mySubEntity.getGroundName();
		imgNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coordinates are read at tap time from the entity captured for this getView call,
				// the same row that supplied groundName.
				adapterCallback.jumpToMap(groundName, new LatLng(mySubEntity
						.getLatitude(), mySubEntity.getLongitude()));
			}
		});

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf_1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The date-only pattern takes the leading date of the start string, and the full
			// pattern yields the clock times. A start at 09:00:00 and an end at 11:00:00 show as
			// the date followed by 09:00-11:00.
			Date tempDate = sdf.parse(mySubEntity.getStartTime());
			Date tempTime_start = sdf_2.parse(mySubEntity.getStartTime());
			Date tempTime_end = sdf_2.parse(mySubEntity.getEndTime());

			String date = sdf.format(tempDate);
			String time_start = sdf_1.format(tempTime_start);
			String time_end = sdf_1.format(tempTime_end);

			TextView textSubTime = (TextView) convertView
					.findViewById(R.id.text_sub_time);
			textSubTime.setText(new StringBuilder().append(date).append(" ")
					.append(time_start).append("-").append(time_end));

		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and the time field is left as it was.
			e.printStackTrace();
		}

		TextView textAddress = (TextView) convertView
				.findViewById(R.id.text_address);
		textAddress.setText(mySubEntity.getGroundName());

		return convertView;
	}

}
