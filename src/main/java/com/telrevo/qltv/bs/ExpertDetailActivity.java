/*
 * Expert screen that looks up its name, count, question and help views and sends taps to the
 * answer screen or to a new instance of itself. It defines a loading task that fetches a channel
 * news list from Constant.URL and runs it through parseNewsData. On SUCCESS the task stores the
 * raw response through NewNewsListAcitvity.insertNewsTitle, then refreshes mHelpAdapter.
 * getNewsList starts the task after a network check, with the same first-load-only progress dialog
 * as the other expert screens.
 */
package com.telrevo.qltv.bs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.adapter.BsHelpAdapter;
import com.telrevo.qltv.bs.model.BsHelpModel;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.news.NewNewsListAcitvity;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.StaticMethod;

import java.util.ArrayList;

public class ExpertDetailActivity extends BaseActivity implements View.OnClickListener{
	// 引用值
	private BsHelpAdapter mHelpAdapter;
	/**
	 * The request URL is fixed: a method name plus Constant.appVersion, with no expert id.
	 */
	private final String mGetNewsListUrlString = Constant.URL + "?method=GetNewsListByChannelId&appVersion=" + Constant.appVersion; 
	private boolean mNeedDialog = true;
	private int mErrorCode;
	/**
	 * Cleared by parseNewsData for page 1; onPostExecute checks its size to choose NO_DATA.
	 */
	private ArrayList<BsHelpModel> mNewsModelArrayList;

	// 静态引用值
	private final int START_NEWSCONTENT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.bs_expert_detail_activity);
		findView();
		initView();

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
		setTitle("专家详情", false);

		// 初始化其余控件
		TextView textview_name = (TextView) findViewById(R.id.textview_name);
		TextView textview_helpsize = (TextView) findViewById(R.id.textview_helpsize);
		TextView textview_q = (TextView) findViewById(R.id.textview_q);
		TextView textview_text = (TextView) findViewById(R.id.textview_text);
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
	 * 处理列表数据，第一页时清空列表
	 * 
	 * @param responseString
	 *            服务器返回值
	 * @param pageNum
	 *            页码
	 * @return
	 */
	private boolean parseNewsData(String responseString, int pageNum) {
		// Page 1 clears the list and other pages leave it as it is; the response text is not read
		// here.
		if (pageNum == 1) {
			mNewsModelArrayList.clear();
		} else {
			int position = mNewsModelArrayList.size();
			if (position != 0) {
				int lastIndex = position - 1;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_q:
			// Neither intent carries extras, unlike ExpertActivity, which passes eid and nickname
			// to its ask screen.
			Intent intent = new Intent(ExpertDetailActivity.this,ExpertAnswerActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_help:
			// btn_help starts a new ExpertDetailActivity on top of this one.
			Intent intent2 = new Intent(ExpertDetailActivity.this,ExpertDetailActivity.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the help list when any started activity returns, whatever the request or
		// result code.
		mHelpAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取列表的异步任务
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

		protected void onPreExecute() {
			super.onPreExecute();

			if (mNeedDialog) {
				dialog = ProgressDialog.show(ExpertDetailActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		private Dialog dialog;

		@Override
		protected String doInBackground(Integer[]... params) {
			String responseString = HttpConnUtil.getHttpContent(mGetNewsListUrlString);
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}

			// The checks run in order: an error code outranks an empty list, which outranks the
			// hasData flag.
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				boolean hasData = parseNewsData(result, 1);
				if (mErrorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mNewsModelArrayList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				} else if (!hasData) {
					backCode = Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}

			switch (backCode) {
			case SUCCESS:
				// Only a successful result is stored, passing the raw response, an empty second
				// argument and the configured sort order.
				NewNewsListAcitvity.insertNewsTitle(result, "", Constant.NEWS_LIST_SORT_ORDER, ExpertDetailActivity.this);
				break;
			default:
				// 显示错误提示
				StaticMethod.showToastShort(ExpertDetailActivity.this, backCode.getValue());
				break;
			}
			// The adapter is refreshed after every outcome, success or error.
			mHelpAdapter.notifyDataSetChanged();
		}
	}

}
