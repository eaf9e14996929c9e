/*
 * Shows a coach's bookable time slots and keeps a per-row state in the public vector, which runs
 * parallel to the list: disabled, unclicked, clicked or full. setData rebuilds that vector from
 * each slot's disabled flag and its count against its limit. getView colours each row from the
 * vector, and changeState toggles a tapped slot and clears the previously tapped one. setData has
 * to run before the list is drawn, since getView reads the vector at every position.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevo.ky.Entity.CoachSubTimeEntity;
import com.velnevo.ky.R;

import java.util.List;
import java.util.Vector;

public class SubTimeAdapter extends BaseAdapter {
	private Context context;
	private List<CoachSubTimeEntity> list;
	/**
	 * A position that changeState never resets when another slot is tapped; -1 means none.
	 */
	private int selectedIndex;
	/**
	 * Last position whose state changeState toggled; -1 until the first tap.
	 */
	private int lastPosition = -1;
	public Vector<Integer> vector = new Vector<Integer>();
	/**
	 * State codes stored in vector, one per slot.
	 */
	private int TIME_DISABLED=-1;
	private int TIME_UNCLICKED=0;
	private int TIME_CLICKED=1;
	private int TIME_FULL=2;

	public SubTimeAdapter(Context context, List<CoachSubTimeEntity> list) {
		super();
		this.context = context;
		this.list = list;
		selectedIndex = -1;
	}

	public void setSelectedIndex(int _selectedIndex) {
		this.selectedIndex = _selectedIndex;
	}

	public void setData(List<CoachSubTimeEntity> list) {
		this.list = list;
		vector.removeAllElements();
		for (int i = 0; i < list.size(); i++) {
			CoachSubTimeEntity subTime = list.get(i);
			// Disabled wins over full, so a disabled slot that has reached its limit is still
			// marked disabled. A count equal to the limit already counts as full, e.g. 5 booked
			// out of 5.
			if (subTime.getDisabled()) {
				vector.add(TIME_DISABLED);
			}
			else if (subTime.getCount() >= subTime.getLimit()) {
				vector.add(TIME_FULL);
			}
			else {
				vector.add(TIME_UNCLICKED);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every row, so removing textSub further down never affects
		// another row's view.
		View view = LayoutInflater.from(context).inflate(
				R.layout.sub_time_item, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_time_seq);
		TextView textTime =(TextView) view.findViewById(R.id.text_time);
		TextView textSubed =(TextView) view.findViewById(R.id.text_subed);
		TextView textSub =(TextView) view.findViewById(R.id.text_sub);
		LinearLayout linearItem =(LinearLayout) view.findViewById(R.id.linear_item);

		CoachSubTimeEntity subTime = list.get(position);
		textTime.setText(subTime.getStartStr() + "-" + subTime.getEndStr());
		// Only open rows get the booked count and the limit. Full rows keep the layout's own text
		// in textSubed, and disabled rows get theirs further down.
		if(vector.get(position) != TIME_FULL&&vector.get(position) != TIME_DISABLED){
			textSubed.setText("已预约" + subTime.getCount() + "人");
			textSub.setText("可预约" + subTime.getLimit() + "人");
		}
		
		
		if (vector.size() != 0) {
			if (vector.elementAt(position) == TIME_FULL) {
				linearItem.setBackgroundColor(context.getResources().getColor(R.color.dyellow));
				textTime.setTextColor(context.getResources().getColor(R.color.white));
				textSubed.setTextColor(context.getResources().getColor(R.color.white));
				// removeViewInLayout detaches the limit line from its parent without requesting a
				// new layout pass.
				layout.removeViewInLayout(textSub);
			} 
			else if (vector.elementAt(position) == TIME_DISABLED) {
				linearItem.setBackgroundColor(context.getResources().getColor(R.color.gray_11));
				textTime.setTextColor(context.getResources().getColor(R.color.white));
				textSubed.setTextColor(context.getResources().getColor(R.color.white));
				textSubed.setText("不可预约");
				layout.removeViewInLayout(textSub);
			}
			else {
				if (vector.elementAt(position) == TIME_CLICKED) {
					linearItem.setBackgroundColor(context.getResources().getColor(R.color.red));
					textTime.setTextColor(context.getResources().getColor(R.color.white));
					textSubed.setTextColor(context.getResources().getColor(R.color.white));
					textSub.setTextColor(context.getResources().getColor(R.color.white));
				} 
				else {
					linearItem.setBackgroundColor(context.getResources().getColor(R.color.white));
					textTime.setTextColor(context.getResources().getColor(R.color.black));
					textSubed.setTextColor(context.getResources().getColor(R.color.black));
					textSub.setTextColor(context.getResources().getColor(R.color.black));
				}
			}
		}
		return view;
	}

	public void changeState(int position) {
		// Disabled and full slots ignore taps and keep lastPosition unchanged.
		int state = vector.get(position);
		if (state == TIME_DISABLED || state == TIME_FULL)
			return;
		else {
			// The previously tapped slot is reset unless it is the preselected index or this same
			// position. Tap 2 then 5 and slot 2 returns to unclicked while 5 becomes clicked; tap
			// 5 again and it turns unclicked. With selectedIndex 2, slot 2 would stay clicked.
			if (lastPosition != -1 && lastPosition != selectedIndex
					&& lastPosition != position) {
				vector.setElementAt(TIME_UNCLICKED, lastPosition);
			}
			if (state == TIME_UNCLICKED)
				vector.setElementAt(TIME_CLICKED, position);
			else
				vector.setElementAt(TIME_UNCLICKED, position);
			// Redraws the rows so their colours follow the new states; lastPosition moves only
			// after a real toggle.
			notifyDataSetChanged();
			lastPosition = position;
		}
	}
}
