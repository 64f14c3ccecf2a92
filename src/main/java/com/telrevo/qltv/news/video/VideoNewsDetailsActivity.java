/*
 * Loads the link of the VideoNewsModel passed as the "model" extra, which must be present.
 */
package com.telrevo.qltv.news.video;

import com.telrevo.qltv.common.BaseAdWeb;

/** Shows the link of the video model (extra "model"). */
public class VideoNewsDetailsActivity extends BaseAdWeb {

	@Override
	protected String getUrl() {
		return ((VideoNewsModel) getIntent().getSerializableExtra("model")).getLink();
	}
}
