/*
 * A plain holder with setters and getters only.
 */
package com.telrevo.qltv.number;

/**
 * One programme: its logo (a drawable), title and page link. RestService fills it from the
 * programme lists by these field names.
 */
public class NumberMainModel {

	/**
	 * A drawable resource id rather than a url. It stays 0 until setLogo runs.
	 */
	private int logo;
	private String title;
	private String link;

	public int getLogo() {
		return logo;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
