/*
 * Builds the settings screen's two requests, the app version check and the about text, each scoped
 * by the given school id on a fresh client.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

public class SetModel {
	
	/**
	 * 检查更新
	 * @param httpRequestCallBack
	 */
	public void getVersion(String schoolId,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		// The app type is fixed at the string 1 on every version check.
		n.param("appType", "1");
		n.param("schoolId", schoolId);
		n.send("get.app.version", httpRequestCallBack);
	}
	
	/**
	 * 关于
	 * @param httpRequestCallBack
	 */
	public void getAboutUs(String schoolId,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("schoolId", schoolId);
		n.send("get.about.me", httpRequestCallBack);
	}
}
