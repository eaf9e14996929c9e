/*
 * Issues the driving-school page's requests: the area list, the index banner, a school's class
 * list, a school's detail for a class, and a detail banner. Each call takes a fresh client from
 * the factory, adds its parameters and hands the callback to send.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

//驾校页面网络请求Model
public class LicenseModel {
	public void getClassData(int pageNum,
			HttpRequestCallBack requestCallBack) {
		// No parameters are added, so the request carries only its method name and the callback.
		NetClient n= NetClientFactory.getClient();
		n.send("get.main.area", requestCallBack);
	}
	
	/**
	 * 请求驾校Banner
	 * @param httpRequestCallBack
	 */
	public void getActionData(HttpRequestCallBack httpRequestCallBack) {
		NetClient n= NetClientFactory.getClient();
		n.send("get.index.banner", httpRequestCallBack);
	}

	public void getAreaClassList( String arenoId, HttpRequestCallBack requestCallBack) {
		NetClient n= NetClientFactory.getClient();
		// The argument is sent under the key schoolId.
		n.param("schoolId", arenoId);
		n.send("get.class.list", requestCallBack);
	}
	
	public void getSchooDetail(int schoolId,int classId,HttpRequestCallBack httpRequestCallBack){
		NetClient n= NetClientFactory.getClient();
		n.param("schoolId", schoolId);
		n.param("classId", classId);
		n.send("get.school.detail", httpRequestCallBack);
	}
	/**
	 * 获取banner
	 * @param areano
	 * @param httpRequestCallBack
	 */
	public void getBanner(int areano,HttpRequestCallBack httpRequestCallBack){
		NetClient n= NetClientFactory.getClient();
		n.param("areano", areano);
		// The school id is fixed at the string 13 on every call, whatever areano is passed.
		n.param("schoolId", "13");
		n.send("get.detail.banner", httpRequestCallBack);
	}
}
