/*
 * Main screen that holds three tab fragments in the content container and switches between them
 * from a radio group. onCreate builds the fragment list and attaches only the first one; the
 * others are added the first time their tab is picked. A checked radio button maps to a list index
 * by its child position, and showFragment shows that fragment and hides the rest. Server results
 * go to the current fragment, and leaving the app takes two back presses within two seconds.
 */
package com.velnevo.ky;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.velnevo.ky.fragment.ActivityFragment;
import com.velnevo.ky.fragment.ClassFragment;
import com.velnevo.ky.fragment.MyCenterFragment;
import com.velnevo.ky.utils.SimpleHUD;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioHomeMeun;
    private Fragment fragment = null;
    public int curTab = 0;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTransaction transaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        UmengUpdateAgent.update(this);
        boolean msgEnabled = getMsgEnabled("enabled");
        // Push work starts only when the stored "enabled" setting is true; otherwise no push
        // registration is made here.
        if (msgEnabled) {
            PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");
        }

        isLogin();
        fragmentManager = getSupportFragmentManager();
        initFragment();

        // The listener is registered only after the first fragment is attached.
        initUI();

    }

    private void initUI() {
        radioHomeMeun = (RadioGroup) findViewById(R.id.radiogroup_home_menu);
        radioHomeMeun.setOnCheckedChangeListener(this);
    }

    private void initFragment() {
        fragments.add(new ClassFragment());
        fragments.add(new ActivityFragment());
        fragments.add(new MyCenterFragment());

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragments.get(0)).commit();
    }

    /**
     * Shows the fragment at index which, which must be 0..2. Hide and show do not run the
     * fragments' resume or pause callbacks, so they are called directly. Each change uses
     * commitAllowingStateLoss so it does not throw after the state is saved.
     */
    private void showFragment(int which) {
        fragment = fragments.get(which);
        // A fragment that is already added gets onResume called by hand; a new one is added and
        // gets its lifecycle from the manager.
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment).commit();
        }

        // Each fragment gets its own transaction. The chosen one is shown, and every other one is
        // hidden and sent onPause, so picking index 1 pauses fragments 0 and 2.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment temFragment = fragments.get(i);
            if (which == i) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(temFragment).commitAllowingStateLoss();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(temFragment).commitAllowingStateLoss();
                temFragment.onPause();
            }
        }

    }

    @Override
    protected void dataFromServer(String result) {
        // The handler is picked by a substring of the class name. Only a MyCenterFragment receives
        // the result, through loadMoreData.
        String name = fragment.getClass().getName();
        if (name.contains("TeacherFragment")) {
        } else if (name.contains("FiledFragment")) {
        } else if (name.contains("MyCenterFragment")) {
            ((MyCenterFragment) fragment).loadMoreData(result);
        }


    }

    @Override
    protected void onDestroy() {
        SimpleHUD.dismiss();
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * 两秒内连按两次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the toast shows at t and the next press comes at t+1500, which is not over
            // 2000, so the app exits. A press at t+2500 shows the toast again and restarts the
            // timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent();
                intent.setAction("finish");
                sendBroadcast(intent);
                super.finish();

            }
            // The back key is always consumed here, so the default back handling never runs; other
            // keys go to the superclass.
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's child index is used as the fragment index, so the group's child
        // order must match the three-entry fragments list.
        int count = radioHomeMeun.getChildCount();

        for (int i = 0; i < count; i++) {
            if (radioHomeMeun.getChildAt(i).getId() == checkedId) {
                showFragment(i);
                break;
            }
        }

    }
}
