/*
 * Loads the SubjectModel's link. The caller must put that extra, or getLink is called on null.
 */
package com.telrevo.qltv.news;

import com.telrevo.qltv.common.BaseAdWeb;
import com.telrevo.qltv.news.model.SubjectModel;

/** Shows the link of the subject model (extra "SubjectModel"). */
public class NewsSubjectDetailActivity extends BaseAdWeb {

	@Override
	protected String getUrl() {
		return ((SubjectModel) getIntent().getSerializableExtra("SubjectModel")).getLink();
	}
}
