/*
 * Shows the base frame titled 直播, and nothing more.
 */
package com.telrevo.qltv.live;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 直播: a plain screen with its title. */
public class LivesActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("直播");
	}
}
