/*
 * Signals whether a password change worked, and neither method carries detail.
 */
package com.velnevo.ky.myinterface;

public interface UpdatePwdView {
	public void updatePwdSuccess();
	
	public void updatePwdError();
}
