/*
 * Reuses BaseAdWeb, reading its link from "linkUrl" instead of "URL".
 */
package com.telrevo.qltv.news;

import com.telrevo.qltv.common.BaseAdWeb;

/** Shows the link handed in extra "linkUrl". */
public class NewNewsContentActivity extends BaseAdWeb {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("linkUrl");
	}
}
