/*
 * Logs a user in with an account and password through UserCenterPresenter, filling the fields in
 * advance from the "userInfo" preferences. When the screen opens, it either strips the navigation
 * bar (if getHideNav() is true) or wires the back button, and then calls jumpMainPage.
 * loginClicked requires both fields to be non-empty before it calls the presenter. The result
 * arrives through requestSuccess, which navigates and stores the account, or through requestError,
 * which shows the message. When getFinished() is true, two back presses within two seconds
 * broadcast "finish" and close the screen.
 */
package com.velnevo.ky.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements RequestCallback{
	private EditText et_name;
	private EditText et_passwd;
	private ImageButton come_back;
	private LinearLayout linearLogin;
	private RelativeLayout relativeLoginNav;
	private UserCenterPresenter userCenterPresenter;
	
	
	/**
	 * Time of the last back press that showed the exit hint. Because it starts at 0, the
	 * difference on the first press exceeds 2000, so the first press shows the hint.
	 */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		findViewById();
		userCenterPresenter=new UserCenterPresenter();
		jumpMainPage();
	}
	
	/**
	 * This no-argument private overload differs from Activity.findViewById(int) by its signature;
	 * the calls inside it resolve to the inherited int version.
	 */
	private void findViewById(){
		linearLogin=(LinearLayout) findViewById(R.id.linear_login);
		relativeLoginNav=(RelativeLayout)findViewById(R.id.relative_login_nav);
		// With the navigation bar hidden, its views are removed from the layout without a relayout
		// request, and come_back is never looked up.
		if(getHideNav()){
			relativeLoginNav.removeAllViewsInLayout();
			relativeLoginNav.removeViewInLayout(linearLogin);
			linearLogin.removeViewInLayout(relativeLoginNav);
		}else{
			come_back=(ImageButton) findViewById(R.id.come_back);
			come_back.setOnClickListener(new ComeBackListener());
		}
		
		et_name=(EditText)findViewById(R.id.et_username);
		et_passwd=(EditText)findViewById(R.id.et_passwd);
		messages = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		if(messages.contains("phone")){
			 String name=messages.getString("phone", "");
			 if(!StringUtils.dealWithUnkownStr(name).equals("")){
				 et_name.setText(name);
			 }
			 String lastTime=messages.getString("time", "");
			 // The saved phone is filled in whenever it is present, but the saved password only
			 // when getDiffFromLastDate reports 7 or less for the stored time; a result of 8
			 // leaves the password field empty.
			 if(StringUtils.getDiffFromLastDate(lastTime)<=7){
				 String pwd=messages.getString("pwd", "");
				 if(!StringUtils.dealWithUnkownStr(pwd).equals("")){
					 et_passwd.setText(pwd);
				 }
			 }
		}
	}
	
	public void registerClicked(View v){
		Intent intent = new Intent(this,RegisterActivity.class);
		startActivity(intent);
	}
	
	public void forgetPwdClicked(View v){
		Intent intent = new Intent(this,ForgetPwdActivity.class);
		startActivity(intent);
	}
	
	public void loginClicked(View v) throws JSONException{
		String name=et_name.getText().toString();
		String passwd=et_passwd.getText().toString();
		if(name!=null&&!name.equals("")){
			if(passwd!=null&&!passwd.equals("")){
				userCenterPresenter.login(name, passwd, this, this);
			}else{
				SimpleHUD.showErrorMessage(LoginActivity.this,"请输入密码！");
			}
		}else{
			SimpleHUD.showErrorMessage(LoginActivity.this,"请输入账号！");
		}
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (getFinished() && keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, presses at 10000 ms and 11500 ms differ by 1500 ms, so the second press
			// exits. A second press at 12500 ms differs by 2500 ms, so it shows the hint again and
			// moves exitTime forward.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序",
				Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent=new Intent();
				intent.setAction("finish");
				// An intent with action "finish" goes to any receivers registered for that action
				// before this screen closes.
				sendBroadcast(intent);
				super.finish();
			}
			// Returning true consumes the back key, so the first press only shows the hint and
			// does not close the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void requestSuccess(Object object) {
		// Navigation starts before storeUserAccount runs.
		jumpNextPage();
		storeUserAccount();
	}
	@Override
	public void requestError(Object object) {
		SimpleHUD.showErrorMessage(this,object.toString());
	}
}
