/*
 * Receives the settings results: version info, the about-us entity, or an error string.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.HttpClientEntity;
import com.velnevo.ky.Entity.SetVesionEntity;

public interface SetView {
	
	public void getVersionSuccess(SetVesionEntity svEntity);
	
	public void getAboutUsSuccess(HttpClientEntity htEntity);
	
	public void getDataError(String error);
}
