/*
 * Shows the details of one SchoolDetailEntity inside the parallax pager library's scroll view
 * fragment. newInstance packs the entity and a position of 0 into the arguments. onCreateView
 * reads them back and fills the text fields, and the enroll button opens a fixed page in
 * WebActivity.
 */
package com.velnevo.ky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.desmond.parallaxviewpager.NotifyingScrollView;
import com.desmond.parallaxviewpager.ScrollViewFragment;
import com.velnevo.ky.Entity.SchoolDetailEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.WebActivity;

public class ExaminationDetailFragment extends ScrollViewFragment{
	public static final String TAG = ExaminationDetailFragment.class.getSimpleName();
	private View view;
	private SchoolDetailEntity school;
	/**
	 * Use this factory: onCreateView reads school and position from the arguments it sets.
	 */
	public static ExaminationDetailFragment newInstance(SchoolDetailEntity school) {
		ExaminationDetailFragment scrollViewFragment = new ExaminationDetailFragment();
		Bundle b = new Bundle();
		b.putSerializable("school", school);
		b.putInt("position", 0);
		scrollViewFragment.setArguments(b);
		return scrollViewFragment;
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	  // Arguments must be present here; the position goes into the inherited mPosition field.
	  mPosition = getArguments().getInt("position");
		view = inflater.inflate(R.layout.fragment_signup_detail, container, false);
		// The inherited scroll view field is set before setScrollViewOnScrollListener is called.
		mScrollView = (NotifyingScrollView) view.findViewById(R.id.scrollview);
		setScrollViewOnScrollListener();
		 Bundle args = getArguments();   
		    if(args!=null){   
		    	school = (SchoolDetailEntity)args.getSerializable("school");
		    }
		// initUI dereferences school, so it must have been supplied through newInstance.
		initUI();
		return view;
	}

	private void initUI() {
		TextView tv_train_place = (TextView) view.findViewById(R.id.tv_train_place);
		tv_train_place.setText(school.getTrainAddr());
		TextView tv_exam_cycle = (TextView) view.findViewById(R.id.tv_exam_cycle);
		tv_exam_cycle.setText(school.getExamCycle());
		TextView tv_train_cost =  (TextView) view.findViewById(R.id.tv_train_cost);
		// The fee is shown with 元 appended, so 3000 becomes 3000元.
		tv_train_cost.setText(school.getTrainFee()+"元");
		
		TextView tv_train_style = (TextView) view.findViewById(R.id.tv_train_style);
		tv_train_style.setText(school.getTrainWay());
		TextView tv_other = (TextView) view.findViewById(R.id.tv_other);
		tv_other.setText(school.getExtraService());
		TextView tv_class_info = (TextView) view.findViewById(R.id.tv_class_info);
		tv_class_info.setText(school.getClassComment());
		TextView textMoneyDetail = (TextView) view.findViewById(R.id.text_money_detail);
		// Decoding twice turns entity-escaped markup into tags and then renders them. For example,
		// "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" and then a bold x.
		textMoneyDetail.setText(Html.fromHtml(Html.fromHtml(school.getCostDetails()).toString()));
		TextView textApplyData = (TextView) view.findViewById(R.id.text_apply_data);
		textApplyData.setText(Html.fromHtml(Html.fromHtml(school.getApplyData()).toString()));
		TextView textExamPlan = (TextView) view.findViewById(R.id.text_exam_plan);
		textExamPlan.setText(Html.fromHtml(Html.fromHtml(school.getExamPlan()).toString()));
		//设置联系地址
		TextView tvContactAddr = (TextView) view.findViewById(R.id.tv_contact_addr);
		tvContactAddr.setText(Html.fromHtml(Html.fromHtml(school.getPostAddr()).toString()));
		Button btnEnroll =  (Button) view.findViewById(R.id.btn_enroll);
		btnEnroll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses the same URL and title extra keys that the banner clicks in ClassFragment
				// pass to WebActivity.
				Intent intent = new Intent(view.getContext(),WebActivity.class);
				intent.putExtra("URL","http://203.0.113.10/wap/index.php?ctl=loan_show&tuiguang=partner&from2=app");
				intent.putExtra("title","提交分期信息");
				startActivity(intent);
			}
		});
	}
}
