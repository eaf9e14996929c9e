/*
 * Collects a new password twice and agreement to the user agreement, then asks UserCenterPresenter
 * to register the phone number handed over by the previous screen. On creation it also requests
 * protocol text, which arrives through getProtocolSuccess and is stored so jumpToProtocol can pass
 * it to ProtocolActivity. Registration results come back through requestSuccess or requestError.
 * On success, the token from the response and a set of fixed account values are written to the
 * inherited user object and saved with storeUserAccount.
 */
package com.velnevo.ky.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.ProtocolEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.ProtocolCallback;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码页
 */
public class RegisterPwdActivity extends BaseActivity implements
		OnClickListener, RequestCallback,ProtocolCallback{

	private EditText et_passwd;
	private EditText et_passwd_confirm;
	private ImageButton butBack;
	private TextView textTitle;
	private Button butCommit;// 提交（注册）
	private CheckBox checkBox;// 选择是否同意

	private String telPhone;// 手机号码
	private String code;// 验证码
	private int curSex;

	private UserCenterPresenter userCenterPresenter;

	/**
	 * Filled only by getProtocolSuccess; until then, or for good if that request fails,
	 * jumpToProtocol puts null into the extra.
	 */
	private String strProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pwd_register);
		userCenterPresenter = new UserCenterPresenter();

		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		// Phone number later sent to register; it is null if the launching Intent carries no such
		// extra.
		telPhone = intent.getStringExtra("telPhone");

		initUI();
		initData();
	}

	private void initUI() {
		et_passwd = (EditText) findViewById(R.id.edit_first_pwd);
		et_passwd_confirm = (EditText) findViewById(R.id.edit_second_pwd);
		butBack = (ImageButton) findViewById(R.id.image_but_back);
		butBack.setOnClickListener(this);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("设置密码");
		butCommit = (Button) findViewById(R.id.but_commit);
		butCommit.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
	}

	private void initData(){
		// The result arrives in getProtocolSuccess or getProtocolError, both implemented by this
		// activity.
		userCenterPresenter.getProtocol(getBaseContext(), "13", RegisterPwdActivity.this);
	}

	/**
	 * 跳到协议界面
	 *
	 * @param v
	 */
	public void jumpToProtocol(View v) {
		Intent intent = new Intent(this, ProtocolActivity.class);
		intent.putExtra("protocol",strProtocol);
		startActivity(intent);
	}

	/**
	 * 注册操作
	 *
	 * @throws JSONException
	 */
	public void registerClick() throws JSONException {
		String passwd = et_passwd.getText().toString();
		String passwdConfirm = et_passwd_confirm.getText().toString();
		// Checks run in order and each one shows a message and returns, so only the first failing
		// rule is reported. For example, an empty confirmation with the box unchecked shows only
		// the confirmation prompt.
		if (passwd == null || passwd.equals("")) {
			SimpleHUD.showErrorMessage(this, "请输入密码！");
			return;
		}
		if (passwdConfirm == null || passwdConfirm.equals("")) {
			SimpleHUD.showErrorMessage(this, "请再次输入密码！");
			return;
		}
		if (!passwd.equals(passwdConfirm)) {
			SimpleHUD.showErrorMessage(this, "两次输入密码不一致！");
			return;
		}
		if (!checkBox.isChecked()) {
			SimpleHUD.showErrorMessage(this, "请同意星河学车用户协议");
			return;
		}
		// passwdConfirm equals passwd at this point; this activity serves as both the context and
		// the callback for requestSuccess and requestError.
		userCenterPresenter.register(telPhone, passwdConfirm, this, this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any HUD this screen may be showing before the activity is torn down.
		SimpleHUD.dismiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_commit:
			// registerClick declares JSONException, so the call is wrapped; the exception is only
			// printed.
			try {
				registerClick();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.image_but_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void requestSuccess(Object object) {
		SimpleHUD.showInfoMessage(this, "注册成功！");
		exitToLoginPage(true, false, "com.velnevo.ky.MainActivity");
		try {
			// The cast assumes the presenter delivers an HttpClientEntity. A response without a
			// "token" key throws JSONException, which is printed; the token stays unset, and the
			// fields below are still written and saved.
			HttpClientEntity entity = (HttpClientEntity)object;//数据实体
			JSONObject jsonObj = new JSONObject(
					entity.getResponseInfo().result.toString());
			user.setToken(jsonObj.getString("token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Saves the first entry, which registerClick has already checked equals the confirmation.
		user.setPwd(et_passwd.getText().toString());
		user.setStatus("-1");
		user.setAwardMoney("1050");
		user.setFetchMoney("0");
		// Fixed starting values are set before storeUserAccount so the saved account includes
		// them; Fnum is copied from the mobile number already on user.
		user.setFnum(user.getMobile());
		storeUserAccount();
	}

	@Override
	public void requestError(Object object) {
		// The error object is cast to HttpClientEntity and its message is shown as is.
		SimpleHUD.showErrorMessage(this,((HttpClientEntity)object).getMsg());
	}

	@Override
	public void getProtocolSuccess(Object object) {
		ProtocolEntity entity = (ProtocolEntity)object;
		strProtocol = entity.getProtocol();
	}

	/**
	 * Protocol failures are ignored, leaving strProtocol unchanged.
	 */
	@Override
	public void getProtocolError(Object object) {
	}
}
