/*
 * Sets the title to 官方发布 after BaseActivity's creation steps and adds no other behaviour.
 */
package com.telrevo.qltv.weibo;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 官方发布: a plain screen with its title. */
public class WeiboQuanActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("官方发布");
	}
}
