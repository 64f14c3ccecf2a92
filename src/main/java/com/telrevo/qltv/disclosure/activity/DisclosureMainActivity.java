/*
 * Shows only the base frame with a fixed title, since base_content is never filled.
 */
package com.telrevo.qltv.disclosure.activity;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 爆料: a plain screen with its title. */
public class DisclosureMainActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("爆料");
	}
}
