package com.velnevo.ky.Entity;

/**
 * One bookable day: date as MM-dd, week as the weekday name, dateTime as a full timestamp and ymd
 * as yyyy-MM-dd, the form the slot query sends.
 */
public class MyDate {
	private String date;
	private String week;
	private String dateTime;
	private String ymd;

	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getWeek() {
		return week;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setYmd(String ymd) {
		this.ymd = ymd;
	}
	public String getYmd() {
		return ymd;
	}
}
