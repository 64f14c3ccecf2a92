package com.telrevo.qltv.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/** Empties the image cache folder (creating it when missing). */
	public static void initImageCache(Context context) {
		File folder = new File(Constant.IMAGE_CACHE_DIR);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		folder.mkdirs();
	}
}
