/*
 * Runs ChannelCache.load on a new thread, because onStartCommand is called on the main thread, and
 * then stops itself.
 */
package com.telrevo.qltv.news.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telrevo.qltv.news.ChannelCache;

/** The offline cache: refreshes the stored news channel list, then stops. */
public class OffLineDataService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				ChannelCache.load(OffLineDataService.this);
				stopSelf();
			}
		}.start();
		// Not sticky: if the process is killed, the system does not restart the service to redo
		// the refresh.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
