/*
 * Shows one expert's profile. onCreate sets up the title bar and the two click targets, then runs
 * GetNewsListTask, but only if the network check passes. The task fetches the detail for the
 * launching intent's "id" extra on a worker thread. onPostExecute parses it into the name,
 * help-count and intro views and keeps eid and nickname for later clicks. Taps open either the
 * answer list or the ask screen, and any failure shows only as a short toast.
 */
package com.telrevo.qltv.bs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertActivity extends BaseActivity implements View.OnClickListener{
	// UI元素
	private TextView textview_name = null;
	private TextView textview_helpsize = null;
	private TextView textview_q = null;
	private TextView textview_text = null;
	private String eid;
	private String nickname;

	// 引用值
	private final String mGetNewsListUrlString = Constant.IP + "banshi/question/expertdetail?id="; // 后面拼接专家id作为请求URL
	/**
	 * Stays true until the first task finishes, so the blocking progress dialog appears only for
	 * the first load.
	 */
	private boolean mNeedDialog = true;
	/**
	 * Written by parseNewsData and read by onPostExecute right after parsing to pick DATA_ERROR.
	 */
	private int mErrorCode;

	// 静态引用值
	private final int START_NEWSCONTENT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.bs_expert_activity);
		findView();
		initView();
		// Runs once per creation; with no connection no request is made and the views keep their
		// layout text.
		getNewsList();

		// 设置网络连接超时时无图模式的有效性及图片显示
		setIsNeedNotNetPic(true);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化各控件对象
	 */
	private void findView() {
		// 初始化标题栏
		setTitle("专家", false);
		getTitleBar().setBackgroundColor(Color.parseColor("#0064c8"));

		// 初始化其余控件
		textview_name = (TextView) findViewById(R.id.textview_name);
		textview_helpsize = (TextView) findViewById(R.id.textview_helpsize);
		textview_q = (TextView) findViewById(R.id.textview_q);
		textview_text = (TextView) findViewById(R.id.textview_text);
		Button btn_help = (Button) findViewById(R.id.btn_help);
		
		textview_q.setOnClickListener(this);
		btn_help.setOnClickListener(this);
	}

	/**
	 * 初始化各控件
	 */
	private void initView() {
	}

	/**
	 * 获取列表
	 */
	private void getNewsList() {
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			new GetNewsListTask().execute();
		}
	}

	/**
	 * 解析专家详情JSON，显示到界面
	 * 
	 * @param responseString
	 *            服务器返回值
	 * @param pageNum
	 *            页码
	 * @return
	 */
	private boolean parseNewsData(String responseString, int pageNum) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			// error code
			mErrorCode = jsonObject.getInt("errorCode");
			// Views are filled only for errorCode 0. If the JSON fails to parse, mErrorCode is set
			// to -1.
			if (mErrorCode == 0) {
				JSONObject jo = jsonObject.getJSONObject("data");
				// eid and nickname are stored before intro and count are read, so a response
				// missing either of those leaves these two fields set but the views unchanged.
				eid = jo.getString("id");
				nickname = jo.getString("nickname");
				String intro = jo.getString("intro");
				String count = jo.getString("count");
				textview_name.setText(nickname);
				// A count of "12" is shown as "12人次".
				textview_helpsize.setText(count+"人次");
				textview_text.setText(intro);
			}
		} catch (JSONException e) {
			mErrorCode = -1;
			e.printStackTrace();
		}
		// The outcome goes back through mErrorCode; the return value is the same on every path.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_q:
			Intent intent = new Intent(ExpertActivity.this,ExpertAnswerListActivity.class);
			// Forwards the id this screen was launched with, not the parsed eid, so it works even
			// before the detail request returns.
			intent.putExtra("eid", getIntent().getStringExtra("id"));
			startActivity(intent);
			break;
		case R.id.btn_help:
			Intent intent2 = new Intent(ExpertActivity.this,ExpertAnswerActivity.class);
			// eid and nickname stay null until a successful parse, so tapping before the load ends
			// passes null extras.
			intent2.putExtra("eid", eid);
			intent2.putExtra("nickname", nickname);
			startActivity(intent2);
			break;
		}
	}

	// 获取列表的异步任务
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

		protected void onPreExecute() {
			super.onPreExecute();

			// dialog is assigned only here; onPostExecute dismisses it under the same flag, and
			// both run on the UI thread.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(ExpertActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		private Dialog dialog;

		@Override
		protected String doInBackground(Integer[]... params) {
			// 通过id号构造新的url
			String urls = mGetNewsListUrlString+ getIntent().getStringExtra("id");
			String responseString = HttpConnUtil.getHttpContent(urls);
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}

			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			// An empty body maps to NETWORK_FAILED; any other text goes to the parser.
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				parseNewsData(result, 1);
				if (mErrorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				}
			}
			// SUCCESS shows nothing; every other code toasts the enum's text.
			switch (backCode) {
			case SUCCESS:
				break;
			default:
				StaticMethod.showToastShort(ExpertActivity.this, backCode.getValue());
				break;
			}
		}

	}

}
