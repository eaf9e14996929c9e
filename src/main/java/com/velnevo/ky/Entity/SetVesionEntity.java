package com.velnevo.ky.Entity;

/**
 * The current version of the app on the server: versionCode is compared with
 * BuildConfig.VERSION_CODE, versionName is shown, and downloadUrl is opened to update.
 */
public class SetVesionEntity {
	private int versionCode;
	private String versionName;
	private String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
}
