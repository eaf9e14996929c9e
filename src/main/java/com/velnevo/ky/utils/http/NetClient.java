package com.velnevo.ky.utils.http;

import android.os.AsyncTask;

import com.velnevo.ky.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the service: collect the arguments with param, then send posts
 * {"command":{"action":A,"args":{...}}} to the service_url resource in the background and hands
 * the reply to the callback on the main thread. A null value is left out of args.
 */
public class NetClient {
	private static final String CHARSET = "utf-8";
	private static final int TIME_OUT = 15 * 1000;
	private JSONObject args = new JSONObject();

	public void param(String key, String value) {
		put(key, value);
	}

	public void param(String key, int value) {
		put(key, value);
	}

	public void param(String key, JSONArray value) {
		put(key, value);
	}

	/**
	 * JSONObject.put removes the key for a null value, so a null param is not sent.
	 */
	private void put(String key, Object value) {
		try {
			args.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void send(String action, HttpRequestCallBack callBack) {
		String body;
		try {
			JSONObject command = new JSONObject();
			command.put("action", action);
			command.put("args", args);
			JSONObject param_data = new JSONObject();
			param_data.put("command", command);
			body = param_data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String url = callBack.getContext().getString(R.string.service_url);
		callBack.onStart();
		new SendTask(callBack).execute(url, body);
	}

	/**
	 * [0] the URL, [1] the request body. The result is the reply body, or null when the request
	 * failed or the status was not 200.
	 */
	private static class SendTask extends AsyncTask<String, Void, String> {
		private HttpRequestCallBack callBack;

		SendTask(HttpRequestCallBack callBack) {
			this.callBack = callBack;
		}

		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(params[0]).openConnection();
				conn.setConnectTimeout(TIME_OUT);
				conn.setReadTimeout(TIME_OUT);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				OutputStream out = conn.getOutputStream();
				out.write(params[1].getBytes(CHARSET));
				out.close();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				in.close();
				return new String(bytes.toByteArray(), CHARSET);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			callBack.onFinish(result);
		}
	}
}
