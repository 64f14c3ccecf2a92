/*
 * Carries one of the user's own questions as a read-only id, author name and text.
 */
package com.telrevo.qltv.bs.model;

/**
 * One of the logged-in user's questions.
 */
public class BsMineModel {

	private String id;
	private String username;
	private String content;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}
}
