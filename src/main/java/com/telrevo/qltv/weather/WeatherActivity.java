/*
 * Sets the screen's title to 天气 once BaseActivity has done its own creation, and adds nothing
 * else.
 */
package com.telrevo.qltv.weather;

import android.os.Bundle;

import com.telrevo.qltv.common.BaseActivity;

/** 天气: a plain screen with its title. */
public class WeatherActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("天气");
	}
}
