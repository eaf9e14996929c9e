/*
 * Plain data holder for one area entry: its name, number, the avg text and a fee. Values change
 * only through the setters, and unset fields stay null, 0 or 0.0.
 */
package com.velnevo.ky.Entity;

public class AreaClassEntiry {
	private String areaname; //区域名称
	private int areano; //区域编号
	private String avg; //几考几过
	private double fee;//费用
	public void setFee(double fee) {
		this.fee = fee;
	}
	public double getFee() {
		return fee;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreano(int areano) {
		this.areano = areano;
	}
	public int getAreano() {
		return areano;
	}
	public void setAvg(String avg) {
		this.avg = avg;
	}
	public String getAvg() {
		return avg;
	}
	
}
