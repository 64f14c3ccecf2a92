package com.telrevo.qltv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Loads a picture from its URL on a worker thread into an ImageView, keeping a copy in the image
 * cache folder under the given name prefix.
 */
public class ImageLoader {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void displayImageWithName(final String url, final ImageView imageView, final String prefix) {
		new Thread() {
			@Override
			public void run() {
				try {
					byte[] bytes = IOUtils.readBytes(cachedFile(url, prefix).toURI().toURL());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The view may have been handed another URL meanwhile.
							if (url.equals(imageView.getTag()) && bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					LogUtill.i("image " + url + ": " + e);
				}
			}
		}.start();
	}

	/** The picture's copy in the image cache folder, downloaded there first when it is missing. */
	public static File cachedFile(String url, String prefix) throws IOException {
		File file = new File(Constant.IMAGE_CACHE_DIR, prefix + Integer.toHexString(url.hashCode()));
		if (!file.exists()) {
			byte[] bytes = IOUtils.readBytes(new URL(url));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		}
		return file;
	}
}
