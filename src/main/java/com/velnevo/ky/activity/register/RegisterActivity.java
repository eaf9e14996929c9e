/*
 * Runs the first registration step: the user requests a code for a phone number, the server checks
 * it, and the screen moves to RegisterPwdActivity. reSendValidate asks the presenter for a type
 * "1" code. requestSuccess stores the returned code and starts the button countdown, while
 * requestError re-enables the button and shows the error. While the activity is started, an SMS
 * receiver writes each received message into the code field. onClick validates the number and
 * calls checkCode; its callbacks either pass on the phone and the stored code or show the error.
 */
package com.velnevo.ky.activity.register;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.CheckCodeView;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;
import com.velnevo.ky.utils.Util;

import org.json.JSONException;

public class RegisterActivity extends BaseActivity implements RequestCallback,OnClickListener,CheckCodeView{
	private Button btnValidate;
	private EditText et_tel;
	private EditText et_validate;
	private ImageButton come_back;
	private Button butNext;
	private int countdown=60;
	private String phone,code;
	private UserCenterPresenter userCenterPresenter;
    private Handler handler = new Handler();
    /**
     * The system broadcast action for incoming SMS, used as the receiver's filter.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";  
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		userCenterPresenter=new UserCenterPresenter();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart creates and registers a new receiver and onStop unregisters it, so each start is
		// matched by one stop and the receiver listens only while the screen is started.
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();  
        //实例化过滤器并设置要过滤的广播  
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // The highest possible priority places this receiver first among ordered receivers of the
        // SMS broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(mSMSBroadcastReceiver, intentFilter);  
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {  
            @Override  
            public void onReceived(String message) {
            	// The whole message text goes into the field, which also fires its watcher and
            	// re-evaluates the next button.
            	et_validate.setText(message);
            }  
        });
	}
	
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(mSMSBroadcastReceiver);  
	}
	
	private void setListener(){
		btnValidate=(Button)findViewById(R.id.btn_getvalidate);
		come_back=(ImageButton)findViewById(R.id.come_back);
		come_back.setOnClickListener(new ComeBackListener());
		butNext=(Button) findViewById(R.id.but_next);
		butNext.setOnClickListener(this);
		
		//et_tel状态改变
		et_tel=(EditText) findViewById(R.id.et_tel);
		// These watchers apply the same rule as on the forgotten-password screen: the next button
		// is enabled only while both fields hold text.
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
		
	}

	public void reSendValidate(View v) throws JSONException{
		String mobile = et_tel.getText().toString();
    	if(mobile!=null&&!mobile.equals("")){
    		if(!StringUtils.strIsMobile(mobile)){
    			SimpleHUD.showErrorMessage(RegisterActivity.this,"请输入正确手机号码！");
    		}else{
    			user.setMobile(mobile);
    			// Unlike the forgotten-password screen, the countdown does not start here;
    			// requestSuccess starts it, so the button stays disabled with its old label until
    			// the response arrives.
    			userCenterPresenter.getValidateCode(mobile, "1",getBaseContext() , this);
    			btnValidate.setEnabled(false);
    		}
    	}else{
    		SimpleHUD.showErrorMessage(RegisterActivity.this,"请输入手机号码！");
    	}
	}

	//获取验证码成功,实现对应回调接口
	@Override
	public void requestSuccess(Object object) {
		// The success result must be a String; it is kept so that checkCodeSuccess can pass it on.
		code=(String) object;
		handler.postDelayed(runnable, 1000);
	}

	//获取验证码失败,实现对应回调接口
	@Override
	public void requestError(Object object) {
		btnValidate.setEnabled(true);
		// The error object must be an HttpClientEntity for its message to be read.
		SimpleHUD.showErrorMessage(RegisterActivity.this,((HttpClientEntity)object).getMsg());
	}

	/**
	 * Same countdown as the forgotten-password screen: from 60 it shows 59 down to 1, then
	 * re-enables the button and resets to 60.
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.but_next:
			//检测验证码是否准确
			phone = et_tel.getText().toString();
			// The typed code is not checked for emptiness here; the watchers only enable this
			// button when both fields hold text.
			String validateCode = et_validate.getText().toString();
			if(phone!=null&&!phone.equals("")){
	    		if(!StringUtils.strIsMobile(phone)){
	    			SimpleHUD.showErrorMessage(RegisterActivity.this,"请输入正确手机号码！");
	    		}else{
	    			userCenterPresenter.checkCode(1, phone, validateCode, this, this);
	    		}
	    	}else{
	    		SimpleHUD.showErrorMessage(RegisterActivity.this,"请输入手机号码！");
	    	}
			break;
		}
	}

	@Override
	public void checkCodeSuccess(String msg) {
		Intent intent=new Intent(this,RegisterPwdActivity.class);
		// Passes the code returned by the presenter, not the typed text, along with the phone
		// captured in onClick.
		intent.putExtra("code", code);
		intent.putExtra("telPhone", phone);
		startActivity(intent);
	}

	@Override
	public void checkCodeError(String msg) {
		SimpleHUD.showErrorMessage(RegisterActivity.this,msg);
	}
}
