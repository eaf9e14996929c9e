/*
 * Hands raw response text from a server request to the implementer.
 */
package com.velnevo.ky.myinterface;

public interface FragmentCallback {
	/**
	 * 请求数据
	 * @param responseString
	 */
	public void getDataFromServer(String responseString);
}
