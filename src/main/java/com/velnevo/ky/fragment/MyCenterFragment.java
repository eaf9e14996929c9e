/*
 * Shows the user's center tab: the phone number and a log-in or log-out action that follow the
 * login state, plus entries for changing the password, viewing subscriptions and opening settings.
 * onCreateView finds the views and wires their listeners, and onResume refreshes the
 * login-dependent text each time the tab comes back into view. When no user is logged in, the
 * entries that need an account call exameLogin with the target activity's class name. Logging out
 * clears fields on the shared LoginActivity.user.
 */
package com.velnevo.ky.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevo.ky.R;
import com.velnevo.ky.activity.MySubActivity;
import com.velnevo.ky.activity.SetActivity;
import com.velnevo.ky.activity.aboutme.ChangePasswdActivity;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.utils.SimpleHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的Fragment
 */
@SuppressLint("NewApi")
public class MyCenterFragment extends BaseFragment implements View.OnClickListener {
    private View view = null;
    private LinearLayout linearMySub, linear_pwd, linear_exit;
    private ImageButton imageButBack,imgSetButton;
    private TextView textTitle, tvPhone, tvExit;
      /**
       * Maps status code strings, from "-1" through "6" plus "100", to the Chinese label for each
       * enrollment and exam stage.
       */
      private Map<String, String> statusMap = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, container, false);
        findViewByID();
        setListener();
        initMap();
        return view;
    }

    private void findViewByID() {
        linearMySub = (LinearLayout) view.findViewById(R.id.linear_my_sub);
        linear_pwd = (LinearLayout) view.findViewById(R.id.linear_pwd);
        linear_exit = (LinearLayout) view.findViewById(R.id.linear_exit);
        tvExit = (TextView) view.findViewById(R.id.tv_exit);
        textTitle = (TextView) view.findViewById(R.id.text_title);
        textTitle.setText("我的");
        imageButBack = (ImageButton) view.findViewById(R.id.image_but_back);
        imageButBack.setVisibility(View.GONE);
        imgSetButton = (ImageButton) view.findViewById(R.id.img_set);
        imgSetButton.setOnClickListener(this);
    }

    private void setListener() {
        setPwdListener();
        setExitListener();
        linearMySub.setOnClickListener(this);
    }

    /**
     * Reads the login state fresh on every call; the exit row's label set here also decides what
     * tapping that row does in setExitListener.
     */
    private void initlayoutData() {

        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        if (isLogin()) {
            tvPhone.setText(LoginActivity.user.getMobile());
            tvExit.setText("注销");
        } else {
            // A masked placeholder stands in for the phone number when nobody is logged in.
            tvPhone.setText("*** **** ****");
            tvExit.setText("登录");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initMap() {
        statusMap.put("100", "已付定金");
        statusMap.put("-1", "未报名");
        statusMap.put("0", "提交资料");
        statusMap.put("1", "科目一");
        statusMap.put("2", "科目二");
        statusMap.put("3", "长训");
        statusMap.put("4", "路考");
        statusMap.put("5", "科目四");
        statusMap.put("6", "拿证");
    }

    /**
     *设置修改密码的监听
     */
    private void setPwdListener() {
        linear_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(),
                            ChangePasswdActivity.class);
                    startActivity(intent);
                } else {
                    exameLogin("com.velnevo.ky.activity.aboutme.ChangePasswdActivity");
                }

            }
        });
    }

    /**
     *设置退出登录的监听
     */
    private void setExitListener() {
        linear_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The label text chooses the branch: "注销" means a user is logged in and asks to
                // log out, and any other label leads to the login page.
                String exitLabel = tvExit.getText().toString();
                if (exitLabel.contains("注销")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            view.getContext());
                    builder.setTitle("提示");
                    builder.setMessage("确定注销该帐户吗？");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming blanks the shared user's id, mobile and password
                                    // and calls removePwdFromLocal, then refreshes the labels so
                                    // the row reads "登录" again.
                                    LoginActivity.user.setId("");
                                    LoginActivity.user.setMobile("");
                                    LoginActivity.user.setPwd("");
                                    removePwdFromLocal();
                                    initlayoutData();
                                    SimpleHUD.showSuccessMessage(getActivity(),"退出成功!");
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.show();
                } else {
                    exitToLoginPage(false, false, "");
                }
            }
        });
    }

    public void loadMoreData(String result) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume, not just in onCreateView, picks up logins or logouts made on
        // other screens while this tab was in the background.
        initlayoutData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_set:
                Intent setIntent = new Intent(getContext(), SetActivity.class);
                startActivity(setIntent);
                break;
            case R.id.linear_my_sub:
                // Subscriptions need an account; without one, exameLogin receives the
                // MySubActivity class name instead.
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), MySubActivity.class);
                    startActivity(intent);
                } else {
                    exameLogin("com.velnevo.ky.activity.MySubActivity");
                }
                break;
        }

    }
}
