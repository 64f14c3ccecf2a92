package com.telrevo.qltv.util;

import android.util.Log;

/**
 * Logs under the app's tag.
 */
public class LogUtill {

	public static void i(String msg) {
		Log.i("qltv", msg);
	}
}
