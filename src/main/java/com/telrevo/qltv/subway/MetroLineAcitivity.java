package com.telrevo.qltv.subway;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 地铁: a plain screen with its title. */
public class MetroLineAcitivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("地铁");
	}
}
