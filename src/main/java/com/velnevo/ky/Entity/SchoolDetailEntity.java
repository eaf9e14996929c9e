/*
 * Holds the full description of one driving-school class: its ids, name, addresses, exam details,
 * services and several fee fields. It is a passive bean, so each field is set and read through its
 * own accessor pair and nothing is derived or validated.
 */
package com.velnevo.ky.Entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and data serialized from the old shape then fails to load.
 */
public class SchoolDetailEntity implements Serializable {
	/**
	 * classId and schoolId are plain ints that read as 0 until set.
	 */
	private int classId; //班级 ID
	private String applyData;
	private String classComment; //班级评价
	private String classContent; //课程内容
	private String className; //班级名称
	private String costDetails; //费用构成
	private String examAddr; //考试地点
	private String examCycle; //考试周期
	private String examPlan; //考试计划
	private String examSubjects; //考试科目
	private String extraService; //附加服务
	/**
	 * fee is the only numeric price here; fee_info, trainFee and costDetails are free text, so
	 * nothing in this class keeps them consistent with fee.
	 */
	private double fee; //价格
	/**
	 * The underscore carries into the accessor names getFee_info and setFee_info, unlike the
	 * camel-case fields around it.
	 */
	private String fee_info; //费用
	private String postAddr;
	private int schoolId; //驾训 ID
	private String takeCardAvg; //几考几过
	private String trainAddr; //训练场地址
	private String trainFee; //训练费用
	private String trainWay; //训练方式
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public int getClassId() {
		return classId;
	}
	public void setApplyData(String applyData) {
		this.applyData = applyData;
	}
	public String getApplyData() {
		return applyData;
	}
	public void setClassComment(String classComment) {
		this.classComment = classComment;
	}
	public String getClassComment() {
		return classComment;
	}
	public void setClassContent(String classContent) {
		this.classContent = classContent;
	}
	public String getClassContent() {
		return classContent;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getClassName() {
		return className;
	}
	public void setCostDetails(String costDetails) {
		this.costDetails = costDetails;
	}
	public String getCostDetails() {
		return costDetails;
	}
	public void setExamAddr(String examAddr) {
		this.examAddr = examAddr;
	}
	public String getExamAddr() {
		return examAddr;
	}
	public void setExamCycle(String examCycle) {
		this.examCycle = examCycle;
	}
	public String getExamCycle() {
		return examCycle;
	}
	public void setExamPlan(String examPlan) {
		this.examPlan = examPlan;
	}
	public String getExamPlan() {
		return examPlan;
	}
	public void setExamSubjects(String examSubjects) {
		this.examSubjects = examSubjects;
	}
	public String getExamSubjects() {
		return examSubjects;
	}
	public void setExtraService(String extraService) {
		this.extraService = extraService;
	}
	public String getExtraService() {
		return extraService;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public double getFee() {
		return fee;
	}
	public void setFee_info(String fee_info) {
		this.fee_info = fee_info;
	}
	public String getFee_info() {
		return fee_info;
	}
	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
	public int getSchoolId() {
		return schoolId;
	}
	public void setTakeCardAvg(String takeCardAvg) {
		this.takeCardAvg = takeCardAvg;
	}
	public String getTakeCardAvg() {
		return takeCardAvg;
	}
	public void setTrainAddr(String trainAddr) {
		this.trainAddr = trainAddr;
	}
	public String getTrainAddr() {
		return trainAddr;
	}
	public void setTrainFee(String trainFee) {
		this.trainFee = trainFee;
	}
	public String getTrainFee() {
		return trainFee;
	}
	public void setTrainWay(String trainWay) {
		this.trainWay = trainWay;
	}
	public String getTrainWay() {
		return trainWay;
	}
	public String getPostAddr() {
		return postAddr;
	}
	public void setPostAddr(String postAddr) {
		this.postAddr = postAddr;
	}

	
}
