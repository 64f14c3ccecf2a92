package com.telrevo.qltv.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.personal.activity.PersonalMainActivity;

/** 设置: its one entry, 用户中心, opens the user centre. */
public class SettingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.setting_layout);
		setTitle("设置");
		findViewById(R.id.setting_user_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, PersonalMainActivity.class));
			}
		});
	}
}
