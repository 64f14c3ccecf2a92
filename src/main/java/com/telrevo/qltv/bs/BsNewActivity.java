/*
 * Shows a paged list of BsHotModel items from the question/new endpoint in a pull-to-refresh list,
 * requesting them by page number alone. refreshListView empties the list and starts page 1. Later
 * pages start from the scroll listener once the footer row is visible and the previous task has
 * finished. Each GetImageNewsListTask fetches one page off the UI thread, then parseImageNewsData
 * appends the rows, records the page count and advances mPageNum. Removing the footer, at the last
 * page or on any error, stops paging until a pull-to-refresh puts it back.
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
import com.telrevo.qltv.bs.adapter.BsHotAdapter;
import com.telrevo.qltv.bs.model.BsHotModel;
import com.telrevo.qltv.bs.model.BsHotModels;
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

public class BsNewActivity extends BaseActivity implements View.OnClickListener {
	private ArrayList<BsHotModel> mImageNewsListItemModelList;
	private int mPageNum = 1;
	private BsHotAdapter mImageNewsAdapter;
	private ListView mListView;
	private View mFootView;
	private GetImageNewsListTask mImageNewsListTask;
	/**
	 * The page number is appended when each request is built; no user id is sent.
	 */
	private String URLString = Constant.IP + "banshi/question/new?page=";
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Cleared by the first finished task, so only the first load shows the progress dialog.
	 */
	private boolean mNeedDialog = true;
	/**
	 * Set by each parse: 0 on success, the server's code otherwise, or -1 when parsing throws;
	 * onPostExecute reads it to pick the feedback.
	 */
	private int errorCode;
	private int pageSize = 10;
	/**
	 * Page count from the latest successful response; 0 before one arrives, so the scroll listener
	 * cannot page early.
	 */
	private int pages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.bs_hot_activity);
		// Inflated before findView, which adds it to the list.
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		findView();
		setIsNeedNotNetPic(true);
		// Runs after findView so that the list and adapter exist.
		refreshListView();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(BsNewActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BsNewActivity.this);
	}

	private void findView() {

		setTitle("办事", false); // title
		this.getTitleBar().setBackgroundColor(Color.parseColor("#0064c8"));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);// 刷新listview
		mListView = mPullToRefreshListView.getRefreshableView();

		// Added before setAdapter, the order older ListView versions require for footers.
		mListView.addFooterView(mFootView);
		mListView.setDivider(null);

		mImageNewsListItemModelList = new ArrayList<BsHotModel>();
		mImageNewsAdapter = new BsHotAdapter(BsNewActivity.this,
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
				// The last-row test counts the footer. Example: after page 1 with pages 2,
				// mPageNum is 2 and 2 <= 2 lets page 2 load; the finished-task check keeps the
				// repeated onScroll calls from stacking requests.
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
								BsNewActivity.this,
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
		// This method only appends rows; emptying the list before page 1 is left to
		// refreshListView.
		try {
			JSONObject JSONObject = new JSONObject(responseString);

			// A missing errorCode or non-JSON body throws and is caught below, setting errorCode
			// to -1.
			errorCode = JSONObject.getInt("errorCode");// 数据是否获取成功
			if (errorCode == 0) {
				BsHotModels models = JSONUtils.fromJson(responseString,
						new TypeToken<BsHotModels>() {
						});
				if (models != null && models.getData() != null
						&& models.getData().getList() != null) {
					pages = models.getData().pages;
					mImageNewsListItemModelList
							.addAll(models.getData().getList());
				}
				// Example: with pages 2, after page 2 mPageNum is 2, so the footer is removed and
				// mPageNum becomes 3, beyond pages.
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
		// The footer may have been dropped at the last page or by an error, so it is restored
		// before reloading page 1. A page load still running is cancelled.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(mFootView);
		}
		if (mImageNewsListTask != null) {
			// Cancelling stops the old task's onPostExecute, so a stale page is not appended after
			// the list is cleared.
			mImageNewsListTask.cancel(true);
		}
		mPageNum = 1;
		mImageNewsListItemModelList.clear();
		mImageNewsAdapter.notifyDataSetChanged();
		mImageNewsListTask = new GetImageNewsListTask();
		mImageNewsListTask.execute();
	}

	/**
	 * One page per instance; the page number comes from mPageNum when doInBackground runs, and the
	 * parse in onPostExecute touches the list on the UI thread.
	 */
	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				dialog = ProgressDialog.show(BsNewActivity.this, "",
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}

		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// Only the page number is sent.
			String urlStr = URLString+mPageNum;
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
			// Stops the refresh spinner whatever the result.
			mPullToRefreshListView.onRefreshComplete();

			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			// An empty body means the fetch failed; it skips parsing.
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
				// Every non-SUCCESS result drops the footer, which halts scroll paging until a
				// refresh adds it back, and shows the feedback text as a toast.
				mListView.removeFooterView(mFootView);
				StaticMethod.showToastShort(BsNewActivity.this,
						backCode.getValue());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
