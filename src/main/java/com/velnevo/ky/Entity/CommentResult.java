/*
 * Carries one evaluation record: the student and coach names, its date, a numeric score with its
 * id, the training id and a list of OptionsEntity items. It only stores values through plain
 * setters and getters, with no checks or derived fields.
 */
package com.velnevo.ky.Entity;

import java.util.List;

public class CommentResult {
	private String coachName;//教练名称
	private String createDate;//评价日期
	/**
	 * setOptions stores the caller's list itself, not a copy, so later changes to that list show
	 * through getOptions.
	 */
	private List<OptionsEntity> options;
	private int score;
	private int scoreId;
	private String studentName;//学员名称
	private int trainId;//学车 ID
	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}
	public String getCoachName() {
		return coachName;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setOptions(List<OptionsEntity> options) {
		this.options = options;
	}
	public List<OptionsEntity> getOptions() {
		return options;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getScore() {
		return score;
	}
	public void setScoreId(int scoreId) {
		this.scoreId = scoreId;
	}
	public int getScoreId() {
		return scoreId;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setTrainId(int trainId) {
		this.trainId = trainId;
	}
	public int getTrainId() {
		return trainId;
	}
	
	
}
