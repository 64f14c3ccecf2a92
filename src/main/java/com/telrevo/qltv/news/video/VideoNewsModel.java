/*
 * A Serializable holder passed in the "model" extra. Only link is read back, by
 * VideoNewsDetailsActivity. The other fields travel with it but have no getters.
 */
package com.telrevo.qltv.news.video;

import java.io.Serializable;

/** A video news item as the home banner hands it to the video screen. */
public class VideoNewsModel implements Serializable {

	private String id;
	private String title;
	private String content;
	private String imgSrc;
	private String duration;
	private String date;
	private String recImgSrc;
	private String link;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRecImgSrc(String recImgSrc) {
		this.recImgSrc = recImgSrc;
	}

	/**
	 * Null unless setLink ran before the model went into the intent.
	 */
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
