package com.telrevo.qltv.road;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 路况: a plain screen with its title. */
public class RoadActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("路况");
	}
}
