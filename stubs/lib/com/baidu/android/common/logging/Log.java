/*
 * Stand-in for a push SDK's logging class (not served by any registry): hands on to
 * android.util.Log.
 */
package com.baidu.android.common.logging;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
