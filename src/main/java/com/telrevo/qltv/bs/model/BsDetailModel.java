/*
 * Holds one question and its answer as read-only strings: asker, answering expert, both times,
 * question and answer text.
 */
package com.telrevo.qltv.bs.model;

/**
 * A question with the expert's answer.
 */
public class BsDetailModel {

	/**
	 * Nothing in the class assigns these fields; the getters only read them.
	 */
	private String username;
	private String expert_name;
	private String eid;
	private String create_time;
	private String answer_time;
	private String content;
	private String answer;

	public String getUsername() {
		return username;
	}

	public String getExpert_name() {
		return expert_name;
	}

	public String getEid() {
		return eid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getAnswer_time() {
		return answer_time;
	}

	public String getContent() {
		return content;
	}

	public String getAnswer() {
		return answer;
	}
}
