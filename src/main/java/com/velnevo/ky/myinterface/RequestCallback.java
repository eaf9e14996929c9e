/*
 * A generic outcome callback in which both paths receive an untyped response object.
 */
package com.velnevo.ky.myinterface;

public interface RequestCallback {
	public void requestSuccess(Object responseObject);
	public void requestError(Object responseObject);
}
