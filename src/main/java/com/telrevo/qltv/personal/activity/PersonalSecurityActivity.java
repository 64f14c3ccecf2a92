/*
 * Shows the base frame with the 安全中心 title, and nothing else.
 */
package com.telrevo.qltv.personal.activity;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/**
 * 安全中心
 */
public class PersonalSecurityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("安全中心");
	}
}
