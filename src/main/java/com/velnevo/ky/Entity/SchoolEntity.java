/*
 * Holds one summary row that pairs a class with its school: ids, names, logos, addresses, exam
 * cycle and fee fields. The fields use snake_case, and the accessors keep that spelling, as in
 * getSchool_id and getFee_info. It implements Serializable with no serialVersionUID, so the id
 * Java computes changes whenever the set of fields changes.
 */
package com.velnevo.ky.Entity;

import java.io.Serializable;

public class SchoolEntity implements Serializable {
    /**
     * class_id and school_id read as 0 until set, and callers cannot tell that apart from a real
     * id of 0.
     */
    private int class_id;
    private String class_name;
    private String class_logo;
    private int school_id;      //驾校 ID
    private String school_logo; //驾校 Logo
    private String train_addr;
    private String exam_addr;
    private String fee_info;//班级费用
    private String exam_cycle; //班级考试周期
    private String train_fee; //班级训练费用
    /**
     * Stored as a String, so a school number with leading zeros or letters is kept exactly as
     * given.
     */
    private String school_num; //驾校驾校编号
    private String school_name; //驾校名称
    /**
     * The only numeric price here; fee_info and train_fee are text, so sorting or comparing by
     * price has to use this field.
     */
    private double fee; //班级价格
    


	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getFee() {
		return fee;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_num(String school_num) {
		this.school_num = school_num;
	}

	public String getSchool_num() {
		return school_num;
	}

	public void setTrain_fee(String train_fee) {
		this.train_fee = train_fee;
	}

	public String getTrain_fee() {
		return train_fee;
	}

	public void setExam_cycle(String exam_cycle) {
		this.exam_cycle = exam_cycle;
	}

	public String getExam_cycle() {
		return exam_cycle;
	}

	public void setFee_info(String fee_info) {
		this.fee_info = fee_info;
	}

	public String getFee_info() {
		return fee_info;
	}

	public void setExam_addr(String exam_addr) {
		this.exam_addr = exam_addr;
	}

	public String getExam_addr() {
		return exam_addr;
	}

	public void setTrain_addr(String train_addr) {
		this.train_addr = train_addr;
	}

	public String getTrain_addr() {
		return train_addr;
	}

	public void setSchool_logo(String school_logo) {
		this.school_logo = school_logo;
	}

	public String getSchool_logo() {
		return school_logo;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public int getSchool_id() {
		return school_id;
	}

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_logo() {
		return class_logo;
	}

	public void setClass_logo(String class_logo) {
		this.class_logo = class_logo;
	}
}
