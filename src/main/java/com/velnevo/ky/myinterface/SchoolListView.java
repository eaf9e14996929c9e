/*
 * Receives a school list and banner items separately, with one error method for both.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.ADInfo;
import com.velnevo.ky.Entity.SchoolEntity;

import java.util.List;

public interface SchoolListView {

	void getSchoolSuccess(List<SchoolEntity> schoolEntities);

	void getBannerSuccess(List<ADInfo> list);

	void onError(String responseString);
}
