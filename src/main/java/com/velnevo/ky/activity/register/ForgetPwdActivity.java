/*
 * Handles the forgotten-password screen: the user requests a code for a phone number, and the
 * screen then moves on to UpdatePwdActivity. Two text watchers keep the next button enabled only
 * while both the phone and code fields hold text. reSendValidate checks the number, creates a
 * local nonce and asks the presenter for a type "2" code, then starts a one-second countdown on
 * the code button. forgetPwdClick checks the typed code against that nonce and posts a reset
 * command. The handler, runnable and countdown field together drive the button label, and
 * onDestroy removes any pending tick.
 */
package com.velnevo.ky.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.User;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.CheckCodeView;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements OnClickListener, RequestCallback,CheckCodeView{
	private EditText et_tel;
	private EditText et_validate;
	private Button btnValidate;
	private Button butNext;
	private ImageButton come_back;
	
	/**
	 * Seconds left before the code button is enabled again; the runnable counts it down and resets
	 * it to 60, and requestError also resets it to 60.
	 */
	private int countdown=60;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, which is
     * the UI thread, so the runnable can change the button directly.
     */
    private Handler handler = new Handler();
    private UserCenterPresenter userCenterPresenter;
    /**
     * onClick fills phone and validate and checkCodeSuccess reads them; in this class only
     * reSendValidate assigns noncestr.
     */
    private String phone,noncestr,validate;
    private User user;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		userCenterPresenter=new UserCenterPresenter();
		initUI();
	}
	
    private void initUI(){
        user = new User();
        //controls
        btnValidate = (Button) findViewById(R.id.btn_getvalidate);
        come_back=(ImageButton) findViewById(R.id.come_back);
        come_back.setOnClickListener(new ComeBackListener());
        
        //et_tel状态改变
		et_tel=(EditText) findViewById(R.id.et_tel);
		// This watcher and the one on et_validate run the same check, so the next button tracks
		// both fields whichever one changes.
		et_tel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Both fields are read here instead of the Editable argument, because the rule
				// depends on the other field as well.
				String validate =et_validate.getText().toString();
				String telephone = et_tel.getText().toString();
				if(Util.isNull(validate)||Util.isNull(telephone)){
					butNext.setEnabled(false);
				}else{
					butNext.setEnabled(true);
				}
			}
		});
		
		//et_validate状态改变
		et_validate=(EditText)findViewById(R.id.et_validate);
		et_validate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String validate =et_validate.getText().toString();
				String telephone = et_tel.getText().toString();
				if(Util.isNull(validate)||Util.isNull(telephone)){
					butNext.setEnabled(false);
				}else{
					butNext.setEnabled(true);
				}
			}
		});
		
		//button_"下一步"
		butNext=(Button) findViewById(R.id.but_next);
		butNext.setOnClickListener(this);
    }

    //send validate to the mobile again
    public void reSendValidate(View v) throws JSONException{
    	String mobile = et_tel.getText().toString();
    	// The empty check comes before the format check, so an empty field gets the "enter number"
    	// message instead of the "invalid number" message.
    	if(mobile!=null&&!mobile.equals("")){
    		if(!StringUtils.strIsMobile(mobile)){
    			SimpleHUD.showErrorMessage(ForgetPwdActivity.this,"请输入正确手机号码！");
    		}else{
    			user.setMobile(mobile);
    			// The nonce is kept in the field and also on user; forgetPwdClick later compares
    			// the typed code with this value.
    			noncestr=StringUtils.getNoncestr();
    			user.setFnum(noncestr);
    			// The type argument here is "2"; the registration screen passes "1".
    			userCenterPresenter.getValidateCode(mobile, "2", ForgetPwdActivity.this, this);
    			// The button is disabled and the first tick is queued before the request answers;
    			// requestError undoes both if the request fails.
    			btnValidate.setEnabled(false);
    			handler.postDelayed(runnable, 1000);
    		}	
    	}else{
    		SimpleHUD.showErrorMessage(ForgetPwdActivity.this,"请输入手机号码！");
    	}
    }
	
	
	//find password just by phone
	public void forgetPwdClick(View v) throws JSONException{
		String mobile = et_tel.getText().toString();
		String code = et_validate.getText().toString();
		if(mobile!=null&&!mobile.equals("")){
			if(!StringUtils.strIsMobile(mobile)){
				SimpleHUD.showErrorMessage(ForgetPwdActivity.this,"请输入正确手机号码！");
			}else if(code!=null&&!code.equals("")){
				// The reset request is only built when the typed code exactly equals the nonce
				// from reSendValidate.
				if(!noncestr.equals(code)){
	    			SimpleHUD.showErrorMessage(ForgetPwdActivity.this,"验证码有误！");
	    		}else{
		    		SimpleHUD.showLoadingMessage(ForgetPwdActivity.this,"正在登录, 请稍后...",true);
		    		//创建最外层Object对象
		    		JSONObject param_data = new JSONObject();
		    		//创建command
		    		JSONObject command=new JSONObject();
		    		//创建args
		    		JSONObject args=new JSONObject();
		    		// The body has the shape
		    		// {"command":{"action":"user.reset.pwd","args":{"mobile":…,"code":…}}}; code
		    		// holds the nonce, which equals the typed code at this point.
		    		args.put("mobile", mobile);
		    		args.put("code", noncestr);
		    		command.put("action", "user.reset.pwd");
		    		command.put("args", args);
		    		//添加Object数据到param_data
		    		param_data.put("command", command);
		    		MyAsyncTask task = new MyAsyncTask();
		    		// The task receives "post", the service endpoint and the serialized JSON body
		    		// as three string arguments.
		    		task.execute("post","https://203.0.113.10:8084/lunzi/servicebatch/json",param_data.toString());
	    		}
			}else{
				SimpleHUD.showErrorMessage(ForgetPwdActivity.this,"请输入验证码！");
			}	
		}else{
			SimpleHUD.showErrorMessage(ForgetPwdActivity.this,"请输入手机号码！");
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Pending ticks are removed first, so the runnable cannot touch the button after the
		// activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.but_next:
			// The next button hands the current phone and code to UpdatePwdActivity without
			// checking them here.
			phone = et_tel.getText().toString();
			validate=et_validate.getText().toString();
			Intent intent=new Intent(getBaseContext(),UpdatePwdActivity.class);
			intent.putExtra("telPhone", phone);
			intent.putExtra("validate", validate);
			startActivity(intent);
			break;
		}	
	}
	
	/**
	 * Each tick lowers the count and requeues itself. Starting from 60, the first tick shows 59
	 * and the tick that sees 2 shows 1. The next tick sees 1, re-enables the button, restores the
	 * label and resets the count, for about 60 seconds in total.
	 */
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	if(countdown<=1){
        		btnValidate.setEnabled(true);
        		handler.removeCallbacks(runnable);
        		btnValidate.setText("验证码");
        		countdown=60;
        	}else{
        		btnValidate.setText("验证码（"+(--countdown)+"）");
        		handler.postDelayed(this, 1000);
        	}
        }
    };

	@Override
	public void requestSuccess(Object object) {
		// A successful request only shows the result's string form through showErrorMessage; it
		// does not navigate.
		SimpleHUD.showErrorMessage(ForgetPwdActivity.this,object+"");
	}

	@Override
	public void requestError(Object object) {
		// The request failed, so its countdown stops and the next tap starts a new one.
		handler.removeCallbacks(runnable);
		btnValidate.setText("验证码");
		countdown=60;
		btnValidate.setEnabled(true);
		SimpleHUD.showErrorMessage(ForgetPwdActivity.this,"获取验证码失败！");
	}


	@Override
	public void checkCodeSuccess(String msg) {
		// Forwards the phone and validate values last captured by onClick.
		Intent intent=new Intent(this,UpdatePwdActivity.class);
		intent.putExtra("telPhone", phone);
		intent.putExtra("validate", validate);
		startActivity(intent);
	}


	@Override
	public void checkCodeError(String msg) {
		SimpleHUD.showErrorMessage(ForgetPwdActivity.this,msg);
	}
}
