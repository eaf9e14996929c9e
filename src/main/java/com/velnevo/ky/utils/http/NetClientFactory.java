package com.velnevo.ky.utils.http;

public class NetClientFactory {

	/**
	 * A new client for every request, so the parameters of one request never reach another.
	 */
	public static NetClient getClient() {
		return new NetClient();
	}
}
