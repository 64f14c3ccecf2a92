/*
 * Builds the home screen's request urls and fetches them through HttpConnUtil, using one lazily
 * created shared instance.
 */
package com.telrevo.qltv.mainPage;

import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;

/**
 * The home screen's requests to the app server.
 */
public class HttpRequest {

	private static HttpRequest instance;

	/**
	 * synchronized, so two threads arriving first at once still get the same instance.
	 */
	public static synchronized HttpRequest getInstance() {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	/**
	 * The server's answer about the user's unread private mail (errorCode, list2.noreadCount), ""
	 * on failure.
	 */
	public String getEmail(int userId) {
		// userId is sent as it is, so 0, the logged-out value, is also queried.
		return HttpConnUtil.getHttpContent(Constant.IP + "ucenter/email/noread?uid=" + userId);
	}
}
