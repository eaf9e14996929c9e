/*
 * Static checks for empty text, a granted permission, GPS hardware and the screen width.
 */
package com.velnevo.ky.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;

public class Util {

	/**
	 * null or "" counts as nothing entered.
	 */
	public static boolean isNull(String str) {
		return str == null || str.equals("");
	}

	/**
	 * 是否已获得该权限
	 */
	public static boolean hasAccess(Context context, String permission) {
		// Also true when the calling process, not only this app, holds the permission.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 设备是否有GPS
	 */
	public static boolean hasGPSDevice(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Lists every provider, enabled or not, so this tells whether GPS hardware exists, not
		// whether it is switched on.
		return locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
