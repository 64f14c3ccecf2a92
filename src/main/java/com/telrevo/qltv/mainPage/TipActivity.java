/*
 * Shows a full-screen tip image chosen by the "type" extra and clears the matching Constant flag
 * as soon as it opens, so code that checks the flag can skip showing it again.
 */
package com.telrevo.qltv.mainPage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.util.Constant;

/** A tip laid over a screen, shown once for its type (6 the balance, 7 the collection); a tap closes it. */
public class TipActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView view = new ImageView(this);
		// Any other type, including a missing extra read as 0, shows the collection tip.
		if (getIntent().getIntExtra("type", 0) == 6) {
			view.setImageResource(R.drawable.tip_bill);
			Constant.needNPersonalBillTip = false;
		} else {
			view.setImageResource(R.drawable.tip_collection);
			Constant.needPersonalCollectionTip = false;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The ImageView is the whole content, so a tap anywhere closes the tip.
		setContentView(view);
	}
}
