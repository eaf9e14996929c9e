/*
 * Fetches the current user's system notices as page 1 with up to 10000 rows, so the list comes
 * back in one request. The user id is read from the shared BaseActivity.user, which must be set.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

public class MessageModel {
	
	/**
	 * 获取系统消息
	 * @param httpRequestCallBack
	 */
	public void getMessage(HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("userId", BaseActivity.user.getId());
		n.param("page", 1);
		n.param("rows", 10000);
		n.send("get.user.notice.list", httpRequestCallBack);
	}
}
