/*
 * Reuses BaseAdWeb, reading its link from the lowercase "url" extra.
 */
package com.telrevo.qltv.newweb;

import com.telrevo.qltv.common.BaseAdWeb;

/** Shows the link handed in extra "url". */
public class NewWebActivity extends BaseAdWeb {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
