/*
 * Receives a parsed school detail on success, or the raw response text on failure.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.SchoolDetailEntity;

public interface SchoolDetailView {

	public void getDetailSuccess(SchoolDetailEntity entity);

	public void getDetailError(String responseString);
}
