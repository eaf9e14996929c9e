/*
 * Holds the account as plain text, one getter and setter per field with no checks, so any value,
 * null included, is kept as given. BaseActivity keeps one shared instance, fills it from the
 * "userInfo" preferences in getUserInfo and writes every field back in storeUserAccount.
 */
package com.velnevo.ky.Entity;

/**
 * The logged-in account. Every field is text, as the login reply and the stored account keep it;
 * pwd is the password as typed, set after login.
 */
public class User {
	private String id;
	private String name;
	/**
	 * Stored in the preferences under the key "phone", not "mobile".
	 */
	private String mobile;
	/**
	 * BaseActivity.isLogin reads this field first and treats an empty value as logged out.
	 */
	private String pwd;
	private String sex;
	private String status;
	private String token;
	private String awardMoney;
	private String fetchMoney;
	private String fnum;

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getPwd() {
		return pwd;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSex() {
		return sex;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getToken() {
		return token;
	}
	public void setAwardMoney(String awardMoney) {
		this.awardMoney = awardMoney;
	}
	public String getAwardMoney() {
		return awardMoney;
	}
	public void setFetchMoney(String fetchMoney) {
		this.fetchMoney = fetchMoney;
	}
	public String getFetchMoney() {
		return fetchMoney;
	}
	public void setFnum(String fnum) {
		this.fnum = fnum;
	}
	public String getFnum() {
		return fnum;
	}
}
