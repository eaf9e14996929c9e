/*
 * Shows a paged list of records fetched through the user-center presenter with category argument
 * 6, in a pull-to-refresh list. The page and type fields are shared between the list callbacks and
 * the request callbacks. onRefresh and onLoadMore set them before each request, and requestSuccess
 * and requestError read type to decide which list indicator to stop. initUI must run before
 * initData so that the adapter and listener exist when the first response arrives.
 */
package com.velnevo.ky.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.view.adapter.ShuangyueAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ShuangyueActivity extends BaseActivity implements View.OnClickListener,RequestCallback,XListView.IXListViewListener {

    private Context                context;
    private ImageButton            imgButBack;
    private TextView               textTtile;
    private XListView              xListView;
    private ShuangyueAdapter       shuangyueAdapter;
    private UserCenterPresenter    userCenterPresenter;
    /**
     * Page number sent with each request, starting at 1. onLoadMore raises it and requestError
     * lowers it again after a failed load-more, but never below 1.
     */
    private int                    page = 1;
    /**
     * Backing list handed to the adapter at construction; later responses reach the adapter
     * through setData and are not stored in this field.
     */
    private List<MySubEntity>      list = new ArrayList<MySubEntity>();
    private int                    type =1;                 // 1 刷新，2 加载更多

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_shuangyue);
        userCenterPresenter = new UserCenterPresenter();
        initUI();
        initData();
    }


    private void initUI()
    {
        imgButBack = (ImageButton)findViewById(R.id.image_but_back);
        imgButBack.setOnClickListener(this);
        textTtile = (TextView)findViewById(R.id.text_title);
        textTtile.setText("爽约记录");
        xListView =(XListView)findViewById(R.id.list_view);
        shuangyueAdapter = new ShuangyueAdapter(context,list);
        xListView.setAdapter(shuangyueAdapter);
        xListView.setXListViewListener(this);
    }

    private void initData()
    {
        // The first load uses page 1 and the default type 1, so its response stops the refresh
        // indicator.
        userCenterPresenter.mySub(6, page, context,this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.image_but_back :
                finish();
            break;
        }
    }

    @Override
    public void requestSuccess(Object object) {
        List<MySubEntity> list = (List<MySubEntity>)object;
        // type tells which request this response answers: 1 for a refresh, anything else for a
        // load-more, so only the matching indicator is stopped.
        if (type == 1) {
            xListView.stopRefresh();
        } else {
            xListView.stopLoadMore();
        }
        shuangyueAdapter.setData(list);
        shuangyueAdapter.notifyDataSetChanged();
        xListView.setRefreshTime(StringUtils.getCurrentTime());
    }

    @Override
    public void requestError(Object object) {
        SimpleHUD.showErrorMessage(context,""+object);
        // Only a failed load-more rolls the page back, so the next scroll retries the same page;
        // e.g. a failure on page 3 returns page to 2, and the next onLoadMore asks for 3 again.
        if (type != 1) {
            if (page > 1) {
                page -= 1;
            }
        }
        // Both indicators are stopped here because an error does not say which kind of request
        // failed.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        page = 1;
        type = 1;
        // The adapter is cleared before the request, so the list stays empty until page 1 arrives.
        shuangyueAdapter.removeAll();
        userCenterPresenter.mySub(6, page, context,this);
    }

    @Override
    public void onLoadMore() {
        type = 2;
        page += 1;
        userCenterPresenter.mySub(6, page, context,this);
    }


}
