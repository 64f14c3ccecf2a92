/*
 * Reads and writes strings in the private preferences file bus_tickets, storing a list as JSON
 * text under a single key.
 */
package com.telrevo.qltv.busticket.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrevo.qltv.subway.util.JSONUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The bus ticket module's stored values; a string array is kept as a JSON array.
 */
public class SharedPreferencesUtil {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("bus_tickets", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// Returns null when the key was never stored.
		return preferences(context).getString(key, null);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		preferences(context).edit().putString(key, value).commit();
	}

	/** The stored values in order; empty when none are stored. */
	public static List<String> getStringArray(Context context, String key) {
		List<String> values = JSONUtils.fromJson(preferences(context).getString(key, null),
				new TypeToken<ArrayList<String>>() {
				});
		// A null parse becomes a new empty list, so callers never get null.
		return values == null ? new ArrayList<String>() : values;
	}

	public static void setStringArray(Context context, String key, Collection<String> values) {
		// Example: a ListSet holding B and then A is stored as ["B","A"], keeping insertion order.
		preferences(context).edit().putString(key, new Gson().toJson(values)).commit();
	}
}
