/*
 * Receives the coach data as one CoachEntity, or the raw response text on failure.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.CoachEntity;

public interface SubTeacherView {
	void getSubTeacherListSuccess(CoachEntity subTeacherEntity);
	
	void getSubTeacherListError(String responseString);
}
