/*
 * Lists the user's subscriptions in a pull-to-refresh XListView, requesting them page by page with
 * userCenterPresenter.mySub(5, page, …). The presenter reports back through requestSuccess or
 * requestError, and type records whether the pending reply replaces the list (1) or appends to it
 * (2). Adapter callbacks pass a chosen destination to the base class's map navigation.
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
import com.velnevo.ky.view.adapter.CancelAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销
 */
public class CancelFragment extends BaseFragment implements RequestCallback,XListView.IXListViewListener,AdapterCallback{
    private XListView xListView;
    private View contentView;
    private Context context;
    /**
     * Set only after the views are built, so lazyLoad calls from setUserVisibleHint that arrive
     * earlier do nothing.
     */
    private boolean isPrepared;
    private int page = 1;
    private UserCenterPresenter userCenterPresenter;
    private List<MySubEntity> list = new ArrayList<>();
    private CancelAdapter cancelAdapter;
    private int type = 1;//请求方式 1.刷新 2.加载

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.list_view_layout,null);
        context = contentView.getContext();
        userCenterPresenter = new UserCenterPresenter();
        initUI();
        isPrepared = true;
        // Starts location and shows the loading HUD on every view creation.
        initAoutMap();
        // Covers a fragment that was already marked visible before its view existed.
        lazyLoad();
        return contentView;
    }

    @Override
    public void lazyLoad() {
        if(isPrepared && getUserVisibleHint()){
            initData();
        }
    }

    private void initUI(){
        xListView = (XListView) contentView.findViewById(R.id.list_view);
        cancelAdapter = new CancelAdapter(context,list);
        cancelAdapter.setAdapterCallback(this);
        xListView.setAdapter(cancelAdapter);
        xListView.setXListViewListener(this);
    }

    private void initData(){
        // Starts again from the first page, as a pull-down does.
        onRefresh();
    }

    /**
     * 请求成功
     * @param object
     */
    @Override
    public void requestSuccess(Object object) {
        List<MySubEntity> list = (List<MySubEntity>) object;
        if (type == 1) {
            // A refresh swaps in the returned list object, and setData below gives the adapter
            // that new reference.
            this.list = list;
            xListView.stopRefresh();
        } else {
            this.list.addAll(list);
            xListView.stopLoadMore();
        }
        cancelAdapter.setData(this.list);
        cancelAdapter.notifyDataSetChanged();
        xListView.setRefreshTime(StringUtils.getCurrentTime());
    }

    /**
     * 请求失败
     * @param object
     */
    @Override
    public void requestError(Object object) {
        SimpleHUD.showErrorMessage(context, object + "");
        // A failed load-more undoes its page increment, e.g. page 3 failing goes back to 2, so the
        // next onLoadMore asks for 3 again.
        if (type != 1) {
            if (page > 1)
                page--;
        }
        // Both calls are made because either a refresh or a load-more may be running.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to the first page so that requestSuccess replaces the list.
        page = 1;
        type = 1;
        userCenterPresenter.mySub(5, page, context, this);
    }

    @Override
    public void onLoadMore() {
        type = 2;
        page++;
        userCenterPresenter.mySub(5, page, context, this);
    }

    /**
     * 跳转到地图页面
     * @param strDesValue
     * @param desLatLngParam
     */
    @Override
    public void jumpToMap(String strDesValue, LatLng desLatLngParam) {
        // The base class reads these fields, so they must be set before the jump.
        strDes = strDesValue;
        desLatLng = desLatLngParam;
        jumpToNativeBaiduMap();
    }
}
