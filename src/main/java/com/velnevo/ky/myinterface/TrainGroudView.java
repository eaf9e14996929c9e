/*
 * Receives the training ground list, or the raw response text when loading fails.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.TrainGroudEntity;

import java.util.List;

public interface TrainGroudView {
	void initDataSuccess(List<TrainGroudEntity> list);

	void initDataError(String responseString);
}
