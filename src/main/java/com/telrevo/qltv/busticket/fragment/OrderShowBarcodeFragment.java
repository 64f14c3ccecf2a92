/*
 * Shows the current order number as a barcode image and lets the user save a copy of it to the
 * device's image gallery. onActivityCreated reads the order number from the shared action data and
 * stores it, and the barcode height, in fields before drawing the image. The save button starts an
 * AsyncTask that redraws the barcode from those fields off the UI thread, inserts it through
 * addBitmapToAlbum and reports the outcome with actionListener.showAlert. addBitmapToAlbum uses
 * getFilePathByContentResolver to find the stored file, so it can send a media scan broadcast and
 * update the image row.
 */
package com.telrevo.qltv.busticket.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.busticket.utils.BarcodeCreater;

/**
 * 车票条码
 */
public class OrderShowBarcodeFragment extends BaseContentFragment implements View.OnClickListener {

	/**
	 * Set in onActivityCreated and handed to the save task as its only parameter, so a save needs
	 * onActivityCreated to have run first.
	 */
	private String printBarcode;
	/**
	 * Integer half of the screen height in pixels, with a third of it as the other barcode
	 * dimension; a 1920-pixel-tall screen gives 960 and 320.
	 */
	private int barcodeHeight;
	
	/**
	 * Set in onPreExecute and cleared in onPostExecute, which run on the UI thread like onClick.
	 */
	private boolean savingBarcode = false;
	
	@Override
	public int getTitleResourceId() {
		return R.string.bus_tickets_online_barcode_title;
	}

	@Override
	public NavbarFragment.NavbarStyle getNavbarStyle() {
		return NavbarFragment.NavbarStyle.BlackMenu;
	}

	@Override
	public boolean hideTabbar() {
		return true;
	}

	@Override
	public boolean needLogin() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bus_tickets_order_show_barcode_fragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order number's barcode, as long as half the screen's height and turned upright.
		printBarcode = actionListener.getActionData().getBusDataOrder().getBusTicket().getOrderno();
		barcodeHeight = getResources().getDisplayMetrics().heightPixels / 2;
		((ImageView) getActivity().findViewById(R.id.bus_tickets_barcode_image)).setImageBitmap(
				BarcodeCreater.createBarcode(getActivity(), printBarcode, barcodeHeight, barcodeHeight/3, true, true));
		getActivity().findViewById(R.id.bus_tickets_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bus_tickets_save:
			// Taps made while a save is running are dropped, not queued.
			if (!savingBarcode) {
				AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {

					@Override
					protected void onPostExecute(Boolean success) {
						// Cleared before the alert, so another save is possible after either
						// outcome.
						savingBarcode=false;
						if (success) {
							actionListener.showAlert("车票保存", "你的车票已保存到手机像册");
						} else {
							actionListener.showAlert("车票保存", "对不起，车票保存失败，请尝试重启一下手机。");
						}
					}

					@Override
					protected void onPreExecute() {
						savingBarcode=true;
					}

					@Override
					protected Boolean doInBackground(String... params) {
						boolean success = false;
						try {
							// A new bitmap is drawn here because addBitmapToAlbum recycles
							// whatever bitmap it receives, which leaves the one shown in the
							// ImageView untouched.
							Bitmap bmp = BarcodeCreater.createBarcode(getActivity(), params[0], barcodeHeight, barcodeHeight/3, true, true);
							// If the fragment has been detached, getActivity() returns null, and
							// the exception that follows ends as a false result.
							success = addBitmapToAlbum(getActivity(), bmp);
						} catch (Exception ex) {
							// 任何异常都视为保存失败
						}
						return success;
					}
				};
				task.execute(printBarcode);
			} 
			break;
		}
	}

	/**
	 * 添加到本地相册
	 */
	private boolean addBitmapToAlbum(Context context, Bitmap bm) {
		boolean success = false;
		
		// Writes the bitmap as a new gallery image with an empty title and description, and
		// returns its content URI string, or null when the insert fails.
		String uriStr = MediaStore.Images.Media.insertImage(
				context.getContentResolver(), bm, "", "");
		// The bitmap is recycled right after the insert, so callers must not use bm after this
		// call.
		bm.recycle();
		
		Log.d("tickets", "local album uriStr = " + uriStr);
		
		// Success depends only on the insert. If the path lookup below throws, though, the
		// exception reaches doInBackground and the save is reported as failed even though the
		// image was stored.
		if (uriStr != null) {
			success = true;
			String picPath = getFilePathByContentResolver(context, Uri.parse(uriStr));
			Log.d("tickets", "begin to add to album, picture path = " + picPath);
			if (picPath != null) {
				// The raw file path is parsed as the Uri for the scan broadcast.
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(picPath)));
				ContentResolver resolver = context.getContentResolver();
				ContentValues values = new ContentValues(4);
		        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
		        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
		        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		        values.put(MediaStore.Images.ImageColumns.DATA, picPath);
		        // Updates the row insertImage added for this file, with a fixed JPEG MIME type and
		        // the current time as date taken.
		        resolver.update(Uri.parse(uriStr), values, null, null);
			}
		}
		
		return success;
	}
	
    /**
     * Get the file path by ContentResolver
     */
    private String getFilePathByContentResolver(Context context, Uri uri) {  
        // Returns the DATA column of the single row at uri. A null uri returns null, and a null
        // cursor throws IllegalArgumentException.
        String filePath = null;  
        if (null == uri) {  
            return filePath;  
        }  

        Cursor c = context.getContentResolver().query(uri, null, null, null, null);  
        if (c == null) {  
            throw new IllegalArgumentException(  
                    "Query on " + uri + " returns null result.");  
        }  
        try {  
            // A path is read only when the query finds exactly one row; zero rows or several rows
            // leave filePath null.
            if ((c.getCount() != 1) || !c.moveToFirst()) {  
            } else {  
                filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));  
            }  
        } finally {  
            // Runs even when getColumnIndexOrThrow throws because the DATA column is missing.
            c.close();  
        }  
        return filePath;  
    }  
}
