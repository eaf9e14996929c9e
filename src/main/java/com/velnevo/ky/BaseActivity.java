package com.velnevo.ky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevo.ky.Entity.User;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.fragment.BaseFragment;
import com.velnevo.ky.utils.SimpleHUD;
import com.velnevo.ky.utils.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Base of every screen: the logged-in user shared by the whole app, the stored account, the
 * login redirects and the "finish" broadcast that closes every open screen at once.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * The logged-in user, also read as LoginActivity.user. It is never null; an empty password
     * means nobody is logged in.
     */
    public static User user = new User();
    protected SharedPreferences messages;
    protected ImageButton come_back;

    /**
     * Sent by the double-back exit of MainActivity and LoginActivity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configImageLoader();
        registerReceiver(finishReceiver, new IntentFilter("finish"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Activities display images before any fragment has set up the ImageLoader, so the first
     * screen does it with BaseFragment's options.
     */
    private void configImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            BaseFragment.configImageLoader(getApplicationContext());
        }
    }

    /**
     * 返回按钮：关闭当前界面
     */
    public class ComeBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Reads a switch of the settings screen from the "messages" preferences. A switch that was
     * never set counts as on.
     */
    protected boolean getMsgEnabled(String key) {
        messages = getSharedPreferences("messages", Context.MODE_PRIVATE);
        return messages.getBoolean(key, true);
    }

    /**
     * Copies the stored login fields into user, as BaseFragment does.
     */
    private void getUserInfo() {
        messages = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        user.setId(messages.getString("id", ""));
        user.setName(messages.getString("name", ""));
        user.setAwardMoney(messages.getString("awardMoney", ""));
        user.setFetchMoney(messages.getString("fetchMoney", ""));
        user.setFnum(messages.getString("fnum", ""));
        user.setMobile(messages.getString("phone", ""));
        user.setPwd(messages.getString("pwd", ""));
        user.setSex(messages.getString("sex", ""));
        user.setStatus(messages.getString("status", ""));
        user.setToken(messages.getString("token", ""));
    }

    /**
     * 判断用户登录状态
     * Only the password decides: the user in memory first, then the stored account, which is
     * loaded into user when it holds a password.
     */
    protected boolean isLogin() {
        boolean isLogin = true;
        if (StringUtils.dealWithUnkownStr(user.getPwd()).equals("")) {
            // 内存为空，从本地查询
            if (getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                    .getString("pwd", "").equals("")) {
                isLogin = false;
            } else {
                getUserInfo();
            }
        }
        return isLogin;
    }

    /**
     * 保存用户账号信息
     * Writes user under the keys getUserInfo reads, plus the time of this login, which
     * LoginActivity uses to decide whether to fill in the password again.
     */
    protected void storeUserAccount() {
        SharedPreferences.Editor editor = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE).edit();
        editor.putString("id", user.getId());
        editor.putString("name", user.getName());
        editor.putString("awardMoney", user.getAwardMoney());
        editor.putString("fetchMoney", user.getFetchMoney());
        editor.putString("fnum", user.getFnum());
        editor.putString("phone", user.getMobile());
        editor.putString("pwd", user.getPwd());
        editor.putString("sex", user.getSex());
        editor.putString("status", user.getStatus());
        editor.putString("token", user.getToken());
        editor.putString("time", StringUtils.getCurrentTime());
        editor.commit();
    }

    /**
     * Clears only the stored password; commit() writes it before the login screen starts.
     */
    private void removePwdFromLocal() {
        SharedPreferences.Editor editor = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE).edit();
        editor.putString("pwd", "");
        editor.commit();
    }

    /**
     * 跳转到注册登录页
     * @param isFinish 是否直接结束当前界面
     * @param hideNav 登录页是否隐藏导航栏
     * @param next 登录成功后打开的界面（完整类名），为空则只关闭登录页
     */
    protected void exitToLoginPage(boolean isFinish, boolean hideNav, String next) {
        removePwdFromLocal();
        Intent inte = new Intent(this, LoginActivity.class);
        inte.putExtra("finished", isFinish);
        inte.putExtra("hideNav", hideNav);
        inte.putExtra("next", next);
        startActivity(inte);
        if (isFinish) {
            finish();
        }
    }

    /**
     * Whether the screen that opened this one finished itself (exitToLoginPage's isFinish).
     */
    protected boolean getFinished() {
        return getIntent().getBooleanExtra("finished", false);
    }

    protected boolean getHideNav() {
        return getIntent().getBooleanExtra("hideNav", false);
    }

    /**
     * 登录成功后跳转到next指定的界面，next为空时只关闭当前界面
     */
    protected void jumpNextPage() {
        String next = StringUtils.dealWithUnkownStr(getIntent().getStringExtra("next"));
        if (!next.equals("")) {
            Intent intent = new Intent();
            intent.setClassName(this, next);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 已登录且没有指定next时直接进入主界面
     */
    protected void jumpMainPage() {
        String next = StringUtils.dealWithUnkownStr(getIntent().getStringExtra("next"));
        if (isLogin() && next.equals("")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Parameters are [0] "post" (the only kind its caller sends), [1] the URL and [2] the request
     * body, sent as UTF-8 JSON. The reply, or "" on any failure, goes to dataFromServer.
     */
    protected class MyAsyncTask extends AsyncTask<String, String, String> {
        public MyAsyncTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            String content = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[1]);
                httppost.addHeader("Content-Type", "application/json");
                httppost.setEntity(new StringEntity(params[2], "utf-8"));
                HttpResponse response = httpclient.execute(httppost);
                if (response.getStatusLine().getStatusCode() == 200) {
                    content = EntityUtils.toString(response.getEntity(), "utf-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SimpleHUD.dismiss();
            dataFromServer(result);
        }
    }

    /**
     * 异步处理完成后
     * Subclasses that start a MyAsyncTask override this to use the reply; by default the reply
     * is not used.
     * @param result
     */
    protected void dataFromServer(String result) {
    }
}
