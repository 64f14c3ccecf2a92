/*
 * Stand-in for the afinal library's FinalBitmap (not served by any registry): loads a URL's
 * picture on a worker thread into a view, showing the loading image meanwhile and the failure
 * image when the picture can't be had. Only the members the app calls.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	/** An ImageView gets the picture as its image, any other view as its background. */
	public void display(final View view, final String url) {
		show(view, null, loadingImage);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(view, result, loadfailImage);
					}
				});
			}
		}.start();
	}

	private void show(View view, Bitmap bitmap, int fallback) {
		if (bitmap == null && fallback == 0) {
			return;
		}
		if (view instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				((ImageView) view).setImageResource(fallback);
			}
		} else if (bitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		} else {
			view.setBackgroundResource(fallback);
		}
	}
}
