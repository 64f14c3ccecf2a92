/*
 * Builds rows for a list of BsMineModel items, each showing the username and the content. getView
 * inflates bs_mine_item only when no recycled row is offered and keeps the two text views in a
 * ViewHolder stored as the row's tag. Each bind overwrites both texts from the model at that
 * position. The list is kept by reference, so the caller's later changes to it are what later
 * calls read.
 */
package com.telrevo.qltv.bs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.model.BsMineModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BsMineAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BsMineModel> newsModelArrayList;
	private Context context;
	private FinalBitmap fb;
	
	/**
	 * One drawable serves as both the loading and the failed image.
	 */
	public BsMineAdapter(Context context, ArrayList<BsMineModel> newsModelArrayList) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newsModelArrayList = newsModelArrayList;
		fb=FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.news_list_pic);
		fb.configLoadfailImage(R.drawable.news_list_pic);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return newsModelArrayList == null ? 0 : newsModelArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsModelArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// The holder must be tagged when the row is created, since the recycled branch casts the
		// tag back to ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bs_mine_item, null);
			holder.name_textview = (TextView) convertView.findViewById(R.id.name_textview);
			holder.context_textview = (TextView) convertView.findViewById(R.id.context_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 final BsMineModel newsModel = newsModelArrayList.get(position);
		// Both fields are rewritten on each bind, so recycled rows show only current data.
		holder.name_textview.setText(newsModel.getUsername());
		holder.context_textview.setText(newsModel.getContent());
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView name_textview;
		TextView context_textview;
	}

}
