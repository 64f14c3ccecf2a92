/*
 * Sets the title to 微博圈 after BaseActivity's creation steps and adds no other behaviour.
 */
package com.telrevo.qltv.weibo;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 微博圈: a plain screen with its title. */
public class WbActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("微博圈");
	}
}
