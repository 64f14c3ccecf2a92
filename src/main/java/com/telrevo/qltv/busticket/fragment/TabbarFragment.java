/*
 * Draws the bus-ticket section's bottom tab bar with three tabs. Tab clicks go to onClick, which
 * passes action code 10 or 30 to the action listener for the first and third tabs and shows a
 * toast for the middle one. Highlighting is separate: callers drive it through setTabSelection,
 * which resets all three tabs and then highlights the one at the given index. hide and show switch
 * the whole bar, and isShow makes repeated calls do nothing. initViews runs in onActivityCreated
 * and must run before setTabSelection, hide or show, since these use the view fields it fills.
 */
package com.telrevo.qltv.busticket.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.util.DialogHelper;

/**
 * 汽车票tab
 */
public class TabbarFragment extends BaseFragment implements View.OnClickListener {

	
	private View tabbarLayout;
	private ImageView orderImageView, myOrderImageView, kbImageView;
	private TextView orderTextView, myOrderTextView, kbTextView;
	/**
	 * Assumes the bar starts visible, so a first show() call changes nothing.
	 */
	private boolean isShow = true;
	/**
	 * -1 matches no tab, so the first setTabSelection call always repaints.
	 */
	private int lastTabIdx = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bus_tickets_tabbar_fragment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getActivity());
	}

	private void initViews(Activity activity) {
		tabbarLayout = activity.findViewById(R.id.bus_tickets_tabbar_layout);
		View orderLayout = activity.findViewById(R.id.bus_tickets_tabbar_order_layout);
		View myOrderLayout = activity.findViewById(R.id.bus_tickets_tabbar_myorder_layout);
		View kbLayout = activity.findViewById(R.id.bus_tickets_tabbar_kb_layout);
		orderImageView = (ImageView)activity.findViewById(R.id.bus_tickets_tabbar_order_image_view);
		myOrderImageView = (ImageView)activity.findViewById(R.id.bus_tickets_tabbar_myorder_image_view);
		kbImageView = (ImageView)activity.findViewById(R.id.bus_tickets_tabbar_kb_image_view);
		orderTextView = (TextView)activity.findViewById(R.id.bus_tickets_tabbar_order_text_view);
		myOrderTextView = (TextView)activity.findViewById(R.id.bus_tickets_tabbar_myorder_text_view);
		kbTextView = (TextView)activity.findViewById(R.id.bus_ticket_tabbar_kb_text_view);
		
		orderLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		kbLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bus_tickets_tabbar_order_layout:
			// A click does not change the highlight itself; only setTabSelection does.
			actionListener.doAction(10);
			break;
		case R.id.bus_tickets_tabbar_myorder_layout:
			// The middle tab only shows a toast and passes no action code.
			DialogHelper.showToast(getActivity(), "敬请期待");
			break;
		case R.id.bus_tickets_tabbar_kb_layout:
			actionListener.doAction(30);
			break;
		}
	}

	public void setTabSelection(int index) {
		// Calls with the index already selected skip repainting; setTabSelection(2) twice repaints
		// only once.
		if (lastTabIdx != index) {
			lastTabIdx = index;
			
			// The reset comes first so that no more than one tab shows the selected look
			// afterwards.
			clearSelection();
			switch (index) {
			case 0:
				orderImageView.setImageResource(R.drawable.bus_tickets_tabbar_order_selected);
				orderTextView.setTextColor(getResources().getColor(R.color.bus_tickets_tabbar_content_foreground_focus));
				break;
			case 1:
				myOrderImageView.setImageResource(R.drawable.bus_tickets_tabbar_myorders_selected);
				myOrderTextView.setTextColor(getResources().getColor(R.color.bus_tickets_tabbar_content_foreground_focus));
				break;
			case 2:
				kbImageView.setImageResource(R.drawable.bus_tickets_tabbar_kb_selected);
				kbTextView.setTextColor(getResources().getColor(R.color.bus_tickets_tabbar_content_foreground_focus));
				break;
			// An index outside 0 to 2 still clears all tabs and is kept in lastTabIdx, which
			// leaves no tab highlighted.
			default:
				break;
			}
		}
	}
	
	private void clearSelection() {
		orderImageView.setImageResource(R.drawable.bus_tickets_tabbar_order);
		orderTextView.setTextColor(getResources().getColor(R.color.bus_tickets_tabbar_content_foreground));
		
		myOrderImageView.setImageResource(R.drawable.bus_tickets_tabbar_myorders);
		myOrderTextView.setTextColor(getResources().getColor(R.color.bus_tickets_tabbar_content_foreground));
		
		kbImageView.setImageResource(R.drawable.bus_tickets_tabbar_kb);
		kbTextView.setTextColor(getResources().getColor(R.color.bus_tickets_tabbar_content_foreground));
	}
	
	public void hide() {
		if (isShow) {
			// GONE frees the bar's space for the content, unlike INVISIBLE.
			tabbarLayout.setVisibility(View.GONE);
			isShow = false;
		}
	}
	
	public void show() {
		if (!isShow) {
			tabbarLayout.setVisibility(View.VISIBLE);
			isShow = true;
		}
	}
}
