/*
 * Describes one training ground of a school: its name, address, description, photo strings,
 * coordinates and a display distance. It only stores values. distance is a String set from
 * outside, and nothing here computes it from latitude and longitude.
 */
package com.velnevo.ky.Entity;

import java.util.List;

//驾训场地
public class TrainGroudEntity {    
	private String distance; //距离
	private String groundAddr; //场地地址
    private String groundDesc; //场地介绍
    private int groundId; //场地 ID
    private String groundName; //场地名称
    /**
     * setImages keeps the given list itself, so the entity and the caller share it, and null stays
     * null.
     */
    private List<String> images; //场地照片
    /**
     * Latitude and longitude read 0.0 when never set, which is also a valid coordinate.
     */
    private double latitude; //纬度
    private double longitude; //经度
    private int schoolId; //驾训 ID
    public void setDistance(String distance) {
		this.distance = distance;
	}
    public String getDistance() {
		return distance;
	}
	public void setGroundAddr(String groundAddr) {
		this.groundAddr = groundAddr;
	}
	public String getGroundAddr() {
		return groundAddr;
	}
	public void setGroundDesc(String groundDesc) {
		this.groundDesc = groundDesc;
	}
	public String getGroundDesc() {
		return groundDesc;
	}
	public void setGroundId(int groundId) {
		this.groundId = groundId;
	}
	public int getGroundId() {
		return groundId;
	}
	public void setGroundName(String groundName) {
		this.groundName = groundName;
	}
	public String getGroundName() {
		return groundName;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public List<String> getImages() {
		return images;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public int getSchoolId() {
		return schoolId;
	}
	
	
	
}
