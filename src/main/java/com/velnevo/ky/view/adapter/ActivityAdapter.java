/*
 * Shows activity entries as rows. Each row is inflated once and keeps its views in a ViewHolder
 * stored as the view's tag. Each bind sets the title and hands the picture URL to the shared
 * ImageLoader.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevo.ky.Entity.ActivityEntity;
import com.velnevo.ky.R;

import java.util.List;

/**
 * 活动列表：每行一张活动图片和标题。getItem takes the adapter position, so a caller under the
 * XListView header subtracts one first.
 */
public class ActivityAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityEntity> list;
	/**
	 * Holds only the row being bound in the current getView call.
	 */
	private ViewHolder viewHolder;

	public ActivityAdapter(Context context, List<ActivityEntity> list) {
		this.context = context;
		this.list = list;
	}

	/** Appends a loaded page; the caller notifies the list. */
	public void addList(List<ActivityEntity> list) {
		// Adds to the list given to the constructor, so that caller's list grows as well.
		this.list.addAll(list);
	}

	public void removeAll() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// A reused row already carries the holder set when it was inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imgPicture = (ImageView) convertView.findViewById(R.id.img_activity_picture);
			viewHolder.textTitle = (TextView) convertView.findViewById(R.id.text_activity_title);
			convertView.setTag(viewHolder);
		}
		ActivityEntity activityEntity = list.get(position);
		viewHolder.textTitle.setText(activityEntity.getActTitle());
		// Runs on every bind, reused rows included, so a row picks up this entry's picture rather
		// than keeping the last one.
		ImageLoader.getInstance().displayImage(activityEntity.getPicture(), viewHolder.imgPicture);
		return convertView;
	}

	class ViewHolder {
		public ImageView imgPicture;
		public TextView textTitle;
	}
}
