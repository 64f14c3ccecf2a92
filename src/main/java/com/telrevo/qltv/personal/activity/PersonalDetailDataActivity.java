/*
 * 个人资料 shows only the base frame and its title.
 */
package com.telrevo.qltv.personal.activity;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/**
 * 个人资料
 */
public class PersonalDetailDataActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个人资料");
	}
}
