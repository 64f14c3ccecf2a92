package com.telrevo.qltv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

/**
 * Plain GET requests and the device's network state.
 */
public class HttpConnUtil {

	/** The body of a GET request, or "" on any failure. */
	public static String getHttpContent(String url) {
		try {
			return HttpClientUtil.read(HttpClientUtil.open(url));
		} catch (IOException e) {
			LogUtill.i("get " + url + ": " + e);
			return "";
		}
	}

	/** True when the device has a connected network. */
	public static boolean checkNetworkConnectionState(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
