/*
 * Renders a Code 128 barcode bitmap from zxing's bit matrix, optionally with the text under it and
 * turned by 90 degrees.
 */
package com.telrevo.qltv.busticket.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * Draws a Code 128 barcode with zxing.
 */
public class BarcodeCreater {

	/**
	 * The barcode of contents, desiredWidth long and desiredHeight high; displayCode writes the
	 * contents under the bars, rotate turns the picture upright (90 degrees).
	 */
	public static Bitmap createBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
			boolean displayCode, boolean rotate) {
		// zxing can make the matrix wider than desiredWidth when the code needs more modules, so
		// the bitmap uses the matrix size rather than the requested one.
		BitMatrix matrix = new Code128Writer().encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight);
		int width = matrix.getWidth(), height = matrix.getHeight();
		float textSize = displayCode ? 14 * context.getResources().getDisplayMetrics().scaledDensity : 0;
		// Example: with scaledDensity 2, textSize is 28 px and the bitmap gets 42 extra rows for
		// the text; with no text, no rows are added.
		Bitmap bitmap = Bitmap.createBitmap(width, height + (int) (textSize * 1.5f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		for (int x = 0; x < width; x++) {
			// Every row of a one-dimensional code is the same, so the middle row decides each
			// column.
			if (matrix.get(x, height / 2)) {
				canvas.drawRect(x, 0, x + 1, height, paint);
			}
		}
		if (displayCode) {
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// The text is centred, with its baseline one text size below the bars.
			canvas.drawText(contents, width / 2f, height + textSize, paint);
		}
		if (rotate) {
			Matrix turn = new Matrix();
			turn.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
		}
		return bitmap;
	}
}
