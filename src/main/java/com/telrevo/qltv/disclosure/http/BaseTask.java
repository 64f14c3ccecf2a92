/*
 * Lets callers write the blocking work and the error display as two overrides and pass the
 * follow-up steps to execute(). onPreExecute runs on the calling thread and opens the dialog.
 * getData then runs on a background thread. onPostExecute or onCancelled closes the dialog before
 * any Runnable runs. An exception in getData becomes the NETWORK_FAILED message, so it takes the
 * error path.
 */
package com.telrevo.qltv.disclosure.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.telrevo.qltv.util.Constant;

/**
 * Runs getData() in the background, with a progress dialog when a message is given. A null or
 * empty result runs the first Runnable handed to execute(); an error message goes to
 * onStateError() and then the second Runnable, which also runs when the task is cancelled.
 * It wraps an AsyncTask rather than extending it, because AsyncTask's static execute(Runnable)
 * would take every call with one Runnable.
 */
public abstract class BaseTask {

	private final String message;
	private final Context context;
	private ProgressDialog dialog;
	/**
	 * Holds nothing until execute(). run() checks the length, so passing zero or one Runnable is
	 * fine and missing slots are skipped.
	 */
	private Runnable[] runnables = new Runnable[0];

	/**
	 * Each BaseTask owns one AsyncTask, and an AsyncTask executes only once, so every request
	 * needs a new BaseTask.
	 */
	private final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
		@Override
		protected void onPreExecute() {
			BaseTask.this.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return getData();
			} catch (Exception e) {
				e.printStackTrace();
				return Constant.NetworkFeedback.NETWORK_FAILED.getValue();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first, so the dialog is gone before either step runs, including a step
			// that finishes the activity.
			dismiss();
			// Example: a null result runs Runnable 0, while a non-empty message is shown through
			// onStateError and then Runnable 1 runs.
			if (TextUtils.isEmpty(result)) {
				run(0);
			} else {
				onStateError(result);
				run(1);
			}
		}

		@Override
		protected void onCancelled() {
			dismiss();
			run(1);
		}
	};

	public BaseTask(Context context) {
		this(null, context);
	}

	public BaseTask(String message, Context context) {
		this.message = message;
		this.context = context;
	}

	/** Returns null or "" on success, else the message to show. */
	public abstract String getData() throws Exception;

	public abstract void onStateError(String resString);

	protected void onPreExecute() {
		if (message != null) {
			// The empty title leaves only the message in the dialog.
			dialog = ProgressDialog.show(context, "", message);
		}
	}

	/**
	 * A second call on the same instance throws, because the wrapped AsyncTask has already run.
	 */
	public void execute(Runnable... runnables) {
		this.runnables = runnables;
		task.execute();
	}

	public AsyncTask.Status getStatus() {
		return task.getStatus();
	}

	private void run(int index) {
		if (runnables.length > index && runnables[index] != null) {
			runnables[index].run();
		}
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
