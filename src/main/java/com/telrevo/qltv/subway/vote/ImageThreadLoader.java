package com.telrevo.qltv.subway.vote;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.telrevo.qltv.util.ImageLoader;

import java.io.File;
import java.util.HashMap;

/**
 * Loads pictures by url on a thread, keeping them in memory and, through ImageLoader, in the
 * image cache folder.
 */
public class ImageThreadLoader {

	public interface ImageLoadedListener {
		void imageLoaded(Drawable imageBitmap);
	}

	private static ImageThreadLoader sOnDiskInstance;

	private final HashMap<String, Drawable> mCache = new HashMap<String, Drawable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized ImageThreadLoader getOnDiskInstance(Context context) {
		if (sOnDiskInstance == null) {
			sOnDiskInstance = new ImageThreadLoader();
		}
		return sOnDiskInstance;
	}

	/**
	 * The picture if it is in memory; otherwise null, and the listener gets it on the main thread
	 * once it is read from disk or downloaded.
	 */
	public Drawable loadImage(final String url, final ImageLoadedListener listener) {
		synchronized (mCache) {
			if (mCache.containsKey(url)) {
				return mCache.get(url);
			}
		}
		new Thread() {
			@Override
			public void run() {
				File file;
				try {
					file = ImageLoader.cachedFile(url, "");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				final Drawable drawable = Drawable.createFromPath(file.getPath());
				if (drawable != null) {
					synchronized (mCache) {
						mCache.put(url, drawable);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.imageLoaded(drawable);
						}
					});
				}
			}
		}.start();
		return null;
	}
}
