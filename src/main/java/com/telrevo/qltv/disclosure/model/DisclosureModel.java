/*
 * Carries one saved submission as a Serializable so it can travel as an Intent extra. imgnum is
 * kept as text and says how many of img1 to img4 are filled.
 */
package com.telrevo.qltv.disclosure.model;

import java.io.Serializable;

/**
 * A saved submission: its text and up to four picture urls (imgnum of them).
 */
public class DisclosureModel implements Serializable {

	/**
	 * Fixed, so serialized copies keep loading while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String imgnum;
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String content;

	public String getImgnum() {
		return imgnum;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getImg4() {
		return img4;
	}

	public String getContent() {
		return content;
	}
}
