package com.velnevo.ky.Entity;

/**
 * One row of the activity list: its title, the page it opens and its picture.
 */
public class ActivityEntity {
	private String actTitle;
	private String actUrl;
	private String picture;

	public String getActTitle() {
		return actTitle;
	}
	public String getActUrl() {
		return actUrl;
	}
	public String getPicture() {
		return picture;
	}
}
