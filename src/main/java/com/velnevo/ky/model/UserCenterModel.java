/*
 * Holds the account requests: login, registration, verification codes, password reset and change,
 * the user's bookings, booking cancellation and the protocol text. Each call takes a fresh client
 * from the factory, adds its parameters and passes the callback to send, and none keeps state
 * between calls. mySub and checkCode read the id from the shared BaseActivity.user, while
 * updatePwd takes it as an argument.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.MyPushMessageReceiver;
import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

public class UserCenterModel {
	public void login(String telPhone, String passWord, HttpRequestCallBack requestCallBack) {
		NetClient n = NetClientFactory.getClient();
		n.param("mobile", telPhone);
		n.param("pwd", passWord);
		// The device id is read from the static MyPushMessageReceiver.channelID at call time, so
		// it is whatever that field holds then. The device type is always the string a.
		n.param("deviceId", MyPushMessageReceiver.channelID);
		n.param("deviceType", "a");
		n.send("user.login", requestCallBack);
	}

	public void resetPwd(String telPhone, String validate, String pwd, HttpRequestCallBack requestCallBack) {
		NetClient n = NetClientFactory.getClient();
		n.param("mobile", telPhone);
		n.param("code", validate);
		// The new password goes under npwd, the same key updatePwd uses, and the code from
		// getValidateCode is sent as code.
		n.param("npwd", pwd);
		n.send("user.reset.pwd", requestCallBack);
	}

	public void updatePwd(String userId, String oldPwd, String pwd, HttpRequestCallBack requestCallBack) {
		NetClient n = NetClientFactory.getClient();
		n.param("userId", userId);
		n.param("opwd", oldPwd);
		n.param("npwd", pwd);
		n.send("user.set.npwd", requestCallBack);
	}

	public void getValidateCode(String telPhone, String type, HttpRequestCallBack requestCallBack) {
		NetClient n = NetClientFactory.getClient();
		n.param("mobile", telPhone);
		n.param("type", type);
		n.send("code.get", requestCallBack);
	}

	public void register(String telPhone, String pwd, HttpRequestCallBack requestCallBack) {
		NetClient n = NetClientFactory.getClient();
		n.param("mobile", telPhone);
		n.param("pwd", pwd);
		// Sex is always sent as 1, and the caller cannot set it here.
		n.param("sex", 1);
		n.send("user.reg", requestCallBack);
	}
	
	/**
	 * 我的报名信息
	 * 
	 */
	public void mySub(int flag,int page,HttpRequestCallBack requestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("userId", BaseActivity.user.getId());
		// The flag is sent under the key type, with three rows per page.
		n.param("type", flag);
		n.param("page", page);
		n.param("rows", 3);
		n.send("get.user.orderlist", requestCallBack);
	}

	public void checkCode(int type,String mobile, String code, HttpRequestCallBack requestCallBack){
		NetClient n=NetClientFactory.getClient();
		// Sends the shared user's id along with the mobile, so a user must be set even for this
		// check, or getId throws.
		n.param("userId", BaseActivity.user.getId());
		n.param("type", type);
		n.param("mobile", mobile);
		n.param("code", code);
		n.send("code.valid", requestCallBack);
	}
	/**
	 * 取消预约
	 */
	public void cancelMySub(String trainId,HttpRequestCallBack requestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("trainId", trainId);
		n.send("cancel.order", requestCallBack);
	}
	public void getProtocol(String schoolId,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("schoolId", schoolId);
		n.send("get.protocol", httpRequestCallBack);
	}

	
}
