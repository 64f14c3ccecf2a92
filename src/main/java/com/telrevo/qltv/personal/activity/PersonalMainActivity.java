/*
 * Builds the user-centre screen, showing account figures, a five-slot coin counter and an optional
 * promotion, and routes each tapped entry to its own screen. Login state is read from the static
 * Constant.userId, and Constant.userInfo holds the latest accepted profile; the click handlers
 * read that profile to decide where to go. onCreate wires up the views and starts a one-time ad
 * request. Each onResume either fetches the profile through a BaseTask, whose completion runnable
 * fills the views, or resets them to the logged-out state. isNeedProgress makes only the first
 * fetch use the progress-message task.
 */
package com.telrevo.qltv.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.common.BaseAdWeb;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.mainPage.AppRecWebActivity;
import com.telrevo.qltv.personal.http.RestService;
import com.telrevo.qltv.personal.model.AdModel;
import com.telrevo.qltv.personal.model.UserInfo;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.StaticMethod;
import com.telrevo.qltv.util.widget.CircularImage;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的
 */
public class PersonalMainActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout personal_my_order, personal_my_leftmoney,
			personal_my_collection;// 我的订单、我的余额、我的收藏

	private LinearLayout iv_bund_mobile, iv_security, iv_recomment_read; // 绑定手机、安全中心、推荐阅读

	private CircularImage mImagePic; // 头像

	private TextView mUserName, mReceiptCount, mBalanceCount, mFavCount, mAdText; // 昵称/当前票据张数/账户当前余额/我的收藏数/广告标题

	/**
	 * Five digit slots for the coin count, filled right to left, so index 4 holds the last digit.
	 */
	private TextView[] mIconTextViews = new TextView[5];

	private ImageView mPhoneCheckImage;

	private RelativeLayout mAdLayout; // 优惠信息

	/**
	 * Chooses between the BaseTask with a progress message and the one without; it is cleared
	 * after the first fetch completes or when onResume finds no login.
	 */
	private boolean isNeedProgress;

	/**
	 * Written by the task's getData and then read by the completion runnable and setViewData, so
	 * those two only see what the latest fetch stored.
	 */
	private BaseDataModel<UserInfo> mUserInfo; // 从后台获取的数据模型

	/**
	 * Filled by showAd's task and read again when the ad layout is tapped, not only when it is
	 * first shown.
	 */
	private BaseDataModel<AdModel> mAdModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_main_home);
		setTitle("用户中心");
		// 设置右菜单
		setRightBtnBackground(R.drawable.personal_main_right);
		setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalMainActivity.this,
						PersonalMoreActivity.class);
				PersonalMainActivity.this.startActivity(intent);
			}
		});
		
		// Android calls onCreate before the first onResume, so the first profile fetch is the one
		// that uses the progress-message task.
		isNeedProgress = true;

		findViewAndLinsten();

	}

	private void findViewAndLinsten() {
		iv_bund_mobile = (LinearLayout) findViewById(R.id.personal_bund_mobile);
		iv_bund_mobile.setOnClickListener(this);

		iv_security = (LinearLayout) findViewById(R.id.personal_security);
		iv_security.setOnClickListener(this);

		iv_recomment_read = (LinearLayout) findViewById(R.id.personal_recommend_read);
		iv_recomment_read.setOnClickListener(this);

		personal_my_order = (RelativeLayout) findViewById(R.id.personal_my_order);
		personal_my_order.setOnClickListener(this);

		personal_my_leftmoney = (RelativeLayout) findViewById(R.id.personal_my_leftmoney);
		personal_my_leftmoney.setOnClickListener(this);

		personal_my_collection = (RelativeLayout) findViewById(R.id.personal_my_collection);
		personal_my_collection.setOnClickListener(this);

		mImagePic = (CircularImage) findViewById(R.id.personal_main_pic);
		mImagePic.setOnClickListener(this);

		mUserName = (TextView) findViewById(R.id.personal_main_name);

		mReceiptCount = (TextView) findViewById(R.id.personal_my_receipt_count);

		mBalanceCount = (TextView) findViewById(R.id.personal_my_balance_count);

		mFavCount = (TextView) findViewById(R.id.personal_my_fav_count);

		mPhoneCheckImage = (ImageView) findViewById(R.id.personal_main_phone_image);

		mAdText = (TextView) findViewById(R.id.personal_activity);

		mAdLayout = (RelativeLayout) findViewById(R.id.persinal_main_ad_layout);

		mIconTextViews[0] = (TextView) findViewById(R.id.personal_main_coin1);

		mIconTextViews[1] = (TextView) findViewById(R.id.personal_main_coin2);

		mIconTextViews[2] = (TextView) findViewById(R.id.personal_main_coin3);

		mIconTextViews[3] = (TextView) findViewById(R.id.personal_main_coin4);

		mIconTextViews[4] = (TextView) findViewById(R.id.personal_main_coin5);

		// The ad is requested once per activity creation, not on each resume, so the promotion is
		// not reloaded on return from other screens.
		showAd();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case that calls isLogin() may open LoginActivity as a side effect when the user is
		// not logged in.
		case R.id.personal_bund_mobile:
			// 绑定手机
			if (isLogin()) {
				if (Constant.userInfo != null && Constant.userInfo.getMobilecheck() != null) {
					Intent intent = new Intent(PersonalMainActivity.this,
							PersonalMobileBundActivity.class);
					// Flag 1 is used for every non-zero loginType. For loginType 0, the flag is 2
					// when mobilecheck is "0" and 3 otherwise. If no user info has arrived yet or
					// mobilecheck is null, nothing opens.
					if (Constant.loginType != 0) {
						intent.putExtra(
								"PersonalMobileBundActivity_type_flag",
								1);
					} else {
						if (Constant.userInfo.getMobilecheck().equals("0")) {
							intent.putExtra(
									"PersonalMobileBundActivity_type_flag",
									2);
						} else {
							intent.putExtra(
									"PersonalMobileBundActivity_type_flag",
									3);
						}
					}
					startActivity(intent);
				}
			}
			break;
		case R.id.personal_security:
			// 安全中心
			if (isLogin()) {
				Intent intent = new Intent(PersonalMainActivity.this,
						PersonalSecurityActivity.class);
				startActivity(intent);
			}
			break;
		// Recommended reading is the only entry that opens without a login check.
		case R.id.personal_recommend_read:
			// 推荐阅读
			Intent intent = new Intent(PersonalMainActivity.this,
					AppRecWebActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_main_pic:
			// 个人资料
			if (isLogin()) {
				Intent detailIntent = new Intent(PersonalMainActivity.this,
						PersonalDetailDataActivity.class);
				startActivity(detailIntent);
			}
			break;
		case R.id.personal_my_order:
			// 我的订单（未绑定手机时跳转绑定）

			if (isLogin() && Constant.userInfo != null) {
				if (TextUtils.isEmpty(Constant.userInfo.getMobile())) {
					Intent mintent = new Intent(PersonalMainActivity.this,
							PersonalMobileBundActivity.class);
					mintent.putExtra(
							"PersonalMobileBundActivity_type_flag",
							1);
					startActivity(mintent);
				}
			}
			break;
		case R.id.personal_my_leftmoney:
			// 我的余额（未绑定手机时先跳转绑定）
			if (isLogin() && Constant.userInfo != null) {
				if (TextUtils.isEmpty(Constant.userInfo.getMobile())) {
					Intent mintent = new Intent(PersonalMainActivity.this,
							PersonalMobileBundActivity.class);
					mintent.putExtra(
							"PersonalMobileBundActivity_type_flag",
							1);
					startActivity(mintent);
				} else {
					Intent nextintent = new Intent(PersonalMainActivity.this,
							PersonalMyLeftmoneyActivity.class);
					startActivity(nextintent);
				}
			}
			break;
		case R.id.personal_my_collection:
			// 我的收藏
			if (isLogin() && Constant.userInfo != null) {
				Intent nextintent = new Intent(PersonalMainActivity.this,
						PersonalMyCollectionActivity.class);
				// The favourites count comes from the cached profile, so it matches what the
				// screen last displayed.
				nextintent.putExtra("favoritesNum", Constant.userInfo
						.getUser_favorites_num());
				startActivity(nextintent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据用户ID判断是否已登录，未登录时跳转登录页
	 * 
	 * @return 是否已登录
	 */
	@Override
	protected boolean isLogin() {
		// Login is judged only by Constant.userId being non-zero; it is not checked against the
		// server here.
		boolean isLogin = false;
		if (Constant.userId == 0) {
			Intent intent = new Intent(PersonalMainActivity.this,
					LoginActivity.class);
			// Request code 0; onActivityResult does not look at it and branches on the result code
			// and Constant.loginType alone.
			startActivityForResult(intent, 0);
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	/*
	 * 每次进入当前Activity 重新去后台取数据
	 */
	@Override
	protected void onResume() {
		// When logged in, the views keep their old values until the fetch completes and
		// setViewData overwrites them.
		if (Constant.userId != 0) { // 判断是否登录了
			getUserInfo();
		} else {
			// Clearing the flag here means a fetch made after a later login runs without the
			// progress message.
			isNeedProgress = false;
			resetView();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// After a successful login started from isLogin, a non-zero loginType goes straight to
		// phone binding with flag 1.
		if (resultCode == RESULT_OK && Constant.loginType != 0) {
			Intent intent = new Intent(this, PersonalMobileBundActivity.class);
			intent.putExtra(
					"PersonalMobileBundActivity_type_flag",
					1);
			startActivity(intent);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getUserInfo() {
		BaseTask task;
		// Both branches fill mUserInfo the same way and differ only in the BaseTask constructor
		// used.
		if (isNeedProgress) {

			task = new BaseTask("获取用户信息中,请稍后", PersonalMainActivity.this) {

				@Override
				public void onStateError(String resString) {

				}

				@Override
				public String getData() throws Exception {
					// The result goes into the field rather than the returned string, and the
					// completion runnable below reads it from there.
					mUserInfo = RestService.getUserInfo();
					return null;
				}
			};

		} else {

			task = new BaseTask(PersonalMainActivity.this) {

				@Override
				public void onStateError(String resString) {

				}

				@Override
				public String getData() throws Exception {
					mUserInfo = RestService.getUserInfo();
					return null;
				}
			};
		}

		task.execute(new Runnable() {

			@Override
			public void run() {

				// The flag is cleared whether or not the response is accepted, so every later
				// resume fetches without the progress message.
				isNeedProgress = false;
				// A response is accepted only when it is non-null, has error code "0", has an
				// empty error message and carries data. Anything else leaves Constant.userInfo and
				// the views as they were.
				if (mUserInfo != null
						&& mUserInfo.getErrorCode().equals("0")
						&& TextUtils.isEmpty(mUserInfo.getErrorMessage())
						&& mUserInfo.getData() != null) {
					// Storing the profile in Constant.userInfo is what enables the click cases
					// that need it, such as orders, balance and favourites.
					Constant.userInfo = mUserInfo.getData();
					setViewData();
				}
			}
		});
	}

	private void showAd() {

		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				mAdModel = RestService.getAd();
				return null;
			}
		};

		task.execute(new Runnable() {

			@Override
			public void run() {
				// Without ad data the layout's visibility is left untouched and no click listener
				// is set.
				if (mAdModel != null && mAdModel.getData() != null) {
					mAdLayout.setVisibility(View.VISIBLE);
					mAdText.setText(mAdModel.getData().getTitle());
					mAdLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PersonalMainActivity.this,
									BaseAdWeb.class);
							// The link is read again from mAdModel at tap time and is passed to
							// BaseAdWeb under the key "URL".
							intent.putExtra("URL", mAdModel.getData()
									.getHref());
							startActivity(intent);
						}
					});
				}

			}
		});
	}

	// 初始化后台数据到界面对应位置
	private void setViewData() {

		// The coin count is kept as a string because it is shown digit by digit below.
		String icons = mUserInfo.getData().getUser_currency();
		Constant.userPhoneNum = mUserInfo.getData().getMobile();
		// The mobile number is kept both in Constant.userPhoneNum and in shared preferences under
		// "userPhoneNum". commit writes it synchronously.
		SharedPreferences mShared = StaticMethod
				.getSharedPreferences(PersonalMainActivity.this);
		Editor edit = mShared.edit();
		edit.putString("userPhoneNum", mUserInfo.getData().getMobile());
		edit.commit();
		// The login id is replaced with the uid from the response, so a uid string that is not
		// numeric makes parseInt throw.
		Constant.userId = Integer.parseInt(mUserInfo.getData().getUid());
		Constant.userName = mUserInfo.getData().getUname();

		// The name shown is Constant.nickname, which this method does not set.
		mUserName.setText(Constant.nickname);

		// Starts at the last slot index, 4.
		int flag = 4;

		// Digits are written from the last character backwards into slots 4, 3, 2 and so on, so
		// the value is right-aligned. Only the last five digits are written, which keeps flag from
		// going below 0. For example, "123" puts 3 in slot 4, 2 in slot 3 and 1 in slot 2. Every
		// slot is first reset to a blue 0. parseInt throws on a non-numeric or null value.
		for (TextView coinText : mIconTextViews) {
			coinText.setTextColor(getResources().getColor(R.color.blue));
			coinText.setText("0");
		}
		// A value of zero or below leaves all five slots at the blue "0" set just above.
		if (Integer.parseInt(icons) > 0) {

			// 从末位起逐位填入金币显示框
			for (int i = icons.length() - 1; i >= 0; i--) {
				char cha = icons.charAt(i);
				// Subtracting '0' turns a digit character into its value; for example, '7' gives
				// 7.
				int num = cha - '0';
				if (flag >= 0) {

					mIconTextViews[flag].setTextColor(getResources().getColor(
							R.color.white));
					// The post-decrement moves to the next slot on the left only after writing, so
					// "45" fills slot 4 with 5 and slot 3 with 4, and leaves flag at 2.
					mIconTextViews[flag--].setText(num + "");
				}
			}

		}

		mReceiptCount.setText(mUserInfo.getData().getUser_order_num());
		mFavCount.setText(mUserInfo.getData().getUser_favorites_num());
		mBalanceCount.setText(mUserInfo.getData().getUser_money());

		// Mobilecheck "0" shows the bind-reminder icon, while any other value shows the plain bind
		// icon, matching the "0" test used for the phone-binding flag in onClick.
		if (mUserInfo.getData().getMobilecheck().equals("0")) {
			mPhoneCheckImage
					.setImageResource(R.drawable.personal_main_bind_notify);
		} else {
			mPhoneCheckImage.setImageResource(R.drawable.personal_main_bind);
		}

		// FinalBitmap loads the avatar from the profile's avatar value into the circular image
		// view.
		FinalBitmap bitmap = FinalBitmap.create(PersonalMainActivity.this);
		bitmap.display(mImagePic, mUserInfo.getData().getAvatar());

	}

	/**
	 * Puts the screen into its logged-out state with a placeholder name, zero counts, the plain
	 * bind icon and the default picture. It is called from onResume when Constant.userId is 0.
	 */
	private void resetView() {

		mUserName.setText("未登录");

		mPhoneCheckImage.setImageResource(R.drawable.personal_main_bind);

		mReceiptCount.setText("0");

		mFavCount.setText("0");

		mBalanceCount.setText("0");

		// Every slot returns to blue "0", as setViewData does before it writes its digits.
		for (TextView coinText : mIconTextViews) {
			coinText.setTextColor(getResources().getColor(R.color.blue));

			coinText.setText("0");

		}

		// Replaces any avatar that setViewData loaded earlier, so a logout does not leave the
		// previous user's picture on screen.
		mImagePic.setImageResource(R.drawable.personal_main_pic);

	}
}
