/*
 * The base frame with its title set, and nothing placed in base_content.
 */
package com.telrevo.qltv.disclosure.activity;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/**
 * 视频爆料
 */
public class DisclosureVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("视频爆料");
	}
}
