/*
 * Shows a paged, pull-to-refresh list of bookings fetched through UserCenterPresenter.mySub with 2
 * as its first argument, and opens the native Baidu map for a row. onCreateView wires the
 * XListView to the adapter and to this fragment as listener, marks the view prepared, sets up the
 * map and calls lazyLoad, which loads only while the fragment is visible. onRefresh and onLoadMore
 * set page and type before each request. requestSuccess and requestError read type to decide
 * whether to replace or append rows and which spinner to stop.
 */
package com.velnevo.ky.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.AdapterCallback;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.view.adapter.NotTestCarAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未练车的预约列表Fragment
 * 
 */
public class NotTestCarFragment extends BaseFragment implements RequestCallback, XListView.IXListViewListener, AdapterCallback{

	/*
	 * 属性
	 */
	//页数控制
	public int page = 1;
	//数据源
	private List<MySubEntity> list = new ArrayList<MySubEntity>();
	//上下文
	private Context context;
	private NotTestCarAdapter notTestCarAdapter;
	// 数据是否初始化标志
	private boolean isPrepared = false;
	//刷新数据标志：1为下拉刷新，2为上拉加载更多
	private int type = 1;
	private UserCenterPresenter userCenterPresenter;
	private XListView xListView;
	public NotTestCarFragment() {
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 绑定视图
		View view = inflater.inflate(R.layout.list_view_layout, null);
		// The inflated view's context is kept for presenter calls and error popups.
		context = view.getContext();
		//引用
		userCenterPresenter = new UserCenterPresenter();
		//UI
		xListView = (XListView) view.findViewById(R.id.list_view);
		// The adapter starts with this list object, but requestSuccess may swap the field for a
		// new list, so it pushes the list again through setData.
		notTestCarAdapter = new NotTestCarAdapter(context, list,this);
		notTestCarAdapter.setAdapterCallback(this);
		xListView.setAdapter(notTestCarAdapter);
		xListView.setXListViewListener(this);

		// 标识符改为true
		isPrepared = true;
		// 初始化百度地图
		initAoutMap();
		// 加载数据
		lazyLoad();
		return view;
	}

	@Override
	public void lazyLoad() {
		// 如果视图已准备好并且可见，则加载数据
		if (isPrepared && this.getUserVisibleHint()) {
			//加载数据
			initData();
		}
	}
	/*
	 *加载数据 
	 */
	private void initData() {
		// Loads the first page afresh, as a pull-down does, so the list never starts on a later
		// page or gets a page appended twice.
		onRefresh();
	}
	@Override
	public void requestSuccess(Object object) {
		// Unchecked cast: the presenter's result is taken to be a List of MySubEntity. This local
		// hides the field, hence the this.list below.
		List<MySubEntity> list = (List<MySubEntity>) object;
		if (type == 1) {// 下拉刷新
			// A refresh adopts the returned list itself, so later load-more pages are appended to
			// that object.
			this.list = list;
			xListView.stopRefresh();
		} else {
			this.list.addAll(list);
			xListView.stopLoadMore();
		}
		notTestCarAdapter.setData(this.list);
		notTestCarAdapter.notifyDataSetChanged();
		xListView.setRefreshTime(StringUtils.getCurrentTime());
	}

	@Override
	public void requestError(Object object) {
		SimpleHUD.showErrorMessage(context, "" + object);
		// Example: loading page 3 fails, page goes back to 2, and the next pull-up asks for 3
		// again.
		if (type != 1) {// 加载时获取失败，页数-1，下次继续加载
			if (page > 1) {
				page--;
			}
		}
		// Both spinners are stopped because type reflects only the most recent request.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		page = 1;
		type = 1;
		userCenterPresenter.mySub(2, page, context,this);
	}

	@Override
	public void onLoadMore() {
		type = 2;
		// The page is raised before the request, e.g. from 1 to 2, and requestError rolls it back.
		page++;
		userCenterPresenter.mySub(2, page, context,this);

	}
	@Override
	public void jumpToMap(String strDesValue, LatLng desLatLngParam) {
		// Stores the destination in inherited fields, then hands off to jumpToNativeBaiduMap.
		strDes = strDesValue;
		desLatLng = desLatLngParam;
        this.jumpToNativeBaiduMap();
	}


}
