package com.telrevo.qltv.subway.util;

public class AppUtils {

	/** True for null, "" and text of spaces only. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
