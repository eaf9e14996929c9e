/*
 * Read-only view of a booking's existing comment. It fills the header from the intent's
 * MySubEntity, then asks CommentPresenter for the comment result of that train id. The answer
 * comes back through the RequestCallback methods: requestSuccess fills the option list, comment
 * date and score, and requestError shows the returned object as text.
 */
package com.velnevo.ky.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.CommentResult;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.Entity.OptionsEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.CommentPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.view.adapter.MyCommentOptionAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity implements View.OnClickListener,RequestCallback {
    private ImageButton imageButBack;
    @ViewInject(R.id.xlistview_option)
    private XListView listView;

    private MyCommentOptionAdapter myCommentOptionAdapter;

    /**
     * Empty until requestSuccess swaps in the result's options, so the adapter can be bound right
     * away.
     */
    private List<OptionsEntity> list=new ArrayList<OptionsEntity>();
    private TextView textTitle;
    private MySubEntity mySubEntity;
    private CommentPresenter commentPresenter;

    @ViewInject(R.id.text_num)
    private TextView textNum;
    @ViewInject(R.id.text_coach_name)
    private TextView textCoachName;
    @ViewInject(R.id.text_tel_phone)
    private TextView textPhone;
    @ViewInject(R.id.text_date)
    private TextView textDate;
    @ViewInject(R.id.text_comment_date)
    private TextView textCommentDate;
    @ViewInject(R.id.text_score)
    private TextView textScore;
    @ViewInject(R.id.text_address)
    private TextView textAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ViewUtils.inject(this);
        // Requires a MySubEntity under the key "MySubEntity"; initUI uses it without a null check.
        mySubEntity= (MySubEntity) getIntent().getSerializableExtra("MySubEntity");
        initUI();
    }

    private void initUI(){
        imageButBack= (ImageButton) findViewById(R.id.image_but_back);
        imageButBack.setOnClickListener(this);
        textTitle= (TextView) findViewById(R.id.text_title);
        textTitle.setText("我的评价");

        // The header number shows the train serial, while the request below is keyed by the train
        // id.
        textNum.setText(mySubEntity.getTrainSerial()+"");
        textCoachName.setText(mySubEntity.getCoachName());
        textPhone.setText(mySubEntity.getCoachPhone());
        textAddress.setText(mySubEntity.getGroundName());
        textDate.setText(mySubEntity.getStartTime());

        myCommentOptionAdapter=new MyCommentOptionAdapter(list,this);
        listView.setAdapter(myCommentOptionAdapter);
        commentPresenter=new CommentPresenter();
        commentPresenter.getCommentResult(mySubEntity.getTrainId()+"",this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_but_back:
                finish();
                break;
        }
    }

    @Override
    public void requestSuccess(Object object) {
        // The cast expects the presenter to pass a CommentResult on success; any other type throws
        // ClassCastException here.
        CommentResult commentResult= (CommentResult) object;
        list=commentResult.getOptions();
        myCommentOptionAdapter.setData(list);
        // Both setData and the list field now refer to the result's options, and the redraw shows
        // them.
        myCommentOptionAdapter.notifyDataSetChanged();

        textCommentDate.setText(commentResult.getCreateDate());
        textScore.setText(commentResult.getScore()+"");
    }

    @Override
    public void requestError(Object object) {
        // String concatenation turns any object into text, so a null error object shows as "null".
        SimpleHUD.showErrorMessage(MyCommentActivity.this,object+"");
    }
}
