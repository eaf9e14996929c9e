/*
 * Shows one booking's details from the MySubEntity passed in the intent, asks CommentPresenter for
 * the comment options of that train id, and posts the chosen option ids back. The presenter
 * answers through the CommentView callbacks on this activity: getOptions fills the list adapter,
 * and commentCommitSuccess and error show the given text in a SimpleHUD. The adapter's map holds
 * the options the user has picked, and its keys are what a commit sends.
 */
package com.velnevo.ky.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.MySubEntity;
import com.velnevo.ky.Entity.OptionsEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.CommentView;
import com.velnevo.ky.presenter.CommentPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.view.adapter.CommentOptionAdapter;
import com.velnevo.ky.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * 预约评论
 *
 * Screen for commenting on one booking: loads the comment options for its train id and submits
 * the chosen option keys.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener,CommentView {
    private TextView textTitle;
    private MySubEntity mySubEntity;

    /**
     * Starts empty so the adapter can be bound before the options arrive; getOptions later
     * replaces it.
     */
    private List<OptionsEntity> list=new ArrayList<OptionsEntity>();
    private ImageButton butImageBack;
    @ViewInject(R.id.xlistview_option)
    private XListView listView;
    private CommentOptionAdapter commentOptionAdapter;
    private CommentPresenter commentPresenter;
    @ViewInject(R.id.text_num)
    private TextView textNum;
    @ViewInject(R.id.text_coach_name)
    private TextView textCoachName;
    @ViewInject(R.id.text_tel_phone)
    private TextView textPhone;
    @ViewInject(R.id.text_address)
    private TextView textAddress;
    @ViewInject(R.id.text_date)
    private TextView textDate;
    @ViewInject(R.id.but_commit)
    private Button butCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Injection must follow setContentView because the @ViewInject fields are looked up in the
        // inflated layout, and initUI reads those fields, so it runs last.
        ViewUtils.inject(this);
        // The intent must carry a MySubEntity under the key "MySubEntity"; initUI dereferences it
        // with no null check.
        mySubEntity= (MySubEntity) getIntent().getSerializableExtra("MySubEntity");
        initUI();
    }

    private void initUI(){
        textTitle= (TextView) findViewById(R.id.text_title);
        textTitle.setText("我的预约");

        butCommit.setOnClickListener(this);

        textNum.setText(mySubEntity.getTrainId()+"");
        textCoachName.setText(mySubEntity.getCoachName());
        textPhone.setText(mySubEntity.getCoachPhone());
        textAddress.setText(mySubEntity.getGroundName());
        textDate.setText(mySubEntity.getStartTime());

        butImageBack= (ImageButton) findViewById(R.id.image_but_back);
        butImageBack.setOnClickListener(this);

        commentOptionAdapter=new CommentOptionAdapter(list,this);
        listView.setAdapter(commentOptionAdapter);
        commentPresenter=new CommentPresenter();
        // The train id is appended to an empty string to pass it as text; the options come back
        // through getOptions.
        commentPresenter.getCommentOptions(mySubEntity.getTrainId()+"",this,this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_but_back:
                finish();
                break;
            case R.id.but_commit:
                // Only the map's keys are sent, so each picked option adds its integer id once;
                // with nothing picked an empty JSONArray is committed.
                Set<Integer> set= commentOptionAdapter.map.keySet();
                Iterator<Integer> iterator=set.iterator();
                JSONArray jsonArray=new JSONArray();
                while (iterator.hasNext()){
                    int optionId=iterator.next();
                    jsonArray.put(optionId);
                }
                // Uses the same train id as the option request; the outcome arrives in
                // commentCommitSuccess or error.
                commentPresenter.commentCommit(mySubEntity.getTrainId()+"",jsonArray,this,this);
                break;
        }
    }

    @Override
    public void commentCommitSuccess(String s) {
        SimpleHUD.showErrorMessage(CommentActivity.this,s);
    }

    @Override
    public void getOptions(List<OptionsEntity> listentity) {
        // The field and the adapter both point at the new list before the redraw.
        list=listentity;
        commentOptionAdapter.setData(list);
        commentOptionAdapter.notifyDataSetChanged();
    }

    @Override
    public void error(String s) {
        SimpleHUD.showErrorMessage(CommentActivity.this,s);
    }
}
