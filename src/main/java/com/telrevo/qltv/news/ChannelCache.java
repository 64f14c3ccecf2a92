/*
 * Stores the server's channel array as JSON text in the app's shared preferences under one key.
 * load writes it and isCache counts it, so a count above 0 means channels are available.
 */
package com.telrevo.qltv.news;

import android.content.Context;

import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news channels known to the app, kept in the preferences as the server sent them. The app's
 * start loads them (load, off the main thread); the news tabs open once there are any.
 */
public class ChannelCache {

	private static final String KEY = "news_channels";
	private final Context context;

	public ChannelCache(Context context) {
		this.context = context;
	}

	/** The number of cached channels. */
	public int isCache() {
		try {
			// A missing key reads as "[]" and gives 0. An unparsable value also gives 0, through
			// the catch.
			return new JSONArray(StaticMethod.getSharedPreferences(context).getString(KEY, "[]"))
					.length();
		} catch (JSONException e) {
			return 0;
		}
	}

	/** Fetches the channel list from the app server and keeps it; a failed fetch keeps the old one. */
	public static void load(Context context) {
		try {
			// Blocks on the network, which is why OffLineDataService calls it from its own thread.
			JSONObject json = new JSONObject(HttpConnUtil.getHttpContent(Constant.IP
					+ "news/channel/list"));
			// Only errorCode "0" overwrites the stored list. A reply without a data array throws
			// JSONException before the write, so the old list stays.
			if ("0".equals(json.getString("errorCode"))) {
				StaticMethod.getSharedPreferences(context).edit()
						.putString(KEY, json.getJSONArray("data").toString()).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
