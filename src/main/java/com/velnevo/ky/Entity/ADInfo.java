package com.velnevo.ky.Entity;

/**
 * One banner: the picture shown and the page a tap opens.
 */
public class ADInfo {
	private String imgUrl;
	private String actUrl;

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getActUrl() {
		return actUrl;
	}
}
