/*
 * Lets the user set a new password after a verification step. The phone number and validate value
 * arrive as Intent extras, two entries are checked, and they are passed to
 * UserCenterPresenter.resetPwd. The presenter reports back through the UpdatePwdView callbacks:
 * success calls exitToLoginPage, and failure shows a fixed error message.
 */
package com.velnevo.ky.activity.register;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.UpdatePwdView;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.Util;

/**
 * 重置密码页
 */
public class UpdatePwdActivity extends BaseActivity implements OnClickListener,
		UpdatePwdView {

	private EditText editFirstPwd;
	private EditText editSecondPwd;
	private ImageButton butBack;
	private TextView textTitle;
	private Button butCommit;

	private UserCenterPresenter userCenterPresenter;

	private String telPhone;//用户手机号码
	/**
	 * Passed to resetPwd unchanged; it is null if the extra is absent.
	 */
	private String validate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		userCenterPresenter = new UserCenterPresenter();
		telPhone = getIntent().getStringExtra("telPhone");
		validate = getIntent().getStringExtra("validate");
		initUI();
	}

	private void initUI() {
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("修改密码");
		butBack = (ImageButton) findViewById(R.id.image_but_back);
		butBack.setOnClickListener(this);
		butCommit = (Button) findViewById(R.id.but_commit);
		butCommit.setOnClickListener(this);
		editFirstPwd = (EditText) findViewById(R.id.edit_first_pwd);
		editSecondPwd = (EditText) findViewById(R.id.edit_second_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_commit:
			String firstPwd = editFirstPwd.getText().toString();
			String secondPwd = editSecondPwd.getText().toString();
			// Checks run empty first, then length, then equality; the first one that fails shows
			// its message and returns from onClick.
			if (Util.isNull(firstPwd) || Util.isNull(secondPwd)) {
				SimpleHUD.showErrorMessage(UpdatePwdActivity.this, "请填写密码!");
				return;
			}
			// Either entry shorter than six characters is rejected before the two are compared, so
			// "12345" typed twice stops here.
			if (firstPwd.length() < 6 || secondPwd.length() < 6) {
				SimpleHUD.showErrorMessage(UpdatePwdActivity.this, "请输入6-16位新密码");
				return;
			}
			if (firstPwd.equals(secondPwd)) {
				// secondPwd equals firstPwd here; this activity is both the context and the view
				// that receives the result.
				userCenterPresenter.resetPwd(telPhone, validate, secondPwd, this, this);
			} else {
				SimpleHUD.showErrorMessage(UpdatePwdActivity.this, "填写两次密码不相符!");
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
	public void updatePwdSuccess() {
		// Leaves through the inherited exitToLoginPage, with its flags passed as given.
		exitToLoginPage(true, true, "com.velnevo.ky.MainActivity");
	}

	@Override
	public void updatePwdError() {
		SimpleHUD.showErrorMessage(this, "重置密码失败!");
	}
}
