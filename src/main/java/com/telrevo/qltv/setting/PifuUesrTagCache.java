package com.telrevo.qltv.setting;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's chosen skin tags, kept by skin pid. */
public class PifuUesrTagCache {

	private final SharedPreferences share;

	public PifuUesrTagCache(Context context) {
		share = context.getSharedPreferences("pifu_user_tag", Context.MODE_PRIVATE);
	}

	/** 1 when any tag is kept, else 0. */
	public int isCache() {
		return share.getAll().isEmpty() ? 0 : 1;
	}

	/** The tag kept for the pid, "" when none. */
	public String querrByPid(String pid) {
		return share.getString(pid, "");
	}
}
