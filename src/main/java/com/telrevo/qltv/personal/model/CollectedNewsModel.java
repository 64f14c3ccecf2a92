package com.telrevo.qltv.personal.model;

/**
 * 一条收藏
 */
public class CollectedNewsModel {

	private String title;
	private String addtime;

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}
}
