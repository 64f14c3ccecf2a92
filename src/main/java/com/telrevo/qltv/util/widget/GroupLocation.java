package com.telrevo.qltv.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The row of dots under the banner carousel: one dot a slide, the current one lit.
 */
public class GroupLocation extends LinearLayout {

	private int onRes;
	private int offRes;

	public GroupLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int count, int onRes, int offRes) {
		this.onRes = onRes;
		this.offRes = offRes;
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			addView(dot);
		}
		setCurrent(0);
	}

	/** Lights the dot of the slide shown. */
	void setCurrent(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? onRes : offRes);
		}
	}
}
