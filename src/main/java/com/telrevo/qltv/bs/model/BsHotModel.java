/*
 * Carries one listed question as read-only strings, with ids for the question and its expert; no
 * code here assigns them.
 */
package com.telrevo.qltv.bs.model;

/**
 * One question in the hot, new and expert-answer lists.
 */
public class BsHotModel {

	private String id;
	private String eid;
	private String username;
	private String expert_name;
	/**
	 * create_time stays a string; nothing here parses it.
	 */
	private String create_time;
	private String content;

	public String getId() {
		return id;
	}

	public String getEid() {
		return eid;
	}

	public String getUsername() {
		return username;
	}

	public String getExpert_name() {
		return expert_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}
}
