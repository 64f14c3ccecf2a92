/*
 * Adapter over a list of BsHelpModel items that reports the count, the item at each position and
 * position-based ids. Its image loader is given one placeholder drawable for both the loading and
 * the failed state.
 */
package com.telrevo.qltv.bs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.model.BsHelpModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BsHelpAdapter extends BaseAdapter {

	
	@SuppressWarnings("unused")
	private final String TAG = "NewsAdapter";
	private ArrayList<BsHelpModel> newsModelArrayList;
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	/**
	 * The list is kept by reference, so later changes the caller makes to it are what getCount and
	 * getItem read.
	 */
	public BsHelpAdapter(Context context, ArrayList<BsHelpModel> newsModelArrayList) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newsModelArrayList = newsModelArrayList;
		fb=FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.news_list_pic);
		fb.configLoadfailImage(R.drawable.news_list_pic);
	}

	@Override
	public int getCount() {
		// A null list means zero rows, so no position is ever requested.
		return newsModelArrayList == null ? 0 : newsModelArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to size-1 throw IndexOutOfBoundsException from ArrayList.get.
		return newsModelArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout newsLayout;
		TextView textView;
		TextView titleTextView;
		TextView contentTextView;
		TextView otherTextView;
		ImageView imageView;
		TextView timeTextView;
		RelativeLayout adLayout;
		ImageView adImageView;
		ImageView playImageView;
		RelativeLayout moreLayout;
	}

}
