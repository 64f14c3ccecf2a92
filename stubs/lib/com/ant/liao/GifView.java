/*
 * Stand-in for the GifView widget library (not served by any registry): shows the picture that
 * the given bytes hold (a GIF's first frame). Only the members the app calls.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(byte[] gif) {
		if (gif != null) {
			setImageBitmap(BitmapFactory.decodeByteArray(gif, 0, gif.length));
		}
	}
}
