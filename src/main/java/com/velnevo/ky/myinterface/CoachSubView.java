/*
 * Receives the coach booking screen's results: the date list, the free times for a date or an
 * error text, and the booking outcome as raw response text.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.CoachSubTimeEntity;
import com.velnevo.ky.Entity.MyDate;

import java.util.List;

public interface CoachSubView {
	
	public void getMyDate(List<MyDate> list);
	
	public void coachSubTime(List<CoachSubTimeEntity> coachSubTimeEntity);
	
	public void coachSubTimeError(String responseString);
	
	public void coachSubSuccess(String responseString);
	
	public void coachSubError(String responseString);
}
