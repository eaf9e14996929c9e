/*
 * Wraps three grading requests for a training, each on a fresh client: fetching the grading
 * options, submitting the chosen options, and fetching the user's earlier grades. The two
 * user-specific calls read the id from the shared BaseActivity.user.
 */
package com.velnevo.ky.model;

import com.velnevo.ky.BaseActivity;
import com.velnevo.ky.utils.http.HttpRequestCallBack;
import com.velnevo.ky.utils.http.NetClient;
import com.velnevo.ky.utils.http.NetClientFactory;

import org.json.JSONArray;

public class CommentModel {
	
	/**
	 * 获取评价选项
	 * @param trainId
	 * @param httpRequestCallBack
	 */
	public void getCommentOptions(String trainId,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("trainId", trainId);
		n.send("get.grade.option", httpRequestCallBack);
	}
	
	/**
	 * 提交评价
	 * @param trainId
	 * @param httpRequestCallBack
	 */
	public void commentCommit(String trainId,JSONArray options,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		// Needs BaseActivity.user to be set, because a null user makes getId throw before anything
		// is sent.
		n.param("userId", BaseActivity.user.getId());
		n.param("trainId", trainId);
		// The whole JSONArray goes in as one parameter value, and how it is serialized is left to
		// the client.
		n.param("options", options);
		n.send("user.grade", httpRequestCallBack);
	}
	
	/**
	 * 获取评价结果
	 * @param trainId
	 * @param httpRequestCallBack
	 */
	public void getCommentResult(String trainId,HttpRequestCallBack httpRequestCallBack){
		NetClient n=NetClientFactory.getClient();
		n.param("userId", BaseActivity.user.getId());
		n.param("trainId", trainId);
		n.send("get.user.grade", httpRequestCallBack);
	}
}
