/*
 * Shows a paged list of MySubEntity records that UserCenterPresenter fetches with mySub and a
 * first argument of 4. onRefresh and onLoadMore set the page and the type flag before each
 * request. requestSuccess and requestError read that flag to decide whether to replace or append,
 * and which loading indicator to stop. The adapter calls back through jumpToMap to open a map
 * destination.
 */
package com.velnevo.ky.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.MyCommentActivity;
import com.velnevo.ky.myinterface.AdapterCallback;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.view.adapter.CommentAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment implements View.OnClickListener, RequestCallback, XListView.IXListViewListener,AdapterCallback {
    private XListView xListView;
    private CommentAdapter commentAdapter;
    private Context context;
    private View contentView;
    private TextView textComment;
    private UserCenterPresenter userCenterPresenter;
    /**
     * Page last requested; starts at 1.
     */
    private int page = 1;
    private List<MySubEntity> list = new ArrayList<MySubEntity>();
    private boolean isPrepared;
    /**
     * 1 marks the pending request as a refresh, 2 as a load-more.
     */
    private int type = 1;//是否刷新数据标识符

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.list_view_layout, null);
        context = contentView.getContext();
        userCenterPresenter = new UserCenterPresenter();
        initUI();
        isPrepared = true;
        initAoutMap();
        lazyLoad();
        return contentView;
    }

    @Override
    public void lazyLoad() {
        // Data loads only once the views exist and the fragment is visible.
        if (isPrepared && getUserVisibleHint()) {
            initData();
        }
    }

    private void initUI() {
        xListView = (XListView) contentView.findViewById(R.id.list_view);
        commentAdapter = new CommentAdapter(context, list);
        commentAdapter.setAdapterCallback(this);//adapter设置回调函数
        xListView.setAdapter(commentAdapter);

        xListView.setXListViewListener(this);

    }

    private void initData() {
        // 加载数据
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_look_comment:
                Intent intent = new Intent(getContext(), MyCommentActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void requestSuccess(Object object) {
        // 判断是刷新数据还是加载更多数据
        List<MySubEntity> list = (List<MySubEntity>) object;
        if (type == 1) {
            // A refresh adopts the response list itself, so later load-more pages append into it.
            this.list = list;
            xListView.stopRefresh();
        } else {
            this.list.addAll(list);
            xListView.stopLoadMore();
        }

        // The adapter gets the current list each time, because a refresh replaces the list object
        // the adapter was built with.
        commentAdapter.setData(this.list);
        commentAdapter.notifyDataSetChanged();
        xListView.setRefreshTime(StringUtils.getCurrentTime());
    }

    @Override
    public void requestError(Object object) {
        SimpleHUD.showErrorMessage(context,object + "");
        // Only a failed load-more rolls page back, so the next load-more asks for the same page: a
        // failure on page 3 leaves page 2, and the retry requests 3.
        if (type != 1 && page > 1) {
            page--;
        }
        // Both indicators stop because either kind of request may have failed.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        page = 1;
        type = 1;
        userCenterPresenter.mySub(4, page, context, this);
    }

    @Override
    public void onLoadMore() {
        // 加载更多数据
        type = 2;
        // Incremented before the request; requestError undoes it if the load-more fails.
        page++;
        userCenterPresenter.mySub(4, page, context, this);
    }
    //实现接口回调函数
    @Override
    public void jumpToMap(String strDesValue, LatLng desLatLngParam){
        // Stores the destination in inherited fields, then calls jumpToNativeBaiduMap, which takes
        // no arguments.
        strDes = strDesValue;
        desLatLng = desLatLngParam;
        jumpToNativeBaiduMap();
    }
}
