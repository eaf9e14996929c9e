/*
 * Mutable holder for one bookable time slot in a coach's schedule, with string dates and labels,
 * two counts and a disabled flag. It has no logic, so keeping the fields consistent with each
 * other is left to whoever fills it.
 */
package com.velnevo.ky.Entity;

//预约时间实体
public class CoachSubTimeEntity {
	private int limit;
	private String startDate;
	private int count;
	private String endStr;
	/**
	 * In CoachDetailActivity, a booking sends the selected slot's startDate and endDate, not
	 * startStr or endStr.
	 */
	private String endDate;
	private boolean disabled;
	private String startStr;
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getLimit() {
		return limit;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public void setEndStr(String endStr) {
		this.endStr = endStr;
	}
	public String getEndStr() {
		return endStr;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	public boolean getDisabled() {
		return disabled;
	}
	public void setStartStr(String startStr) {
		this.startStr = startStr;
	}
	public String getStartStr() {
		return startStr;
	}
	
	

}
