/*
 * Receives push callbacks. Binding saves the channel id in a static field, an arriving
 * notification sets a flag in the "messages" preferences, and a clicked notification opens either
 * the login screen or the notice screen. The tag, unbind and pass-through message callbacks do
 * nothing.
 */
package com.velnevo.ky;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.velnevo.ky.activity.aboutme.NoticeActivity;
import com.velnevo.ky.activity.register.LoginActivity;
import com.velnevo.ky.utils.StringUtils;

import java.util.List;

/**
 * Push消息处理receiver。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * 绑定成功后得到的channel id
     */
    public static String channelID;

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // The field is overwritten on every bind whatever errorCode is. Being static, it is shared
        // by all instances and lasts only as long as the process.
        channelID = channelId;
    }

    /**
     * 接收透传消息的函数。
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
    }

    /**
     * 接收通知到达的函数。
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String type = "1";
        // Titles containing "优惠活动" set activityFlag and all others set messagesFlag; the stored
        // value is always "1".
        if (title.contains("优惠活动"))
            type = "2";
        else
            type = "1";
        if (type.equals("1"))
            setMessageFlag(context, "messagesFlag", "1");
        else
            setMessageFlag(context, "activityFlag", "1");
    }

    private SharedPreferences messages;

    /**
     * The "messages" file is reopened on each call and one key is written, so both flags live in
     * the same file.
     */
    private void setMessageFlag(Context context, String key, String value) {
        // commit writes synchronously before returning.
        messages = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = messages.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 接收通知点击的函数。
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        // When there is no logged-in user, or the user's mobile is empty after dealWithUnkownStr,
        // the click goes to LoginActivity instead of the notices.
        if (LoginActivity.user == null || StringUtils.dealWithUnkownStr(LoginActivity.user.getMobile()).equals("")) {
            Intent inte = new Intent(context, LoginActivity.class);
            // NEW_TASK is needed because starting an activity from a receiver's context requires
            // it.
            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(inte);
        } else {
            Intent intent = new Intent(context, NoticeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String type = "1";
            if (title.contains("优惠活动"))
                type = "2";
            else
                type = "1";
            // The same title rule as onNotificationArrived gives "2" for titles containing "优惠活动"
            // and "1" otherwise.
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    /**
     * setTags() 的回调函数。
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
    }

    /**
     * delTags() 的回调函数。
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
    }

    /**
     * listTags() 的回调函数。
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

}
