/*
 * The 更多 screen: just the base frame and title.
 */
package com.telrevo.qltv.personal.activity;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/**
 * 更多
 */
public class PersonalMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("更多");
	}
}
