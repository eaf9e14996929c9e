package com.velnevo.ky.Entity;

import java.io.Serializable;

/**
 * The user's coach at a school. Serializable because it is passed to CoachDetailActivity as an
 * extra.
 */
public class CoachEntity implements Serializable {
	private int coachId;
	private String coachName;
	private String mobile;
	private String img;
	private String grounds;//训练场地
	private String score;//综合评分
	private String orderRule;//预约规则

	public int getCoachId() {
		return coachId;
	}
	public String getCoachName() {
		return coachName;
	}
	public String getMobile() {
		return mobile;
	}
	public String getImg() {
		return img;
	}
	public String getGrounds() {
		return grounds;
	}
	public String getScore() {
		return score;
	}
	public String getOrderRule() {
		return orderRule;
	}
}
