/*
 * Writes and clears rows of news_title_sztv through DatabaseHelper. Each call opens a fresh
 * writable database and closes it before returning.
 */
package com.telrevo.qltv.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrevo.qltv.util.DatabaseHelper;

/**
 * The news lists' cache of fetched list pages (table news_title_sztv), one row per page and
 * channel and sort order. Rows stored here are online rows (offline=0, not special).
 */
public class NewNewsListAcitvity {

	public static void insertNewsTitle(String newsTitle, String channelId, String sort,
			Context context) {
		SQLiteDatabase sql = new DatabaseHelper(context).getWritableDatabase();
		// Bound arguments keep quotes in the page text from breaking the statement. special and
		// offline are always written as 0.
		sql.execSQL("INSERT INTO news_title_sztv (channel_id, news_title, sort, special, offline)"
				+ " VALUES (?, ?, ?, 0, 0)", new Object[] { channelId, newsTitle, sort });
		sql.close();
	}

	/** Drops the channel's online rows, so that its list is fetched again. */
	public static void deleteNewsTitle(String channelId, Context context) {
		SQLiteDatabase sql = new DatabaseHelper(context).getWritableDatabase();
		// Rows whose offline value is not 0 survive, so only the channel's fetched pages are
		// dropped. Rows of other channels are untouched.
		sql.execSQL("DELETE FROM news_title_sztv WHERE channel_id=? AND offline=0",
				new Object[] { channelId });
		// Closed on every call, since no database handle is kept between calls.
		sql.close();
	}
}
