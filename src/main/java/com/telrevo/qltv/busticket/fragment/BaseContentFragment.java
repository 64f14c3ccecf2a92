/*
 * The host reads these each time the back stack changes, and checks needLogin before showing a
 * screen; subclasses must give the title and style, while the defaults keep the tab bar, skip
 * login and go back.
 */
package com.telrevo.qltv.busticket.fragment;

import android.app.Activity;

/**
 * A screen of the bus ticket host: its navbar title and style, whether the tab bar hides, whether
 * it needs a logged-in user, and the action code that the navbar's left button sends.
 */
public abstract class BaseContentFragment extends BaseFragment {

	/** 0 for no title. */
	public abstract int getTitleResourceId();

	public abstract NavbarFragment.NavbarStyle getNavbarStyle();

	public boolean hideTabbar() {
		return false;
	}

	public boolean needLogin() {
		return false;
	}

	/** Back to the screen before, by default. */
	public int getLeftActionKey() {
		return Activity.RESULT_CANCELED;
	}
}
