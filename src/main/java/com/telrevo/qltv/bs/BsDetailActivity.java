/*
 * Shows one question-and-answer record fetched by the id extra. onCreate binds the hidden
 * container, then GetImageNewsListTask downloads the record off the UI thread behind a progress
 * dialog the user cannot cancel. onPostExecute hands the body to parseImageNewsData, which sets
 * the shared errorCode field, fills in the asker, expert, question, answer and two relative times,
 * and then shows the container. onPostExecute reads errorCode only after that call, so the order
 * matters. Any result other than success shows a short toast. Tapping the expert's name opens
 * ExpertActivity with the record's eid.
 */
package com.telrevo.qltv.bs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.model.BsDetailModel;
import com.telrevo.qltv.bs.model.BsDetailModels;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.LogUtill;
import com.telrevo.qltv.util.StaticMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BsDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The record id from the intent is appended right after id=, so this string must keep ending
	 * with that query key.
	 */
	private String URLString = Constant.IP + "banshi/question/banshidetail?id=";
	
	private RelativeLayout news_more_main_layout; 
	

	/**
	 * parseImageNewsData writes this and onPostExecute reads it right after. 0 means success, -1
	 * marks a parse failure, and any other value comes from the server.
	 */
	private int errorCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.bs_detail_activity);
		findView();
		// Started after findView, because parsing makes news_more_main_layout visible and would
		// hit a null field if the view were not yet bound.
		new GetImageNewsListTask().execute();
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

	private void findView() {
		setTitle("专家详情", false);
		getTitleBar().setBackgroundColor(Color.parseColor("#0064c8"));
		news_more_main_layout = (RelativeLayout) findViewById(R.id.news_more_main_layout);

	}
	
	/**
	 * Turns a millisecond gap into a coarse label, using whole-number division and strict
	 * thresholds. Example: a gap of 90,000 s exceeds 86,400, giving 90000/86400 = 1 day. A gap of
	 * exactly 60 s is not above 60, so it reads as just now, and so does any negative gap from a
	 * future timestamp.
	 */
	private String convertTime2(long systime, long timestamp) {
		long timeGap = (systime - timestamp) / 1000;
		String timeStr = null;
		if (timeGap > 24 * 60 * 60) {
			timeStr = timeGap / (24 * 60 * 60) + "天前";
		} else if (timeGap > 60 * 60) {
			timeStr = timeGap / (60 * 60) + "小时前";
		} else if (timeGap > 60) {
			timeStr = timeGap / 60 + "分钟前";
		} else
			timeStr = "刚刚";
		return timeStr;
	}


	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user cannot dismiss it and interact with the empty screen
			// before the response arrives.
			dialog = ProgressDialog.show(BsDetailActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// If the id extra is absent, string concatenation appends the text null.
			String urlStr = URLString + getIntent().getStringExtra("id");
			String str = HttpConnUtil.getHttpContent(urlStr);
			LogUtill.i("responseString:" + str);
			return str;
		}

		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			// Dismissed before parsing, so it closes whether or not the body is usable.
			dialog.dismiss();

			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			// An empty body counts as a network failure. A body that fails to parse, or lacks the
			// error code, sets errorCode to -1 and so counts as a data error.
			if ("".equals(str)) {// 网络异常
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				parseImageNewsData(str);
				if (errorCode != 0) {// 数据失败
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				}
			}
			switch (backCode) {
			case SUCCESS:// 网络请求成功,数据加载成功,
				break;
			default:
				// Only failures show a toast. A success with no data object leaves the container
				// hidden and silent, since errorCode stays 0.
				StaticMethod.showToastShort(BsDetailActivity.this, backCode.getValue());
				break;
			}
		}
	}

	/**
	 * Called from onPostExecute, so it runs on the UI thread and may touch views directly.
	 * Exceptions set errorCode to -1 and are not rethrown, and it always returns true.
	 */
	private boolean parseImageNewsData(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			errorCode = jsonObject.getInt("errorCode");
			if (errorCode == 0) {
				// Only after errorCode 0 has been read is the body parsed a second time, now by
				// Gson into the typed model.
				BsDetailModels models = JSONUtils.fromJson(str,
						new TypeToken<BsDetailModels>() {
						});
				if (models != null && models.getData() != null) {
					TextView name_textview = (TextView) findViewById(R.id.name_textview);
					TextView title_textview = (TextView) findViewById(R.id.title_textview);
					TextView time_textview = (TextView) findViewById(R.id.time_textview);
					TextView context_textview = (TextView) findViewById(R.id.context_textview);
					TextView name_textview2 = (TextView) findViewById(R.id.name_textview2);
					TextView time_textview2 = (TextView) findViewById(R.id.time_textview2);
					TextView context_textview2 = (TextView) findViewById(R.id.context_textview2);
					// Final so the click listeners below can capture it.
					final BsDetailModel newsModel = models.getData();
					// The asker line ends with a connective, and the expert name sits next to it
					// in title_textview, so together they read as asker to expert.
					name_textview.setText(newsModel.getUsername() + " 向 ");
					title_textview.setText(newsModel.getExpert_name());
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
					Date purchaseTime = null;
					String time = "";
					String time2 = "";
					// If a date fails to parse, its time label and any later one stay empty, but the
					// other views are still filled.
					try {
						purchaseTime = sdf.parse(newsModel.getCreate_time());
						// Both labels are measured against the device clock at parse time and are
						// not updated later.
						time = convertTime2(System.currentTimeMillis(),purchaseTime.getTime());
						purchaseTime = sdf.parse(newsModel.getAnswer_time());
						time2 = convertTime2(System.currentTimeMillis(),purchaseTime.getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
					time_textview.setText(time);
					context_textview.setText(newsModel.getContent());


					name_textview2.setText(newsModel.getExpert_name());
					time_textview2.setText(time2);
					context_textview2.setText(newsModel.getAnswer());
					// The expert name in the question header and the one above the answer both
					// open the same expert page.
					title_textview.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(BsDetailActivity.this,ExpertActivity.class);
							// The eid is turned into a String by concatenation before it is put in
							// the extra.
							intent.putExtra("id", newsModel.getEid() + "");
							startActivity(intent);
						}
						
					});
					name_textview2.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(BsDetailActivity.this,ExpertActivity.class);
							intent.putExtra("id", newsModel.getEid()+"");
							startActivity(intent);
						}
						
					});
					// Shown only after every view is filled, so no partly filled screen appears
					// when the data object is missing.
					news_more_main_layout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			errorCode = -1;
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {
	}


}
