/*
 * Shows the logged-in user's messages in a list with pull-to-refresh and load-more turned off.
 * onCreate runs in a fixed order. ViewUtils.inject binds the annotated list view, then the
 * intent's type is read, the list and back button are set up, and only then is the message request
 * started. When the presenter answers, requestSuccess stores the whole result and builds a fresh
 * inner adapter over it, while an error only shows a message. The inner adapter fills one row per
 * message with its title, date and content.
 */
package com.velnevo.ky.activity.aboutme;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.MessageEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.MessagePresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 * 
 * 
 */
public class NoticeActivity extends BaseActivity implements RequestCallback {

    /**
     * Bound by ViewUtils.inject in onCreate, so it is null before that call and initListView must
     * run after it.
     */
    @ViewInject(R.id.listview)
    private XListView         listView;
    private Handler           mHandler;
    private PaginationAdapter mAdapter;
    private Button            btnPre;

    private int               pageNum           = 1;
    private int               pageLength        = 10;
    /**
     * Defaults to 1 and is replaced by the intent's "type" extra when that extra is present.
     */
    private int               curType           = 1;
    private List<MessageEntity> noticeList   = new ArrayList<MessageEntity>();
    private MessagePresenter  messagePresenter;
    private int               examCount;
    private int               activityCount;

    private String            messagesStr       = null;

    
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ViewUtils.inject(this);
        messagePresenter = new MessagePresenter();
        getCurrentType();
        initListView();
        setListener();
        loadMessageData();
    }

    private void getCurrentType() {
        if (getIntent().hasExtra("type")) {
            // The extra must be a string holding an integer; parseInt throws NumberFormatException
            // for anything else, including null.
            curType = Integer.parseInt(getIntent().getStringExtra("type"));
        }
    }

    
    private void loadMessageData() {
        // The request starts only when a user is logged in with a non-empty mobile number.
        // Otherwise an info message is shown and the list stays empty.
        if (LoginActivity.user != null && LoginActivity.user.getMobile()!=null && !LoginActivity.user.getMobile().equals("")) {
            messagePresenter.getMessage(this, this);
        } else {
            SimpleHUD.showInfoMessage(this, "未登录");
        }
    }

    @SuppressLint("NewApi")
    private void initListView() {
        come_back = (ImageButton) findViewById(R.id.come_back);
        mHandler = new Handler();
        LinearLayout layout = (LinearLayout) findViewById(R.id.linear_notice);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 15;
        params.rightMargin = 15;
        // 是否禁用下方分页按钮
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // set animation controller
        LayoutAnimationController lac = new LayoutAnimationController(
                AnimationUtils.loadAnimation(this, R.anim.zoom_in));
        // Each row plays the zoom_in animation, with the rows started in random order rather than
        // top to bottom.
        lac.setOrder(LayoutAnimationController.ORDER_RANDOM);
        listView.setLayoutAnimation(lac);
        listView.startLayoutAnimation();
    }

    private void setListener() {

        come_back = (ImageButton) findViewById(R.id.come_back);
        come_back.setOnClickListener(new ComeBackListener());
    }

 
    
    @Override
    public void requestSuccess(Object object) {
        // Each response replaces the whole list, so earlier items are not kept or merged.
        noticeList= (List<MessageEntity>)object;
        // A new adapter is created and attached on every response instead of the old one being
        // refreshed.
        mAdapter = new PaginationAdapter(noticeList);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestError(Object object) {
        SimpleHUD.showErrorMessage(this, "" + object);
    }

    class PaginationAdapter extends BaseAdapter {
        List<MessageEntity> noticeItems;

        public PaginationAdapter(List<MessageEntity> noticeItems) {
            this.noticeItems= noticeItems;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view shows nothing instead of failing.
            return noticeItems==null? 0 : noticeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return noticeItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable across reloads.
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is offered. A recycled row has all
            // three text views overwritten below, so no text from an earlier message remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.notice_list, null);
            }
            // Reads from the activity's noticeList, which requestSuccess sets to the same list
            // that this adapter was built with.
            MessageEntity notice = noticeList.get(position);
            TextView textMessageType = (TextView) convertView.findViewById(R.id.text_message_type);
            textMessageType.setText(notice.getTitle());
            TextView textDate = (TextView)convertView.findViewById(R.id.text_date);
            textDate.setText(notice.getCreateDate());
            TextView textContext = (TextView)convertView.findViewById(R.id.text_context);
            textContext.setText(notice.getContent());
            return convertView;
        }
    }
}
