/*
 * Collects the old password, a new password and its repeat, and checks them when the commit button
 * is pressed. It then sends them through the user-center presenter with the logged-in user's id.
 * The activity is both the click listener and the request callback. A success shows the returned
 * message and closes the screen, while an error shows the message and keeps the form for another
 * try. setListener must bind the views before any click reaches sureClick.
 */
package com.velnevo.ky.activity.aboutme;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.R;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.myinterface.RequestCallback;
import com.velnevo.ky.presenter.UserCenterPresenter;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.Util;

import org.json.JSONException;

/**
 * 修改登录密码
 * 
 */
public class ChangePasswdActivity extends BaseActivity implements
        View.OnClickListener, RequestCallback {
    private EditText   firstPwd;                         // 输入密码
    private EditText   editOldPwd;
    private EditText   etConfirmPwd;                     // 输入确认密码
    private TextView   textTitle;
    private ImageButton imageButBack;
    private Button     butCommit;
    private UserCenterPresenter userCenterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepw);
        userCenterPresenter = new UserCenterPresenter();
        setListener();
    }


    private void setListener() {
        firstPwd = (EditText) findViewById(R.id.edit_first_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.edit_second_pwd);
        editOldPwd = (EditText) findViewById(R.id.edit_old_pwd);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("修改密码");
        imageButBack = (ImageButton) findViewById(R.id.image_but_back);
        imageButBack.setOnClickListener(this);
        butCommit = (Button)findViewById(R.id.but_commit);
        butCommit.setOnClickListener(this);
    }


    /**
     * Checks run in a fixed order: old password present, new password present, confirmation
     * present, then new equal to confirmation. The first failing check shows its message and
     * returns without sending. For example, new "abc1" with confirm "abc2" passes the emptiness
     * checks and stops at the mismatch message.
     */
    public void sureClick(View v) throws JSONException {
        String newPwd = firstPwd.getText().toString();
        String oldPwd = editOldPwd.getText().toString();
        if (Util.isNull(oldPwd)) {
            SimpleHUD.showErrorMessage(this,"请输入旧密码！");
            return;
        }
        if (newPwd == null || newPwd.equals("")) {
            SimpleHUD.showErrorMessage(this,"请输入新密码！");
            return;
        }
        String confirmPwd = etConfirmPwd.getText().toString();
        if (confirmPwd == null || confirmPwd.equals("")) {
            SimpleHUD.showErrorMessage(this,"请再次输入新密码！");
            return;
        }
        // The comparison is exact and case-sensitive, with no trimming, so a trailing space in one
        // field counts as a mismatch.
        if (!newPwd.equals(confirmPwd)) {
            SimpleHUD.showErrorMessage(this,"两次输入的新密码不一致！");
            return;
        }
        // Reads the logged-in user from the static LoginActivity.user, so a user must be logged in
        // when commit is pressed.
        userCenterPresenter.updatePwd(LoginActivity.user.getId(), oldPwd, newPwd,this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_commit:
                // The JSONException declared by sureClick is caught and only printed here, so the
                // form stays open and no message is shown.
                try {
                    sureClick(v);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.image_but_back:
                finish();
                break;
        }
    }

    @Override
    public void requestSuccess(Object object) {
        // The result is turned into text by string concatenation, so a null result is shown as
        // "null".
        SimpleHUD.showSuccessMessage(this,""+object);
        finish();
    }

    @Override
    public void requestError(Object object) {
        SimpleHUD.showErrorMessage(this,""+object);
    }
}
