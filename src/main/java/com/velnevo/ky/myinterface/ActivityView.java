/*
 * Receives the result of loading activities: a parsed list on success, or the raw response text on
 * failure.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.ActivityEntity;

import java.util.List;

public interface ActivityView {
	
	/**
	 * 获取数据成功
	 * @param activityEntities 
	 */
	void activitySuccess(List<ActivityEntity> activityEntities);
	
	/**
	 * 获取数据失败
	 * @param responseString 
	 */
	void activityError(String responseString);
}
