/*
 * Sets the title to 政务 after BaseActivity's creation steps and adds no other behaviour.
 */
package com.telrevo.qltv.zhengwu;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 政务: a plain screen with its title. */
public class ZhengwuTabActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("政务");
	}
}
