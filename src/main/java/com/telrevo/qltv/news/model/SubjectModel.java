/*
 * Serializable so it can travel in the "SubjectModel" extra. Only link is read back, by
 * NewsSubjectDetailActivity.
 */
package com.telrevo.qltv.news.model;

import java.io.Serializable;

/** A news subject as the home banner hands it to the subject screen. */
public class SubjectModel implements Serializable {

	private String link;
	private String titleString;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}
}
