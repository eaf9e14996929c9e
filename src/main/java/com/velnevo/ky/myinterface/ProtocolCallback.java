/*
 * Reports the protocol request's outcome, with the payload typed only as Object.
 */
package com.velnevo.ky.myinterface;

public interface ProtocolCallback {

	public void getProtocolSuccess(Object object);
	
	public void getProtocolError(Object object);
}
