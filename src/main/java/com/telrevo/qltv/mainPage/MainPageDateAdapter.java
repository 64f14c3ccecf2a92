/*
 * Pairs the main_grid_labels string array with the fixed ICONS table by position to fill the home
 * grid. Each entry is a centred TextView with its icon drawn above the text.
 */
package com.telrevo.qltv.mainPage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrevo.qltv.R;

/**
 * The home grid's entries: each item is its label (what the grid's click handler dispatches on),
 * shown under its icon.
 */
public class MainPageDateAdapter extends BaseAdapter {

	/**
	 * Indexed by the same position as labels, so the array resource must keep the same order and
	 * at most these 17 entries. Any label past the seventeenth makes getView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] ICONS = { R.drawable.main_grid_1, R.drawable.main_grid_2,
			R.drawable.main_grid_3, R.drawable.main_grid_4, R.drawable.main_grid_5,
			R.drawable.main_grid_6, R.drawable.main_grid_7, R.drawable.main_grid_8,
			R.drawable.main_grid_9, R.drawable.main_grid_10, R.drawable.main_grid_11,
			R.drawable.main_grid_12, R.drawable.main_grid_13, R.drawable.main_grid_14,
			R.drawable.main_grid_15, R.drawable.main_grid_16, R.drawable.main_grid_17 };
	private final Context context;
	private final String[] labels;

	public MainPageDateAdapter(Context context) {
		this.context = context;
		// Read once in the constructor, so changed labels need a new adapter.
		labels = context.getResources().getStringArray(R.array.main_grid_labels);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			// Gravity is set only on new views, because recycled views come from this adapter and
			// already have it.
			view.setGravity(Gravity.CENTER);
		}
		view.setText(labels[position]);
		// The second slot is the top drawable, which places the icon above the label.
		view.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
		return view;
	}
}
