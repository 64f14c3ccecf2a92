/*
 * The link comes from the serialized ImageNewsListItemModel, so the extra must be present: if it
 * is missing, getLink is called on null.
 */
package com.telrevo.qltv.news;

import com.telrevo.qltv.common.BaseAdWeb;
import com.telrevo.qltv.news.model.ImageNewsListItemModel;

/** Shows the link of the image news model (extra "ImageNewsListItemModel"). */
public class NewsImageNewsDetailActivity extends BaseAdWeb {

	@Override
	protected String getUrl() {
		return ((ImageNewsListItemModel) getIntent().getSerializableExtra(
				"ImageNewsListItemModel")).getLink();
	}
}
