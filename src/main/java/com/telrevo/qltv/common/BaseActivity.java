/*
 * Builds every screen's shared frame: onCreate inflates base_activity, which holds the title bar
 * and a base_content container, and wires the back button to finish(). Subclasses call
 * super.onCreate first, because every other member here uses the views it finds. They then fill
 * base_content through setInitLayout and set the bar's text and buttons. The no-network flag is
 * read on each onResume, so setIsNeedNotNetPic must run before a resume for that resume to show
 * the picture.
 */
package com.telrevo.qltv.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;

/**
 * A screen with the app's title bar (back button, title, right button) above its own layout.
 */
public class BaseActivity extends Activity {

	private RelativeLayout mTitleBar;
	private Button mBackBtn;
	private Button mRightBtn;
	private TextView mTitle;
	/**
	 * False by default, so the no-network picture stays hidden unless a screen turns it on.
	 */
	private boolean isNeedNotNetPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		mTitleBar = (RelativeLayout) findViewById(R.id.base_title_bar);
		mTitle = (TextView) findViewById(R.id.base_title);
		mRightBtn = (Button) findViewById(R.id.base_right_btn);
		mBackBtn = (Button) findViewById(R.id.base_back_btn);
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The no-network picture shows only on screens that asked for it and kept the title bar.
		View noNet = findViewById(R.id.base_no_net);
		if (noNet != null) {
			noNet.setVisibility(isNeedNotNetPic
					&& !HttpConnUtil.checkNetworkConnectionState(this) ? View.VISIBLE : View.GONE);
		}
	}

	/** Puts the screen's own layout below the title bar. */
	public void setInitLayout(int layoutId) {
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		// Clearing first means a second call replaces the earlier layout instead of stacking both.
		content.removeAllViews();
		LayoutInflater.from(this).inflate(layoutId, content, true);
	}

	/**
	 * Overloads Activity.setTitle(CharSequence). Only arguments typed String reach this version,
	 * and it also shows the back button.
	 */
	public void setTitle(String title) {
		setTitle(title, true);
	}

	/**
	 * Example: setTitle("x", false) sets the text and hides the back button, so the screen can
	 * only be left by other means.
	 */
	public void setTitle(String title, boolean showBack) {
		mTitle.setText(title);
		mBackBtn.setVisibility(showBack ? View.VISIBLE : View.GONE);
	}

	public RelativeLayout getTitleBar() {
		return mTitleBar;
	}

	public Button getmBackBtn() {
		return mBackBtn;
	}

	public void setRightBtnBackground(int resId) {
		mRightBtn.setBackgroundResource(resId);
		// A background set here also makes the button visible, so screens that never call this
		// keep it as the layout defines it.
		mRightBtn.setVisibility(View.VISIBLE);
	}

	public void setRightClickListener(OnClickListener listener) {
		mRightBtn.setOnClickListener(listener);
	}

	public void setIsNeedNotNetPic(boolean isNeedNotNetPic) {
		this.isNeedNotNetPic = isNeedNotNetPic;
	}

	/** Overridden by the screens that check for a login. */
	protected boolean isLogin() {
		// Constant.userId stays 0 until LoginActivity stores the uid of a successful login.
		return Constant.userId != 0;
	}
}
