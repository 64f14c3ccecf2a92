/*
 * Sets the title to 二维码 after BaseActivity's creation steps and adds no other behaviour.
 */
package com.thotino.sztv.zxing;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 二维码: a plain screen with its title. */
public class CaptureActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("二维码");
	}
}
