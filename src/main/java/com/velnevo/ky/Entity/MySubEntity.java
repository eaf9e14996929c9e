package com.velnevo.ky.Entity;

import java.io.Serializable;

/**
 * One booking of the user. Serializable because the comment screens receive it as an extra.
 * trainId identifies the booking in requests; trainSerial is the number shown to the user.
 */
public class MySubEntity implements Serializable {
	private int trainId;
	private String trainSerial;
	private String coachName;
	private String coachPhone;
	private String startTime;
	private String endTime;
	private String groundName;
	private double latitude;
	private double longitude;

	public int getTrainId() {
		return trainId;
	}
	public String getTrainSerial() {
		return trainSerial;
	}
	public String getCoachName() {
		return coachName;
	}
	public String getCoachPhone() {
		return coachPhone;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getGroundName() {
		return groundName;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
}
