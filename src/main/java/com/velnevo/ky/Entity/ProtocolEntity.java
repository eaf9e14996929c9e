package com.velnevo.ky.Entity;

/**
 * The user agreement text, as HTML.
 */
public class ProtocolEntity {
	private String protocol;

	public String getProtocol() {
		return protocol;
	}
}
