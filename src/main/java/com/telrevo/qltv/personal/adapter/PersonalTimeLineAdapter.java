/*
 * Parses the raw timeline reply once, in the constructor, into a list of CollectedNewsModel. Each
 * item shows as a two-line row, add time above title, in reply order.
 */
package com.telrevo.qltv.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.personal.model.CollectedNewsModel;
import com.telrevo.qltv.subway.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏历史记录：由服务器返回的 JSON 字符串（最新在前）生成列表
 */
public class PersonalTimeLineAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Starts empty. If parsing yields no model or no data, this empty list stays and getCount
	 * returns 0.
	 */
	private List<CollectedNewsModel> mItems = new ArrayList<CollectedNewsModel>();

	public PersonalTimeLineAdapter(Context context, String jsonStr) {
		mInflater = LayoutInflater.from(context);
		// The anonymous TypeToken subclass keeps the nested generic type at runtime, so the data
		// becomes an ArrayList of CollectedNewsModel rather than generic maps.
		BaseDataModel<ArrayList<CollectedNewsModel>> model = JSONUtils.fromJson(
				jsonStr, new TypeToken<BaseDataModel<ArrayList<CollectedNewsModel>>>() {
				});
		if (model != null && model.getData() != null) {
			// The parsed list is used as is, so later edits to it change what the adapter shows.
			mItems = model.getData();
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when none is recycled. Recycled rows already have text1 and
		// text2.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		CollectedNewsModel item = mItems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item
				.getAddtime());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item
				.getTitle());
		return convertView;
	}
}
