/*
 * Builds an expandable list in which each group is a name from head, and its rows are the
 * CollectedNewsModel list that child maps to that name. The list is looked up in the map on every
 * call, not cached. Groups use the platform's one-line layout, and rows use its two-line layout
 * with title above add time. setData swaps only the map, so the list is redrawn only after
 * notifyDataSetChanged.
 */
package com.telrevo.qltv.personal.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telrevo.qltv.personal.model.CollectedNewsModel;

import java.util.List;
import java.util.Map;

/**
 * 我的收藏：分组标题为 head 中的名称，每组列出 child 中该名称下的收藏
 */
public class PersonalStoreExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	/**
	 * Group order comes from this list. A name absent from the map shows as an empty group.
	 */
	private List<String> mHead;
	private Map<String, List<CollectedNewsModel>> mChild;

	public PersonalStoreExpandableListAdapter(Context context, List<String> head,
			Map<String, List<CollectedNewsModel>> child, Handler handler) {
		mInflater = LayoutInflater.from(context);
		mHead = head;
		mChild = child;
	}

	public void setData(Map<String, List<CollectedNewsModel>> child) {
		mChild = child;
	}

	@Override
	public int getGroupCount() {
		return mHead.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A head name missing from the map gives 0 rows instead of throwing.
		List<CollectedNewsModel> items = mChild.get(mHead.get(groupPosition));
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mHead.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No null check: the list asks for children only in groups where getChildrenCount returned
		// more than 0.
		return mChild.get(mHead.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// false because the ids are positions, which change when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_expandable_list_item_1 is a TextView, which the cast below relies
			// on.
			convertView = mInflater.inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mHead.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_2 supplies text1 and text2, which getChildView fills below.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		CollectedNewsModel item = (CollectedNewsModel) getChild(groupPosition,
				childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item
				.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item
				.getAddtime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
