/*
 * Only the base frame, with the title 充值明细.
 */
package com.telrevo.qltv.personal.activity;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/**
 * 充值明细
 */
public class PersonalPayDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("充值明细");
	}
}
