/*
 * Shows a paged, pull-to-refresh list of bookings fetched through UserCenterPresenter.mySub with 3
 * as its first argument, and opens the native Baidu map for a row. onCreateView inflates the list,
 * builds the presenter, wires the adapter and listener in initUI, marks the view prepared, sets up
 * the map and calls lazyLoad. lazyLoad fetches the first page only while the fragment is visible.
 * onRefresh and onLoadMore record page and type, and the request callbacks use type to replace or
 * append rows and to roll back a failed page.
 */
package com.velnevo.ky.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.AdapterCallback;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.view.adapter.TestedCarAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已约车的Fragment
 * 
 */
public class TestedCarFragment extends BaseFragment implements
        View.OnClickListener, RequestCallback, XListView.IXListViewListener,AdapterCallback{
    /*
     * 属性
     */
    //数据源
    private List<MySubEntity> list = new ArrayList<MySubEntity>();
    //上下文
    private Context context;
    //页数控制
    private int page = 1;
    private TestedCarAdapter testedCarAdapter;

    // 数据是否初始化标志
    private boolean isPrepared;
    private XListView xListView;
    //刷新数据标志：1为下拉刷新，2为上拉加载更多
    private int type = 1;

    private UserCenterPresenter userCenterPresenter;
    private View contentView;
    private TextView textComment;

    public TestedCarFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The list view is inflated without a parent, and its context is reused for presenter
        // calls and error popups.
        contentView = inflater.inflate(R.layout.list_view_layout, null);
        context = contentView.getContext();
        userCenterPresenter = new UserCenterPresenter();

        // initUI needs contentView and context already set, and it must run before lazyLoad
        // touches xListView.
        initUI();


        // 改变标记,更改
        isPrepared = true;

        // 初始化百度地图父类
        initAoutMap();

        // 加载数据
        lazyLoad();

        return contentView;

    }

    @Override
    public void lazyLoad() {

        // 如果视图已准备好并且可见，则加载数据
        if (isPrepared && this.getUserVisibleHint()) {
            initData();
        }
    }

    /*
     * 初始化布局控件
     */
    private void initUI() {
        xListView = (XListView) contentView.findViewById(R.id.list_view);
        // The adapter gets the initial empty list, which requestSuccess may later replace, so the
        // list is handed over again through setData.
        testedCarAdapter = new TestedCarAdapter(context, list);
        testedCarAdapter.setAdapterCallback(this);
        xListView.setAdapter(testedCarAdapter);
        xListView.setXListViewListener(this);
    }

    /*
     *加载数据 
     */
    private void initData() {
        // Loads the first page afresh, as a pull-down does, so a page is never appended twice.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // No view id has a case here, so every click falls through to default.
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    public void requestSuccess(Object object) {
        // Unchecked cast of the presenter's result. The local hides the field, hence the this.list
        // below.
        List<MySubEntity> list = (List<MySubEntity>) object;
        if (type == 1) {// 下拉刷新
            // A refresh adopts the returned list object, and later pages are appended to it.
            this.list = list;
            xListView.stopRefresh();
        } else {
            this.list.addAll(list);
            xListView.stopLoadMore();
        }
        // setData is needed because the field may no longer be the list the adapter was built
        // with.
        testedCarAdapter.setData(this.list);
        testedCarAdapter.notifyDataSetChanged();
        xListView.setRefreshTime(StringUtils.getCurrentTime());

    }

    @Override
    public void requestError(Object object) {
        SimpleHUD.showErrorMessage(context, "" + object);
        // Example: page 4 fails during load-more, page drops to 3, and the next pull-up requests 4
        // again. A failed refresh leaves page at 1.
        if (type != 1) {// 加载时获取失败，页数-1，下次继续加载
            if (page > 1) {
                page--;
            }
        }
        // Both spinners are stopped, since type tracks only the latest request.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // A pull-down resets to page 1, and requestSuccess then replaces the whole list.
        page = 1;
        type = 1;
        userCenterPresenter.mySub(3, page, context,this);
    }

    @Override
    public void onLoadMore() {
        type = 2;
        // The page number is raised before the request, e.g. 2 becomes 3.
        page++;
        userCenterPresenter.mySub(3, page, context,this);

    }

    @Override
    public void jumpToMap(String strDesValue, LatLng latLngParam) {
        // Stores the destination in inherited fields, then hands off to jumpToNativeBaiduMap.
        strDes = strDesValue;
        desLatLng = latLngParam;
        this.jumpToNativeBaiduMap();
    }
}
