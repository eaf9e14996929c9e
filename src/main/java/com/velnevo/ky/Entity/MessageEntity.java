package com.velnevo.ky.Entity;

/**
 * One notice of the user's notice list.
 */
public class MessageEntity {
	private String title;
	private String content;
	private String createDate;

	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getCreateDate() {
		return createDate;
	}
}
