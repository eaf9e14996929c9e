/*
 * Drives the screen for booking a session with one coach. It reads the coach from the launching
 * Intent, shows the coach's details, four date tabs and a grid of time slots, and submits the
 * chosen slot. CoachSubPresenter does the fetching, and results come back through the CoachSubView
 * methods implemented here: first the date list, then the slots for a date, then booking success
 * or failure. listData, listSubTime and the adapter's vector are shared between these callbacks
 * and the click handler, so date taps and commit depend on earlier callbacks having filled them.
 */
package com.velnevo.ky.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.CoachEntity;
import com.velnevo.ky.Entity.CoachSubTimeEntity;
import com.velnevo.ky.Entity.MyDate;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.CoachSubView;
import com.velnevo.ky.presenter.CoachSubPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.view.adapter.CoachSubDateAdapter;
import com.velnevo.ky.view.adapter.SubTimeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CoachDetailActivity extends BaseActivity implements View.OnClickListener, CoachSubView {
    private ImageButton butBack;//返回
    private TextView textTitle;     //标题
    private TextView textName;      //教练
    private TextView textPhone;    //联系人电话
    private TextView textRule;  //预约规则
    private ImageView headImage;
    private GridView gridViewTime;  //时间段Grid
    private RecyclerView recyclerDateView;
    private RecyclerView.LayoutManager layoutManager;
    private CoachSubPresenter coachSubPresenter;
    /**
     * Starts empty so the adapter built in initUI has a list before any slots arrive; coachSubTime
     * later replaces the reference.
     */
    private List<CoachSubTimeEntity> listSubTime = new ArrayList<>();
    private SubTimeAdapter subTimeAdapter;
    private CoachSubDateAdapter coachSubDateAdapter;

    private TextView textDate0, textWeek0, textDate1, textWeek1, textDate2, textWeek2, textDate3, textWeek3;
    /**
     * Set by getMyDate. Date tab n reads entry n by position, so a tap needs getMyDate to have
     * delivered at least n+1 entries.
     */
    private List<MyDate> listData; //日期数组
    private ImageButton butQuestion, butCalendar, butClose;  //问号
    private View layoutSubRule;    //弹出显示规则框
    private Button butCommit;   //提交预约时间
    //Variable
    private Context context;
    /**
     * Read once in onCreate and dereferenced throughout, so the screen needs the coachEntity extra
     * to be present.
     */
    private CoachEntity coach;
	/**
	 * Reset to null at each commit, then set to the first selected slot, if there is one.
	 */
	private CoachSubTimeEntity coachSubTimeEntity;//预约时间
	private LinearLayout linear0,linear1,linear2,linear3;
	
	/**
	 * Only handed back to the adapter after a successful booking; commit reads the adapter's
	 * vector, not this index.
	 */
	private int selectedIndex;//时间段被选中的index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_detail);
        context = this;
        // The presenter and coach must exist before initUI, which reads coach fields, and before
        // the date request, whose handling uses both.
        coachSubPresenter = new CoachSubPresenter();
        coach = (CoachEntity) getIntent().getSerializableExtra("coachEntity");
        initUI();
        // Starts the chain: the date list arrives in getMyDate, which then asks for the slots of
        // the first date.
        coachSubPresenter.getMyDate(this);
    }

    private void initUI() {
        // 页面顶部 title & back
        butBack = (ImageButton) findViewById(R.id.image_but_back);
        butBack.setOnClickListener(this);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("预约教练-" + coach.getCoachName());
        textName = (TextView) findViewById(R.id.tv_name);
        textName.setText(coach.getCoachName());
        textPhone = (TextView) findViewById(R.id.text_coach_phone);
        textPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    // ACTION_CALL with a tel: URI places the call directly instead of opening the dialer,
		    // and Android requires the CALL_PHONE permission for it.
		    Intent intent = new Intent();    
		    intent.setData(Uri.parse("tel:" + coach.getMobile()));    
		    intent.setAction(Intent.ACTION_CALL);   
		    startActivity(intent);     
			}
		});
        textPhone.setText(coach.getMobile());
        textRule = (TextView) findViewById(R.id.tv_rule);
        textRule.setText(coach.getOrderRule());
        headImage = (ImageView) findViewById(R.id.img_left);
        // The Universal Image Loader singleton loads the coach image URI into headImage
        // asynchronously, and it must have been initialized with a configuration before this runs.
        ImageLoader.getInstance().displayImage(coach.getImg(), headImage);

        gridViewTime = (GridView) findViewById(R.id.grid_time);
        
        // 问号
        butQuestion = (ImageButton) findViewById(R.id.img_but_question);
        butQuestion.setOnClickListener(this);
        layoutSubRule = findViewById(R.id.layout_sub_rule);
        butClose = (ImageButton) findViewById(R.id.ib_close);
        butClose.setOnClickListener(this);
        // 时间图标
        textDate0 = (TextView) findViewById(R.id.text_date0);
        textDate1 = (TextView) findViewById(R.id.text_date1);
        textDate2 = (TextView) findViewById(R.id.text_date2);
        textDate3 = (TextView) findViewById(R.id.text_date3);
        textWeek0 = (TextView) findViewById(R.id.text_week0);
        textWeek1 = (TextView) findViewById(R.id.text_week1);
        textWeek2 = (TextView) findViewById(R.id.text_week2);
        textWeek3 = (TextView) findViewById(R.id.text_week3);
        // Tab 0 starts highlighted because getMyDate first requests slots for list entry 0.
        linear0 = (LinearLayout) findViewById(R.id.linear0);//默认为今天
        linear0.setOnClickListener(this);
        linear0.setBackgroundColor(context.getResources().getColor(R.color.gray_04));
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear1.setOnClickListener(this);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear2.setOnClickListener(this);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear3.setOnClickListener(this);
        butCommit = (Button) findViewById(R.id.button_sub_commit);	
        butCommit.setOnClickListener(this);
        // The adapter receives the initial listSubTime here; later slot data reaches it through
        // setData.
        subTimeAdapter = new SubTimeAdapter(context, listSubTime);
        gridViewTime.setAdapter(subTimeAdapter);
        gridViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped position is recorded here and passed to the adapter through
				// changeState, and the adapter's vector is what commit later scans.
				selectedIndex = position;
				subTimeAdapter.changeState(position);
				
			}
		});
        
        
    }

    @Override
    public void getMyDate(List<MyDate> list) {
        // listData is kept even when fewer than four entries arrive, but the tabs and the slot
        // request only run with at least four. For example, a three-entry list leaves the tabs and
        // the grid unchanged.
        listData = list;

        if (list.size() >= 4) {
            textDate0.setText(list.get(0).getDate());
            textWeek0.setText(list.get(0).getWeek());
            textDate1.setText(list.get(1).getDate());
            textWeek1.setText(list.get(1).getWeek());
            textDate2.setText(list.get(2).getDate());
            textWeek2.setText(list.get(2).getWeek());
            textDate3.setText(list.get(3).getDate());
            textWeek3.setText(list.get(3).getWeek());
            // Entry 0's getYmd string is the date sent for slots, and the coach id is sent as
            // decimal text, so 42 becomes "42".
            String date = list.get(0).getYmd();
            coachSubPresenter.getCoachSubTime(coach.getCoachId()+"", date, this, this);
        }
    }

    
    @Override
    public void coachSubTime(List<CoachSubTimeEntity> list) {
        // listSubTime is pointed at the new list and that same list goes to the adapter, so at
        // commit, index i into listSubTime matches grid position i.
        listSubTime = list;
        subTimeAdapter.setData(listSubTime);
        subTimeAdapter.notifyDataSetChanged();
    }

	@Override
	public void coachSubTimeError(String msg) {
		SimpleHUD.showErrorMessage(context, msg);
	}

	@Override
	public void coachSubSuccess(String msg) {
		SimpleHUD.showErrorMessage(context, msg);
		// Reloading the dates also refetches the slots for the first date, so tab 0 is highlighted.
		coachSubPresenter.getMyDate(this);
		selectDateOptions(0);
		// Hands the last tapped grid position back to the adapter; selectedIndex keeps that value
		// across the reload.
		subTimeAdapter.setSelectedIndex(selectedIndex);
	}

	@Override
	public void coachSubError(String msg) {
		SimpleHUD.showErrorMessage(context, msg);
	}
	
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_but_back:   //返回
                finish();
                break;
            case R.id.img_but_question:  //问号
                layoutSubRule.setVisibility(View.VISIBLE);
                break;
            case R.id.ib_close:     //关闭规则框
                layoutSubRule.setVisibility(View.GONE);
                break;
            case R.id.linear0:      //0
                // Tab n requests slots for listData entry n (linear2 uses
                // listData.get(2).getYmd(), for example), then highlights itself without waiting
                // for the reply.
                coachSubPresenter.getCoachSubTime(coach.getCoachId()+"", listData.get(0).getYmd(), this, this);
                selectDateOptions(0);
                break;
            case R.id.linear1:      //1
            	coachSubPresenter.getCoachSubTime(coach.getCoachId()+"", listData.get(1).getYmd(), this, this);
            	selectDateOptions(1);
                break;
            case R.id.linear2:      //2
            	coachSubPresenter.getCoachSubTime(coach.getCoachId()+"", listData.get(2).getYmd(), this, this);
            	selectDateOptions(2);
                break;
            case R.id.linear3:      //3
            	coachSubPresenter.getCoachSubTime(coach.getCoachId()+"", listData.get(3).getYmd(), this, this);
            	selectDateOptions(3);
                break;
            case R.id.button_sub_commit:    //提交预约
            	coachSubTimeEntity = null;
            	// The vector holds one entry per slot, and 1 means selected (full and disabled
            	// slots hold 2 and -1). The first selected entry picks the slot at the same index
            	// in listSubTime; with none selected, no earlier slot is sent again.
            	Vector<Integer> vector = subTimeAdapter.vector;
            	for(int i = 0;i<vector.size();i++){
            		if(vector.get(i) == 1){
            			coachSubTimeEntity = listSubTime.get(i);
            			break;
            		}
            	}
            	// When no slot is selected, only a prompt is shown and no booking request is made.
            	if(coachSubTimeEntity==null){
            		SimpleHUD.showErrorMessage(context, "请选择预约时间");
            	}else{
            		// Sends the coach id as text, the id of BaseActivity.user and the slot's
            		// startDate and endDate, together with context and this as the view.
            		coachSubPresenter.coachSub(coach.getCoachId()+"", BaseActivity.user.getId(), coachSubTimeEntity.getStartDate(), coachSubTimeEntity.getEndDate(), context,this);
            	}
            break;
        }
    }

    /**
     * Paints the tab at index with gray_04 and the other three white, so exactly one tab is
     * highlighted. An index outside 0 to 3 matches no case and leaves the colors as they were.
     */
    private void selectDateOptions(int index) {
        switch (index) {
            case 0:
                linear0.setBackgroundColor(context.getResources().getColor(R.color.gray_04));
                linear1.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear2.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear3.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            case 1:
                linear1.setBackgroundColor(context.getResources().getColor(R.color.gray_04));
                linear0.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear2.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear3.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                linear2.setBackgroundColor(context.getResources().getColor(R.color.gray_04));
                linear1.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear0.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear3.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            case 3:
                linear3.setBackgroundColor(context.getResources().getColor(R.color.gray_04));
                linear1.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear2.setBackgroundColor(context.getResources().getColor(R.color.white));
                linear0.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
        }
    }
}
