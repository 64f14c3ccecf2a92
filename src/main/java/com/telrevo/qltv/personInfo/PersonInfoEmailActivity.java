/*
 * The 私信 screen: only the base frame with its title.
 */
package com.telrevo.qltv.personInfo;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 私信: a plain screen with its title. */
public class PersonInfoEmailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("私信");
	}
}
