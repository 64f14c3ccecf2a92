package com.telrevo.qltv.util;

import android.os.AsyncTask;

import com.telrevo.qltv.disclosure.http.BaseTask;

public class AsyncTaskUtil {

	/** True when no task was started yet or the last one has finished. */
	public static boolean isAsyncTaskFinished(AsyncTask<?, ?, ?> task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	public static boolean isAsyncTaskFinished(BaseTask task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}
}
