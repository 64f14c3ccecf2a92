/*
 * Adds to BaseActivity's setup only the title 公交, which is set after the base onCreate has run.
 */
package com.telrevo.qltv.bus;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 公交: a plain screen with its title. */
public class BusActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("公交");
	}
}
