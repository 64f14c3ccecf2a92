/*
 * Turns a list of NumberMainModel into list rows that show a title and a logo, recycling row views
 * through a ViewHolder stored as each view's tag.
 */
package com.telrevo.qltv.number;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.qltv.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NumberMainAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<NumberMainModel> mModelList;
	private FinalBitmap fb;

	public NumberMainAdapter(Context context,
			List<NumberMainModel> mModelList) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mModelList = mModelList;
		
		// Creates a FinalBitmap loader that uses the icon drawable as its placeholder both while
		// an image loads and when loading fails.
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.icon);
		fb.configLoadfailImage(R.drawable.icon);
	}

	@Override
	public int getCount() {
		return mModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay with an item if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its two child views looked up; a recycled row reuses
		// the holder saved in its tag and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.number_main_list_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.number_main_logo);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.number_main_tx);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		NumberMainModel model = mModelList.get(position);
		holder.titleTextView.setText(model.getTitle());
		// The logo is a drawable resource id applied as the view's background, not an image loaded
		// from a URL.
		holder.logo.setBackgroundResource(model.getLogo());
		return convertView;
	}

	static class ViewHolder {
		TextView titleTextView;
		ImageView logo;
	}
}
