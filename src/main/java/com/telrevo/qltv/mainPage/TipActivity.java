package com.telrevo.qltv.mainPage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** A tip laid over a screen; a tap closes it. */
public class TipActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(view);
	}
}
