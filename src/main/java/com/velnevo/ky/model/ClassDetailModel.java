/*
 * Builds two school requests, each on a fresh client from the factory: one for the coaches of a
 * school for the current user, and one for a school's training grounds near a given position.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

public class ClassDetailModel {

	/**
	 * The user id is read from the shared BaseActivity.user, so a user must be set before this
	 * call, or getId throws on a null reference.
	 */
	public void getSubTeacher(int pageNum,int schoolId, HttpRequestCallBack requestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("userId", BaseActivity.user.getId());
		n.param("schoolId", schoolId);
		n.send("get.user.coach", requestCallBack);
	}

	/**
	 * Latitude and longitude are sent as the strings given, with no parsing or range check here.
	 */
	public void getTrainGround( String schoolId,String latitude, String longitude,HttpRequestCallBack requestCallBack) {
		NetClient n=NetClientFactory.getClient();
		n.param("schoolId", schoolId);
		n.param("latitude", latitude);
		n.param("longitude", longitude);
		n.send("get.school.groundlist",requestCallBack);
	}
}
