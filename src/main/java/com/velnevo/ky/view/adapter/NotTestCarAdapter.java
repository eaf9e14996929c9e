/*
 * Lists bookings that have not yet been driven, one row per MySubEntity, showing serial number,
 * coach name and phone, a date with start–end time, and the ground name. Each row's navigation
 * icon passes the ground name and coordinates to the AdapterCallback. Its cancel button sends the
 * booking's train id to UserCenterPresenter, with this adapter as the RequestCallback. The answer
 * comes back through requestSuccess or requestError, and each shows a HUD message.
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
import com.velnevo.ky.fragment.NotTestCarFragment;
import com.velnevo.ky.myinterface.AdapterCallback;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotTestCarAdapter extends BaseAdapter implements RequestCallback {
	private UserCenterPresenter userCenterPresenter;
	private NotTestCarFragment fragment;
	private Context context;
	private List<MySubEntity> list;
	
	/**
	 * Must be set through setAdapterCallback before any navigation icon is tapped, because the
	 * click handler calls it directly.
	 */
	private AdapterCallback adapterCallback;
	
	public void setAdapterCallback(AdapterCallback callback)
	{
		this.adapterCallback=callback;
	}
	public NotTestCarAdapter(Context context, List<MySubEntity> list,NotTestCarFragment fragment) {
		super();
		this.context = context;
		this.list = list;
		this.fragment=fragment;
		// One presenter per adapter; it serves every cancel request made from any row.
		userCenterPresenter=new UserCenterPresenter();
	}
	/**
	 * Replaces only the list reference and sends no change notification, so the caller still has
	 * to notify the adapter for the rows to redraw.
	 */
	public void setData(List<MySubEntity> list)	{
		this.list=list;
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

		final MySubEntity  mySubEntity = list.get(position);
		 
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.not_test_car_item, parent,false);
		}
		
		TextView textSubNum=(TextView)convertView.findViewById(R.id.text_sub_num);
		textSubNum.setText(mySubEntity.getTrainSerial());
		
		TextView textCoachName=(TextView)convertView.findViewById(R.id.text_coach_name);
		textCoachName.setText(mySubEntity.getCoachName());
		
		TextView textPhone=(TextView)convertView.findViewById(R.id.text_phone);
		textPhone.setText(mySubEntity.getCoachPhone());
		
		ImageView imgNav=(ImageView)convertView.findViewById(R.id.img_nav);
		final String groundName=mySubEntity.getGroundName();
		
		imgNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Latitude and longitude are read at tap time from the entity captured for this
				// getView call, so they belong to the same row as groundName.
				adapterCallback.jumpToMap(groundName, new LatLng(mySubEntity.getLatitude(),mySubEntity.getLongitude()));
			}
		});
		
		TextView butCancel=(TextView)convertView.findViewById(R.id.btn_cancel_sub);
		// The entity travels as the button's tag, so on a recycled row the listener cancels the
		// booking that row shows when it is tapped.
		butCancel.setTag(mySubEntity);
		butCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySubEntity mySubEntity=(MySubEntity)v.getTag();
				// The train id becomes a string by concatenation, and passing this adapter routes
				// the presenter's result to requestSuccess or requestError.
				userCenterPresenter.cancelMySub(mySubEntity.getTrainId()+"", context,NotTestCarAdapter.this);
			}
		});
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf_1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The start string is parsed twice: the date-only pattern reads just its leading
			// yyyy-MM-dd part, and the full pattern reads the clock time. A start ending 08:00:00
			// and an end ending 10:00:00 show as the date followed by 08:00-10:00.
			Date tempDate = sdf.parse(mySubEntity.getStartTime());
			Date tempTime_start = sdf_2.parse(mySubEntity.getStartTime());
			Date tempTime_end = sdf_2.parse(mySubEntity.getEndTime());
			
			String date = sdf.format(tempDate);
			String time_start = sdf_1.format(tempTime_start);
			String time_end = sdf_1.format(tempTime_end);
			
			TextView textSubTime=(TextView)convertView.findViewById(R.id.text_sub_time);
			textSubTime.setText(new StringBuilder().append(date).append(" ").append(time_start).append("-").append(time_end));	
			
		} catch (ParseException e) {
			// If either string fails to parse, only the stack trace is printed and the time field
			// keeps whatever text it already held.
			e.printStackTrace();
		}
		
		TextView textAddress=(TextView)convertView.findViewById(R.id.text_address);
		textAddress.setText(mySubEntity.getGroundName());
		
		return convertView;
	}
	@Override
	public void requestSuccess(Object object) {
		// Concatenating with an empty string turns the reply into text through toString, or into
		// the word null when the reply is null.
		SimpleHUD.showSuccessMessage(context,  object+"");
		// After a successful cancel, the fragment refreshes to its first page, so the cancelled
		// entry drops out of the list.
		fragment.onRefresh();
	}
	@Override
	public void requestError(Object object) {
		SimpleHUD.showErrorMessage(context, object+"");
	}
}
