package com.telrevo.qltv.util;

import android.app.Activity;

import com.telrevo.qltv.personal.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and the logged-in user's state. MyApplication fills the server addresses and
 * device fields at start; userId 0 means nobody is logged in.
 */
public class Constant {
	/** The app server's base URL, ending in "/" (string setting app_server_url). */
	public static String IP = "";
	/** The news service's URL (string setting news_server_url). */
	public static String URL = "";

	public static int userId = 0;
	public static String userName = "";
	public static String nickname = "";
	public static UserInfo userInfo;
	/** 0 for the app's own accounts. */
	public static int loginType = 0;
	public static String userPhoneNum = "";
	public static String unReadNum = "";

	/** 1 starts the offline cache service on Wi-Fi; off by default. */
	public static int offlineDate = 0;
	public static boolean networkConnection = true;
	public static String osVersion = "";
	public static String deviceModel = "";
	public static String appVersion = "";
	public static String IMAGE_CACHE_DIR = "";
	public static String DOWNLOAD_DIR = "";
	public static String NEWS_LIST_SORT_ORDER = "0";

	public static boolean needNPersonalBillTip = true;
	public static boolean needPersonalCollectionTip = true;

	public static List<Activity> activityList = new ArrayList<Activity>();

	/** Finishes every activity that registered itself in activityList. */
	public static void killApp() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/** The outcome of a list request, with the message a toast shows. */
	public enum NetworkFeedback {
		SUCCESS("加载成功"), NETWORK_FAILED("网络连接失败，请检查网络"), DATA_ERROR("数据错误，请稍后重试"),
		NO_DATA("暂无数据"), NO_MORE_DATA("没有更多数据了");

		private final String value;

		NetworkFeedback(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
