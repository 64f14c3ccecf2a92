/*
 * Hands BaseAdWeb the page to load from the launching intent's "url" extra.
 */
package com.telrevo.qltv.violation.activity;

import com.telrevo.qltv.common.BaseAdWeb;

/** Shows the link handed in extra "url". */
public class PaperWebActivity extends BaseAdWeb {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
