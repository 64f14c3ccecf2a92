/*
 * Sends the disclosure section's form posts through the shared HttpClientUtil. The two base
 * constants differ only in trailing slashes, so each path joins with exactly one.
 */
package com.telrevo.qltv.disclosure.http;

import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpClientUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * 爆料服务
 */
public class RestService {

	/** The upload host, ending in "/". */
	public static final String OTHER_SERVER_URL = Constant.IP;

	/** The app server without the trailing "/". */
	public static final String OUR_SERVER_URL = Constant.IP.replaceAll("/+$", "");

	/**
	 * Counts a tap on a button (3: 提问) on a thread of its own.
	 */
	public static void statisticsBtn(int btn) {
		// final so the anonymous thread below can read it.
		final HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("btn", String.valueOf(btn));
		postData.put("platform", "2");
		// A separate thread keeps the caller from waiting. A failure is only printed, and the
		// reply is dropped.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpClientUtil.executePost(OTHER_SERVER_URL + "disclosure/main/statistics", postData);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 更新手机号码
	 */
	public static String updatePhone(String phone, String uid) throws IOException {
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("uid", uid);
		postData.put("phone", phone);
		// The leading slash pairs with OUR_SERVER_URL's stripped end: a base ending "x/" becomes
		// "x", then "x/disclosure/...". An IOException reaches the caller, unlike in
		// statisticsBtn.
		return HttpClientUtil.executePost(OUR_SERVER_URL + "/disclosure/main/updatephone", postData);
	}
}
