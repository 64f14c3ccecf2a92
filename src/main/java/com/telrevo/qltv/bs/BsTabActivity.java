/*
 * Hosts the five list activities as tabs of a TabHost and switches them with a row of image
 * buttons, because the tab indicators are set to empty strings. findView registers the tabs in the
 * order the TAB_ constants index and looks up the buttons, and initView routes all their clicks to
 * onClick. onClick sets the current tab and swaps the button drawables between their on and off
 * images. The help button instead opens ExpertAnswerActivity, and the mine button opens
 * LoginActivity while Constant.userId is 0.
 */
package com.telrevo.qltv.bs;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.telrevo.qltv.R;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.util.Constant;

/**
 * 办事 tab 页
 */
@SuppressWarnings("deprecation")
public class BsTabActivity extends TabActivity implements View.OnClickListener {
	/**
	 * The indexes follow the addTabSpec order in findView: 0 is BsHotActivity, 1 BsNewActivity, 2
	 * BsHelpActivity, 3 BsExpertActivity and 4 BsMineActivity; reordering those calls changes what
	 * each constant selects.
	 */
	private final int TAB_NEWS = 0;
	private final int TAB_VIDEO = 1;
	private final int TAB_IMAGE = 2;
	private final int TAB_SUBJECT = 3;
	private final int TAB_VOTE = 4;

	private TabHost mTabHost;

	private ImageView mHotmageView;
	private ImageView mNewImageView;
	private ImageView mHelpImageView;
	private ImageView mExpertImageView;
	private ImageView mMineImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bs_tab_activity);
		findView();
		initView();
	}

	/**
	 * 初始化View
	 */
	private void findView() {
		// setCurrentTab selects by position, so the tabs must be added in the order the constants
		// assume.
		mTabHost = getTabHost();
		addTabSpec("list", BsHotActivity.class);
		addTabSpec("video", BsNewActivity.class);
		addTabSpec("image", BsHelpActivity.class);
		addTabSpec("subject", BsExpertActivity.class);
		addTabSpec("vote", BsMineActivity.class);

		mHotmageView = (ImageView) this.findViewById(R.id.news_tab_hot);
		mNewImageView = (ImageView) this.findViewById(R.id.news_tab_new);
		mHelpImageView = (ImageView) this.findViewById(R.id.news_tab_help);
		mExpertImageView = (ImageView) this.findViewById(R.id.news_tab_expert);
		mMineImageView = (ImageView) this.findViewById(R.id.news_tab_mine);

	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mHotmageView.setOnClickListener(this);
		mNewImageView.setOnClickListener(this);
		mHelpImageView.setOnClickListener(this);
		mExpertImageView.setOnClickListener(this);
		mMineImageView.setOnClickListener(this);
	}

	private void addTabSpec(String tagString, Class<?> classes) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tagString);
		// The empty indicator leaves the built-in tab labels blank; the ImageViews found in
		// findView act as the visible tab bar.
		tabSpec.setIndicator("");
		// The TabHost starts each tab's activity through this Intent.
		tabSpec.setContent(new Intent(this, classes));
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_tab_hot:
			mTabHost.setCurrentTab(TAB_NEWS);
			// Each case sets its own button to the _on drawable and resets the others;
			// mHelpImageView keeps its image in every case.
			mHotmageView.setImageResource(R.drawable.bs_tab_1_on);
			mNewImageView.setImageResource(R.drawable.bs_tab_2);
			mExpertImageView.setImageResource(R.drawable.bs_tab_4);
			mMineImageView.setImageResource(R.drawable.bs_tab_5);
			break;
		case R.id.news_tab_new:
			mTabHost.setCurrentTab(TAB_VIDEO);
			mHotmageView.setImageResource(R.drawable.bs_tab_1);
			mNewImageView.setImageResource(R.drawable.bs_tab_2_on);
			mExpertImageView.setImageResource(R.drawable.bs_tab_4);
			mMineImageView.setImageResource(R.drawable.bs_tab_5);
			break;
		case R.id.news_tab_help:
			// Help never selects tab 2; it opens a separate screen and leaves the current tab and
			// drawables as they are.
			Intent intent = new Intent(BsTabActivity.this, ExpertAnswerActivity.class);
			startActivity(intent);
			break;
		case R.id.news_tab_expert:
			mTabHost.setCurrentTab(TAB_SUBJECT);
			mHotmageView.setImageResource(R.drawable.bs_tab_1);
			mNewImageView.setImageResource(R.drawable.bs_tab_2);
			mExpertImageView.setImageResource(R.drawable.bs_tab_4_on);
			mMineImageView.setImageResource(R.drawable.bs_tab_5);
			break;
		case R.id.news_tab_mine:
			// A userId of 0 counts as signed out, so the Mine tab is not selected and login opens
			// instead; this button reaches BsMineActivity, whose request carries the uid, only
			// with a nonzero id.
			if(Constant.userId == 0){
				Intent intent1 = new Intent(BsTabActivity.this, LoginActivity.class);
				startActivity(intent1);
			}else{
				mTabHost.setCurrentTab(TAB_VOTE);
				mHotmageView.setImageResource(R.drawable.bs_tab_1);
				mNewImageView.setImageResource(R.drawable.bs_tab_2);
				mExpertImageView.setImageResource(R.drawable.bs_tab_4);
				mMineImageView.setImageResource(R.drawable.bs_tab_5_on);
			}

			break;
		default:
			break;
		}
	}

}
