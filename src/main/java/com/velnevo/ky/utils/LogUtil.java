/*
 * Writes a debug message to the log under the tag "ky".
 */
package com.velnevo.ky.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "ky";

	public static void showLog(String msg) {
		Log.d(TAG, msg);
	}
}
