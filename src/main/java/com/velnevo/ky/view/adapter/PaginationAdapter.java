/*
 * Builds rows for a list of driving-school classes: a colour-cycled icon, the class name and a
 * logo loaded by Universal Image Loader. Each row also shows the fee, exam and training addresses,
 * exam cycle and training fee. The adapter reads the List it was given, and removeAll and
 * addSchoolItem change that same list in place. Each getView call builds the image display options
 * and a loader configuration, then asks the shared ImageLoader to show the logo.
 */
package com.velnevo.ky.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velnevo.ky.Entity.SchoolEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.utils.DensityUtils;

import java.util.List;

public class PaginationAdapter extends BaseAdapter {
	private List<SchoolEntity> schoolItems;
	private Context context;
	/**
	 * Five colour icons, picked by row position modulo the array length.
	 */
	private int[] classIcons = { R.drawable.shouye_blue,
			R.drawable.shouye_green, R.drawable.shouye_red,
			R.drawable.shouye_blue2, R.drawable.shouye_yellow };

	public PaginationAdapter(List<SchoolEntity> schoolItems, Context context) {
		this.schoolItems = schoolItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields an empty list view instead of an exception.
		return schoolItems == null ? 0 : schoolItems.size();
	}

	@Override
	public Object getItem(int position) {
		return schoolItems.get(position - 1);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears the caller's list as well, since it is held by reference; no change notification is
	 * sent here.
	 */
	public void removeAll() {
		schoolItems.clear();
	}

	public void addSchoolItem(SchoolEntity schoolitem) {
		schoolItems.add(schoolitem);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_list_item, null);
		}
		SchoolEntity school = schoolItems.get(position);

		// set classIcon
		ImageView imgClassIcon = (ImageView) convertView
				.findViewById(R.id.img_class_icon);
		imgClassIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// For example, row 7 uses index 2, shouye_red.
		imgClassIcon.setImageDrawable(context.getResources().getDrawable(
				classIcons[position % classIcons.length]));

		// set className
		TextView tvClassName = (TextView) convertView
				.findViewById(R.id.tv_class_name);
		tvClassName.setText(school.getClass_name());

		// set img
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.img_left);

		// The logo is forced into a square whose side is DensityUtils.dip2px of 130, and FIT_XY
		// stretches the image to fill it.
		int len = DensityUtils.dip2px(context, 130);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(len, len);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// img_loading stands in while the logo loads, when the URL is empty and when loading
		// fails. RGB_565 stores two bytes per pixel instead of the four of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading) // 图片下载前的图片
				.showImageForEmptyUri(R.drawable.img_loading)// 图片加载为空图片
				.showImageOnFail(R.drawable.img_loading)// 图片加载失败的图片
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true) // 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Three loader threads and a memory cache of 2 * 1024 * 1024 = 2097152 bytes. LIFO order
		// starts the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800) // max width, max height
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();

		// ImageLoader is a singleton that keeps the first configuration it receives; later init
		// calls from other rows leave that configuration unchanged.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage(school.getClass_logo(),
				imageView, options, null);
		// The (int) cast drops any fraction before the 元 suffix is added, so a fee of 3200.5 would
		// show as 3200元.
		String cost = (int) school.getFee() + "元";
		// set cost

		TextView tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
		tvCost.setTextColor(Color.rgb(150, 0, 0));
		tvCost.setText(cost);

		// set examPlace

		TextView tvExamPlace = (TextView) convertView
				.findViewById(R.id.tv_exam_place);
		// Secondary lines are capped at two lines, 12 sp, gray text.
		tvExamPlace.setMaxLines(2);
		tvExamPlace.setTextSize(12);
		tvExamPlace.setTextColor(Color.rgb(130, 130, 130));
		tvExamPlace.setText(school.getExam_addr());

		// set excisePlace
		TextView tvExcisePlace = (TextView) convertView
				.findViewById(R.id.tv_excise_place);
		tvExcisePlace.setMaxLines(2);
		tvExcisePlace.setTextSize(12);
		tvExcisePlace.setTextColor(Color.rgb(130, 130, 130));
		tvExcisePlace.setText(school.getTrain_addr());

		// set examTime
		TextView tvExamCycle = (TextView) convertView
				.findViewById(R.id.tv_exam_cycle);
		tvExamCycle.setMaxLines(2);
		tvExamCycle.setTextSize(12);
		tvExamCycle.setTextColor(Color.rgb(130, 130, 130));
		tvExamCycle.setText(school.getExam_cycle());
		// set costTrain
		TextView tvTrainCost = (TextView) convertView
				.findViewById(R.id.tv_train_cost);
		tvTrainCost.setMaxLines(2);
		tvTrainCost.setTextSize(12);
		tvTrainCost.setTextColor(Color.rgb(130, 130, 130));
		// Concatenating with an empty string makes setText receive text rather than an int, which
		// TextView would treat as a resource id.
		tvTrainCost.setText(school.getTrain_fee() + "");
		// set end line
		TextView tvLine = (TextView) convertView.findViewById(R.id.tv_line);
		// The divider under the last row is hidden but keeps its space. Both branches are needed
		// because a recycled view may come from a row whose divider was hidden.
		if (position == schoolItems.size() - 1) {
			tvLine.setVisibility(View.INVISIBLE);
		} else {
			tvLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
