/*
 * Each of the two rows sends a request through SetPresenter with this screen as its SetView, and
 * the reply comes back through getVersionSuccess, getAboutUsSuccess or getDataError. The push
 * switch persists its state under "messages"/"enabled" and starts or stops push right away. A
 * version reply leads either to a download dialog or to a short "latest version" message.
 */
package com.velnevo.ky.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.BuildConfig;
import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.SetVesionEntity;
import com.velnevo.ky.R;
import com.velnevo.ky.myinterface.SetView;
import com.velnevo.ky.presenter.SetPresenter;
import com.velnevo.ky.utils.SimpleHUD;

/**
 * 设置
 * Checks for a newer version, shows the about text, and turns push messages on or off.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, SetView {
    private TextView textTitle;
    private LinearLayout linearCheckVersion;
    private LinearLayout linearAboutUs;
    private CheckBox checkPush;
    private SetPresenter setPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, whose findViewById calls find nothing without it.
        setContentView(R.layout.activity_set);
        // The presenter gets this screen as its SetView, so its results arrive through the
        // callbacks below.
        setPresenter = new SetPresenter(this);
        initUI();
    }

    private void initUI() {
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("设置");
        // come_back is the field BaseActivity declares; its ComeBackListener just finishes this
        // screen.
        come_back = (ImageButton) findViewById(R.id.come_back);
        come_back.setOnClickListener(new ComeBackListener());

        linearCheckVersion = (LinearLayout) findViewById(R.id.linear_check_version);
        linearCheckVersion.setOnClickListener(this);
        linearAboutUs = (LinearLayout) findViewById(R.id.linear_about_us);
        linearAboutUs.setOnClickListener(this);

        checkPush = (CheckBox) findViewById(R.id.check_push);
        // The switch is set before its listener, so showing the stored value starts nothing.
        checkPush.setChecked(getMsgEnabled("enabled"));
        checkPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // MainActivity reads this value through getMsgEnabled("enabled") at start-up.
                getSharedPreferences("messages", Context.MODE_PRIVATE).edit()
                        .putBoolean("enabled", isChecked).commit();
                // The flag is committed before push is started or stopped, so the stored value
                // follows the switch whatever the push calls then do.
                if (isChecked) {
                    PushManager.startWork(SetActivity.this, PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");
                } else {
                    PushManager.stopWork(SetActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_check_version:
                // Both requests pass the same "13" argument; a version reply goes to
                // getVersionSuccess and any failure to getDataError.
                setPresenter.getVersion(this, "13");
                break;
            case R.id.linear_about_us:
                setPresenter.getAboutUs(this, "13");
                break;
        }
    }

    @Override
    public void getVersionSuccess(final SetVesionEntity svEntity) {
        // A dialog appears only for a strictly higher server code: with 12 on the server and 11
        // installed it offers the download, while 11 or 10 on the server shows "已是最新版本".
        if (svEntity.getVersionCode() > BuildConfig.VERSION_CODE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("发现新版本");
            builder.setMessage("最新版本" + svEntity.getVersionName() + "，是否下载？");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The download URL is handed to the system as a view intent rather than
                    // downloaded by this app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(svEntity.getDownloadUrl()));
                    startActivity(intent);
                }
            });
            // With no listener, the cancel button only closes the dialog.
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            SimpleHUD.showInfoMessage(this, "已是最新版本");
        }
    }

    @Override
    public void getAboutUsSuccess(HttpClientEntity htEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("关于我们");
        // The about text is taken from the reply's msg, not from the response body.
        builder.setMessage(htEntity.getMsg());
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    @Override
    public void getDataError(String error) {
        // Failures of both the version and the about request end up here.
        SimpleHUD.showErrorMessage(this, error);
    }
}
