/*
 * The 资讯 screen shows just the base frame and its title.
 */
package com.telrevo.qltv.news;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 资讯: a plain screen with its title. */
public class NewsTabActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("资讯");
	}
}
