/*
 * Supplies PullToRefreshBaseView with a plain ListView as its pullable content and tells it when a
 * pull may start. A pull is allowed only while the list shows its very first row, with nothing
 * scrolled above it.
 */
package com.telrevo.qltv.util.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down. The header lies outside the ListView, so the list's
 * positions are the data positions.
 */
public class PullToRefreshListView extends PullToRefreshBaseView<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// Giving the inner list the platform list id lets code that looks up android.R.id.list
		// find it.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		// An empty list is always ready, and the zero-child check short-circuits so getChildAt(0)
		// is never null. Otherwise row 0 must be the first visible row and its top must not sit
		// under the top padding. For example, with padding 0 and top 0 the list is ready; with top
		// -5 it is not.
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop());
	}
}
