/*
 * Shows a paged list of BsMineModel items that the question/my endpoint returns for the current
 * Constant.userId, inside a pull-to-refresh list. onCreate builds the list, footer and listeners,
 * then refreshListView starts page 1 with a GetImageNewsListTask. Later pages start from the
 * scroll listener once the footer row comes into view. Each task fetches one page in the
 * background, and onPostExecute passes it to parseImageNewsData, which appends the rows, stores
 * the page count and advances mPageNum. The footer also works as the paging switch: paging stops
 * once the footer is removed, at the last page or on any error, and a pull-to-refresh adds it
 * back.
 */
package com.telrevo.qltv.bs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.adapter.BsMineAdapter;
import com.telrevo.qltv.bs.model.BsMineModel;
import com.telrevo.qltv.bs.model.BsMyModels;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.util.AsyncTaskUtil;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.LogUtill;
import com.telrevo.qltv.util.StaticMethod;
import com.telrevo.qltv.util.widget.pulltorefresh.PullToRefreshBaseView;
import com.telrevo.qltv.util.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class BsMineActivity extends BaseActivity implements View.OnClickListener {
	private ArrayList<BsMineModel> mImageNewsListItemModelList;
	/**
	 * Next page to request, starting at 1; parseImageNewsData advances it after each successful
	 * page and refreshListView resets it.
	 */
	private int mPageNum = 1;
	private BsMineAdapter mImageNewsAdapter;
	private ListView mListView;
	private View mFootView;
	private GetImageNewsListTask mImageNewsListTask;
	private String URLString = Constant.IP + "banshi/question/my?page=";
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * True only until the first task finishes, so only the first load shows the blocking progress
	 * dialog; scroll and pull-to-refresh loads run without one.
	 */
	private boolean mNeedDialog = true;
	/**
	 * Outcome of the last parse: 0 on success, the server's code otherwise, or -1 when parsing
	 * throws; onPostExecute reads it right after parseImageNewsData returns.
	 */
	private int errorCode;
	private int pageSize = 10;
	/**
	 * Total page count from the last successful response; it stays 0 until one arrives, so the
	 * mPageNum <= pages test blocks scroll paging before page 1 has loaded.
	 */
	private int pages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.bs_hot_activity);
		// The footer is inflated before findView because findView attaches it to the list.
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		findView();
		setIsNeedNotNetPic(true);
		// Depends on findView having created the list and adapter first.
		refreshListView();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(BsMineActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BsMineActivity.this);
	}

	private void findView() {

		setTitle("办事", false); // title
		this.getTitleBar().setBackgroundColor(Color.parseColor("#0064c8"));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);// 刷新listview
		mListView = mPullToRefreshListView.getRefreshableView();

		// The footer is attached before setAdapter, because older Android ListViews reject
		// addFooterView once an adapter is set.
		mListView.addFooterView(mFootView);
		mListView.setDivider(null);

		mImageNewsListItemModelList = new ArrayList<BsMineModel>();
		mImageNewsAdapter = new BsMineAdapter(BsMineActivity.this,
				mImageNewsListItemModelList);
		mListView.setAdapter(mImageNewsAdapter);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastItem = firstVisibleItem + visibleItemCount;
				// Fires when the last visible row is the last row, footer included. Example: with
				// pages 3 after page 1, mPageNum is 2, so 2 <= 3 lets page 2 load; onScroll fires
				// many times per scroll, and the isAsyncTaskFinished check stops a second task
				// from starting while one runs.
				if (lastItem == totalItemCount
						&& mImageNewsListItemModelList.size() > 0
						&& mPageNum <= pages
						&& mFootView != null
						&& mListView.getFooterViewsCount() != 0
						&& AsyncTaskUtil
								.isAsyncTaskFinished(mImageNewsListTask)) {
					mImageNewsListTask = new GetImageNewsListTask();
					mImageNewsListTask.execute();
				}
			}

		});
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击底部加载视图时没有对应的数据项
						if (position >= mImageNewsListItemModelList.size()) {
							return;
						}
						Intent intent = new Intent(
								BsMineActivity.this,
								BsDetailActivity.class);
						intent.putExtra("id",
								mImageNewsListItemModelList.get(position).getId());
						startActivity(intent);
					}
				});

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 刷新数据
						refreshListView();
					}
				});

	}

	private boolean parseImageNewsData(String responseString, int pageNum) {
		// Page 1 replaces the rows instead of extending them.
		if (pageNum == 1)
			mImageNewsListItemModelList.clear();
		try {
			JSONObject JSONObject = new JSONObject(responseString);

			// If the body is not JSON or has no errorCode, the exception is caught below, which
			// sets errorCode to -1.
			errorCode = JSONObject.getInt("errorCode");// 数据是否获取成功
			if (errorCode == 0) {
				// The body is parsed a second time, with Gson into the typed model, only after the
				// errorCode check passes.
				BsMyModels models = JSONUtils.fromJson(responseString,
						new TypeToken<BsMyModels>() {
						});
				if (models != null && models.getData() != null
						&& models.getData().getList() != null) {
					pages = models.getData().pages;
					mImageNewsListItemModelList.addAll(models.getData().getList());
				}
				// Example: with pages 3, loading page 3 leaves mPageNum at 3, so the footer goes
				// and mPageNum becomes 4, which fails the scroll listener's 4 <= 3 test.
				if (mPageNum >= pages) {
					mListView.removeFooterView(mFootView);
				}

				mPageNum++;
				mImageNewsAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = -1;
		}
		return true;
	}

	/**
	 * 刷新数据
	 */
	private void refreshListView() {
		// The footer may have been removed after the last page or after an error. Adding it back
		// lets scroll paging work again. A page load still running is cancelled.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(mFootView);
		}
		if (mImageNewsListTask != null) {
			// A cancelled AsyncTask skips onPostExecute, so the old page cannot land in the list
			// after this reset.
			mImageNewsListTask.cancel(true);
		}
		mPageNum = 1;
		mImageNewsListItemModelList.clear();
		mImageNewsAdapter.notifyDataSetChanged();
		mImageNewsListTask = new GetImageNewsListTask();
		mImageNewsListTask.execute();
	}

	/**
	 * Loads one page: doInBackground reads mPageNum when it runs, and onPostExecute parses on the
	 * UI thread, where it changes the list and the adapter.
	 */
	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				dialog = ProgressDialog.show(BsMineActivity.this, "",
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}

		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// The page number and the user id both go in the query string; the raw body goes
			// unchanged to onPostExecute.
			String urlStr = URLString+mPageNum+"&uid="+ Constant.userId;
			String responseString = HttpConnUtil.getHttpContent(urlStr);
			LogUtill.i("responseString:" + responseString);
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			// Ends the pull-to-refresh animation for every outcome, errors included.
			mPullToRefreshListView.onRefreshComplete();

			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			// An empty body counts as a network failure and is never parsed.
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				boolean hasData = parseImageNewsData(result, mPageNum);
				if (errorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mImageNewsListItemModelList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				} else if (!hasData)
					backCode = Constant.NetworkFeedback.NO_MORE_DATA;
			}

			switch (backCode) {
			case SUCCESS:
				break;
			default:
				// Any outcome other than SUCCESS drops the footer, which halts scroll paging until
				// a pull-to-refresh restores it, and shows the code's text as a toast.
				mListView.removeFooterView(mFootView);
				StaticMethod.showToastShort(BsMineActivity.this,
						backCode.getValue());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

}
