/*
 * Draws the title bar for whichever screen the host passes to show, and remembers that screen's
 * left action code so that a tap on the left button goes back to the host's doAction. show must
 * run after onCreateView, because it works on the fragment's view.
 */
package com.telrevo.qltv.busticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telrevo.qltv.R;

/**
 * The bus ticket host's title bar: the screen's title in its style, and a left button that sends
 * the screen's left action code.
 */
public class NavbarFragment extends BaseFragment implements View.OnClickListener {

	public enum NavbarStyle {
		TopMenu, ChildMenu, ChildTransparentMenu, BlackMenu
	}

	/**
	 * Stays 0 until show runs; 0 equals RESULT_CANCELED, so an early tap also goes back.
	 */
	private int leftActionKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bus_tickets_navbar_fragment_layout, container, false);
		view.findViewById(R.id.bus_tickets_navbar_left).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		actionListener.doAction(leftActionKey);
	}

	public void show(BaseContentFragment content) {
		View view = getView();
		NavbarStyle style = content.getNavbarStyle();
		TextView title = (TextView) view.findViewById(R.id.bus_tickets_navbar_title);
		// A title id of 0 clears the title instead of looking up a string.
		title.setText(content.getTitleResourceId() == 0 ? "" : getString(content.getTitleResourceId()));
		// Transparent style gives a black title on a transparent bar, black style gives white on
		// black, and the other styles give white on the navbar colour.
		title.setTextColor(getResources().getColor(style == NavbarStyle.ChildTransparentMenu ? R.color.black : R.color.white));
		view.setBackgroundResource(style == NavbarStyle.ChildTransparentMenu ? android.R.color.transparent
				: style == NavbarStyle.BlackMenu ? R.color.black : R.color.bus_tickets_navbar_background);
		// The top menu's left button leaves the module; a child screen's goes back.
		((Button) view.findViewById(R.id.bus_tickets_navbar_left)).setText(style == NavbarStyle.TopMenu
				? R.string.bus_tickets_navbar_home : R.string.bus_tickets_navbar_back);
		leftActionKey = content.getLeftActionKey();
	}
}
