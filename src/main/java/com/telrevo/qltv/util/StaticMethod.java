package com.telrevo.qltv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Small helpers that many screens share.
 */
public class StaticMethod {

	/** The app's one preferences file. */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("qltv", Context.MODE_PRIVATE);
	}

	public static void showToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
