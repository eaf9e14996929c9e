package com.velnevo.ky.Entity;

/**
 * The outcome of one request: the message of the reply (or why there was none) and the reply
 * itself, whose result is the whole response body.
 */
public class HttpClientEntity {
	private String msg;
	private ResponseInfo responseInfo;

	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}
	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public static class ResponseInfo {
		/**
		 * The response body as received, null when no reply came.
		 */
		public String result;

		public ResponseInfo(String result) {
			this.result = result;
		}
	}
}
