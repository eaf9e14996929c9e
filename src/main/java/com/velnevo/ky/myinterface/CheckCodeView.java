package com.velnevo.ky.myinterface;

/**
 * Outcome of a code check; both methods receive the raw response string.
 */
public interface CheckCodeView {
	
	/**
	 * 检验成功 
	 * @param responseString 
	 */
	public void checkCodeSuccess(String responseString);
	
	/**
	 * 检验失败
	 * @param responseString 
	 */
	public void checkCodeError(String responseString);
}
