/*
 * Only the base frame and its title, with base_content left empty.
 */
package com.telrevo.qltv.mainPage;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 推荐阅读: a plain screen with its title. */
public class AppRecWebActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("推荐阅读");
	}
}
