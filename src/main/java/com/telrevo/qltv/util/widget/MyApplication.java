package com.telrevo.qltv.util.widget;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telrevo.qltv.R;
import com.telrevo.qltv.news.ChannelCache;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;

import java.io.File;

/**
 * The app's start: reads the server settings and the device's state into Constant.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Constant.IP = getString(R.string.app_server_url);
		Constant.URL = getString(R.string.news_server_url);
		Constant.networkConnection = HttpConnUtil.checkNetworkConnectionState(this);
		Constant.osVersion = Build.VERSION.RELEASE;
		Constant.deviceModel = Build.MODEL;
		try {
			Constant.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Constant.appVersion = "";
		}
		Constant.IMAGE_CACHE_DIR = new File(getCacheDir(), "images").getPath();
		Constant.DOWNLOAD_DIR = new File(getFilesDir(), "download").getPath();
		new File(Constant.IMAGE_CACHE_DIR).mkdirs();
		new File(Constant.DOWNLOAD_DIR).mkdirs();
		// The news channels are known once this load ends; 资讯 opens only then.
		new Thread() {
			@Override
			public void run() {
				ChannelCache.load(MyApplication.this);
			}
		}.start();
	}
}
