package com.telrevo.qltv.subway.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class JSONUtils {

	private static final Gson GSON = new Gson();

	/** Parses the JSON into the token's type; null when the text is empty or not that JSON. */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		try {
			return GSON.fromJson(json, token.getType());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
