/*
 * Carries an expert's id, nickname and introduction as read-only strings; no code here assigns
 * them.
 */
package com.telrevo.qltv.bs.model;

/**
 * An expert who answers questions.
 */
public class BsExpertModel {

	private String id;
	private String nickname;
	private String intro;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIntro() {
		return intro;
	}
}
