package com.telrevo.qltv.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Alerts and toasts. In the forms that take an array of listeners, the first is the 取消 button
 * and the second the 确定 button.
 */
public class DialogHelper {

	public static AlertDialog showAlert(Context context, String message,
			DialogInterface.OnClickListener[] listeners) {
		return showAlert(context, "提示", message, listeners);
	}

	public static AlertDialog showAlert(Context context, String title, String message,
			DialogInterface.OnClickListener[] listeners) {
		return showAlert(context, true, true, title, message, "取消", "确定", listeners[0], listeners[1]);
	}

	/** negative is the left button (first text and listener), positive the right one. */
	public static AlertDialog showAlert(Context context, boolean cancelable,
			boolean canceledOnTouchOutside, String title, String message, String negative,
			String positive, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener positiveListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(negative, negativeListener)
				.setPositiveButton(positive, positiveListener).create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		return dialog;
	}

	/** Shows a short toast; callable from any thread. */
	public static void showToast(final Context context, final String text) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
