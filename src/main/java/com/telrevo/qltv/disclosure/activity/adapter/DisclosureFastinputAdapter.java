/*
 * Feeds a list view with the given phrases, one plain TextView per row, reusing recycled rows.
 */
package com.telrevo.qltv.disclosure.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Quick-input phrases, one text row each.
 */
public class DisclosureFastinputAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list object is kept, not copied, so its later changes show after
	 * notifyDataSetChanged. A null list counts as empty.
	 */
	private ArrayList<String> mList;

	public DisclosureFastinputAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list. For null, getCount reports 0, so no position is requested.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views can only be TextViews, because this adapter makes nothing else, and the
		// cast relies on that.
		TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
		textView.setText(mList.get(position));
		return textView;
	}
}
