/*
 * Adds to BaseActivity's setup only the screen title, which is set after the base onCreate has
 * run.
 */
package com.telrevo.qltv.bicycle;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 自行车: a plain screen with its title. */
public class Bicyclemap extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("自行车");
	}
}
