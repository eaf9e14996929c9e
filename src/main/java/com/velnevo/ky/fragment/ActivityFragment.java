/*
 * Shows a paged list of activity entries and opens the tapped entry's URL and title in
 * WebActivity. Loading is lazy: lazyLoad fetches only when the fragment is visible to the user and
 * its view has been built. ActivityPresenter reports back through activitySuccess or
 * activityError. All requests share the page counter: successes append to the adapter and advance
 * it, onRefresh resets it to 1 and clears the list, and onLoadMore asks for the current page
 * unless the list view is marked finished.
 */
package com.velnevo.ky.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.Entity.ActivityEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.WebActivity;
import com.velnevo.ky.myinterface.ActivityView;
import com.velnevo.ky.presenter.ActivityPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.view.adapter.ActivityAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表Fragment
 */
public class ActivityFragment extends BaseFragment implements ActivityView,
		XListView.IXListViewListener{

	private View view;
	private Context context;
	/**
	 * Set only after initUI in onCreateView, so lazyLoad never fetches before the views exist.
	 */
	private boolean isPrepared;
	private ImageButton imageButBack;
	private TextView textTitle;
	private XListView xListViewContent;
	private ActivityAdapter activityAdapter;
	private List<ActivityEntity> list = new ArrayList<ActivityEntity>();

	private ActivityPresenter activityPresenter;

	/**
	 * Next page to request, starting at 1.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_activity, container, false);
		context = view.getContext();
		initUI();
		isPrepared = true;

		activityPresenter = new ActivityPresenter();
		// Fetches at once if the fragment is already visible when its view is created.
		lazyLoad();
		return view;
	}

	@Override
	public void lazyLoad() {
		if (!getUserVisibleHint() || !isPrepared)
			return;
		activityPresenter.getActivityList(page, context, this);
	}

	private void initUI() {
		imageButBack = (ImageButton) view.findViewById(R.id.image_but_back);
		imageButBack.setVisibility(View.GONE);
		textTitle = (TextView) view.findViewById(R.id.text_title);
		textTitle.setText("活动");
		xListViewContent = (XListView) view.findViewById(R.id.xlistview_content);
		// Both pull gestures start disabled.
		xListViewContent.setPullRefreshEnable(false);
		xListViewContent.setPullLoadEnable(false);
		xListViewContent.setXListViewListener(ActivityFragment.this);
		activityAdapter = new ActivityAdapter(context, list);
		xListViewContent.setAdapter(activityAdapter);
		xListViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				// 列表带有头部视图，位置需减一
				ActivityEntity activityEntity = (ActivityEntity)
						activityAdapter.getItem(position - 1);
				Intent intent = new Intent(getContext(),
						WebActivity.class);
				intent.putExtra("URL", activityEntity.getActUrl());
				intent.putExtra("title", activityEntity.getActTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	public void activitySuccess(List<ActivityEntity> list) {
		// For example, a first success on page 1 moves page to 2, so the next onLoadMore asks for
		// page 2. New items are appended to the list rather than replacing it.
		page++;
		activityAdapter.addList(list);
		activityAdapter.notifyDataSetChanged();
		xListViewContent.setRefreshTime(StringUtils.getCurrentTime());
	}

	@Override
	public void activityError(String result) {
		SimpleHUD.showErrorMessage(context, result);
		// page moves on only in activitySuccess, so a failed request leaves it on the page it
		// asked for.
		// After an error, refreshing stops and further load-more requests are blocked until
		// onRefresh clears the finished flag.
		xListViewContent.stopRefresh();
		xListViewContent.setFinished(true);
		xListViewContent.setPullLoadEnable(false);
	}

	@Override
	public void onRefresh() {
		// Resets in order: page goes back to 1, the finished flag is cleared so load-more works
		// again, and old items are removed before the first page is requested.
		page = 1;
		xListViewContent.setFinished(false);
		activityAdapter.removeAll();
		activityPresenter.getActivityList(page, context, this);
	}

	@Override
	public void onLoadMore() {
		// While finished is set, for example after activityError, a load-more gesture requests
		// nothing.
		if (!xListViewContent.isFinished()) {
			activityPresenter.getActivityList(page, context, this);
		}
	}
}
