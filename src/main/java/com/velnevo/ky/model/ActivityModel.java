/*
 * Requests one page of the activity list, ten rows per page, on a fresh client from the factory,
 * and passes the caller's callback to send.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

public class ActivityModel {
	
	/**
	 * 获取活动
	 */
	public void getActivity(int page,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("page", page);
		n.param("rows", 10);
		n.send("get.activity.list", httpRequestCallBack);
	}
}
