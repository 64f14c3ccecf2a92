/*
 * An ImageView that adds nothing but the two-argument constructor that layout inflation calls.
 */
package com.telrevo.qltv.busticket.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the bus list's ad slot.
 */
public class RemoteImageView extends ImageView {

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
