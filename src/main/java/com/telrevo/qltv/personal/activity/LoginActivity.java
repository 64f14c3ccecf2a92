/*
 * Reads the name and password, checks that both are filled, then logs in through a BaseTask.
 * getData calls RestService.login on a background thread, keeps the reply in mLogin, and turns it
 * into null for success or a message. The success Runnable copies the user into Constant's static
 * fields and returns RESULT_OK to the caller.
 */
package com.telrevo.qltv.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.personal.http.RestService;
import com.telrevo.qltv.personal.model.UserInfo;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.DialogHelper;

/**
 * 登录：用应用自己的账号登录，成功后返回 RESULT_OK
 */
public class LoginActivity extends BaseActivity {

	private EditText mName;
	private EditText mPassword;
	/**
	 * Written on the background thread and read by the success Runnable, which AsyncTask runs
	 * after getData has finished.
	 */
	private BaseDataModel<UserInfo> mLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in base_content before the findViewById calls below.
		setInitLayout(R.layout.personal_login);
		setTitle("登录");
		mName = (EditText) findViewById(R.id.personal_login_name);
		mPassword = (EditText) findViewById(R.id.personal_login_password);
		findViewById(R.id.personal_login_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						login();
					}
				});
	}

	private void login() {
		final String name = mName.getText().toString().trim();
		// Not trimmed, unlike the name, so spaces count as part of the password.
		final String password = mPassword.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			DialogHelper.showToast(this, "请输入用户名和密码");
			return;
		}
		new BaseTask("登录中，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				mLogin = RestService.login(name, password);
				if (mLogin == null) {
					// login returns null on any failure. Mapping null to NETWORK_FAILED sends it
					// down the error path, not to the success Runnable.
					return Constant.NetworkFeedback.NETWORK_FAILED.getValue();
				}
				// A refused login answers with a non-zero code and the message to show.
				return "0".equals(mLogin.getErrorCode()) ? null : mLogin
						.getErrorMessage();
			}

			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(LoginActivity.this, resString);
			}
		}.execute(new Runnable() {
			@Override
			public void run() {
				UserInfo user = mLogin.getData();
				// The uid arrives as text, and parseInt gives the int that isLogin compares with
				// 0.
				Constant.userId = Integer.parseInt(user.getUid());
				Constant.userName = user.getUname();
				Constant.nickname = user.getNickname();
				Constant.loginType = 0;
				// RESULT_OK is set only here, so leaving by the back button gives the caller
				// RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
