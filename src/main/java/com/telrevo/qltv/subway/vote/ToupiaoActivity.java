package com.telrevo.qltv.subway.vote;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 投票: a plain screen with its title. */
public class ToupiaoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("投票");
	}
}
