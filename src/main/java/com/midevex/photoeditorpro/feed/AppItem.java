/*
 * Holds one app entry read from a feed: its name, link and image address. The feed parsers fill it
 * through the setters, and every field stays null until set.
 */
package com.midevex.photoeditorpro.feed;

public class AppItem {
	private String appName;
	private String appUrl;
	private String imgUrl;

	public AppItem() {
	}

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
