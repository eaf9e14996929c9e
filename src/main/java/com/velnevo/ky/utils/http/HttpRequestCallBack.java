package com.velnevo.ky.utils.http;

import android.content.Context;

import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.utils.SimpleHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the reply of one NetClient request on the main thread. A reply whose "code" is 0 goes
 * to requestSuccess, anything else (another code, no reply, a body that is not JSON) to
 * requestError. Override the entity forms to read the message or the body, or the String forms
 * to get the body or the message directly; overrides call super so the loading message closes.
 */
public abstract class HttpRequestCallBack<T> {
	private boolean showLoading;
	private Context context;

	public HttpRequestCallBack(boolean showLoading, Context context) {
		this.showLoading = showLoading;
		this.context = context;
	}

	Context getContext() {
		return context;
	}

	/**
	 * Called by NetClient before the request goes out.
	 */
	void onStart() {
		if (showLoading) {
			SimpleHUD.showLoadingMessage(context, "正在加载...", true);
		}
	}

	/**
	 * Called by NetClient with the response body, or null when no reply came.
	 */
	void onFinish(String body) {
		HttpClientEntity entity = new HttpClientEntity();
		entity.setResponseInfo(new HttpClientEntity.ResponseInfo(body));
		if (body == null) {
			entity.setMsg("网络连接失败，请稍后重试");
			requestError(entity);
			return;
		}
		try {
			JSONObject json = new JSONObject(body);
			entity.setMsg(json.optString("msg"));
			if (json.getInt("code") == 0) {
				requestSuccess(entity);
			} else {
				requestError(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			entity.setMsg("数据解析失败");
			requestError(entity);
		}
	}

	public void requestSuccess(HttpClientEntity httpClientEntity) {
		requestSuccess(httpClientEntity.getResponseInfo().result);
	}

	public void requestError(HttpClientEntity httpClientEntity) {
		requestError(httpClientEntity.getMsg());
	}

	public void requestSuccess(String result) {
		dismissLoading();
	}

	public void requestError(String msg) {
		dismissLoading();
	}

	private void dismissLoading() {
		if (showLoading) {
			SimpleHUD.dismiss();
		}
	}
}
