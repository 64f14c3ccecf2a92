/*
 * Carries an image news item between screens as a Serializable extra. Of its fields, only link has
 * a getter, and NewsImageNewsDetailActivity reads it.
 */
package com.telrevo.qltv.news.model;

import java.io.Serializable;

/** An image news item as the home banner hands it to the image news screen. */
public class ImageNewsListItemModel implements Serializable {

	private String newsIdString;
	private String newsTitleString;
	private String imageSrcString;
	private int type;
	private String link;

	public void setNewsIdString(String newsIdString) {
		this.newsIdString = newsIdString;
	}

	public void setNewsTitleString(String newsTitleString) {
		this.newsTitleString = newsTitleString;
	}

	public void setImageSrcString(String imageSrcString) {
		this.imageSrcString = imageSrcString;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Null unless setLink ran before the model was put into the intent.
	 */
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
