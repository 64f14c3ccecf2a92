/*
 * Shows the base frame titled 绑定手机, and nothing more.
 */
package com.telrevo.qltv.personal.activity;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/**
 * 绑定手机
 */
public class PersonalMobileBundActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("绑定手机");
	}
}
