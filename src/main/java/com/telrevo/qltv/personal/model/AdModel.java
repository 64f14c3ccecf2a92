package com.telrevo.qltv.personal.model;

/**
 * 用户中心广告
 */
public class AdModel {

	private String title;
	private String href;

	public String getTitle() {
		return title;
	}

	public String getHref() {
		return href;
	}
}
