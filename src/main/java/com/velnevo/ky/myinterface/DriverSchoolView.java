/*
 * Receives the driving-school page results: area classes and banner items on success. The two
 * error methods carry no detail.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.ADInfo;
import com.velnevo.ky.Entity.AreaClassEntiry;

import java.util.List;

public interface DriverSchoolView {
	
	/**
	 * 请求地区成功
	 * @param classes
	 */
	void initDataSuccess(List<AreaClassEntiry> classes);
	
	/**
	 * 请求地区失败
	 */
	void initDataError();
	
	/**
	 * 请求驾校Banner成功
	 * @param list
	 */
	void getActionSuccess(List<ADInfo> list);
	
	/**
	 * 请求驾校Banner失败
	 */
	void getActionError();
}
