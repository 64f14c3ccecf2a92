/*
 * On attach the host is cast to DoActionListener, so a host without it throws ClassCastException;
 * actionListener stays null before attach.
 */
package com.telrevo.qltv.busticket.fragment;

import android.app.Activity;
import android.app.Fragment;

/**
 * A fragment of the bus ticket host, which it reaches through actionListener.
 */
public class BaseFragment extends Fragment {

	protected DoActionListener actionListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		actionListener = (DoActionListener) activity;
	}
}
