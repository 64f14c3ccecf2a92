/*
 * Lists experts in pages of pageSize rows, with pull-to-refresh and loading on scroll.
 * refreshListView resets paging and starts GetImageNewsListTask. Each task fetches page mPageNum,
 * and parseImageNewsData appends its rows, advances mPageNum and sets the shared errorCode, which
 * onPostExecute reads to pick a feedback toast. The footer view serves as the more-to-load flag:
 * the scroll listener fetches the next page only while the footer is attached, a short page or any
 * failure removes it, and a refresh adds it back. Only the first load shows a blocking progress
 * dialog. Tapping a row opens ExpertActivity with that expert's id.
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
import com.telrevo.qltv.bs.adapter.BsExpertAdapter;
import com.telrevo.qltv.bs.model.BsExpertModel;
import com.telrevo.qltv.bs.model.BsExpertModels;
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

public class BsExpertActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Held so that refreshListView can cancel it and the scroll listener can check whether a load
	 * is still running.
	 */
	private GetImageNewsListTask mImageNewsListTask;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private View mFootView;
	private ArrayList<BsExpertModel> mImageNewsListItemModelList;
	private BsExpertAdapter mImageNewsAdapter;
	/**
	 * Page of the next request, starting at 1. It advances after every parse attempt, failed ones
	 * included.
	 */
	private int mPageNum = 1;
	private String URLString = Constant.IP + "banshi/question/experts";
	/**
	 * Cleared after the first response and never set again, so later refreshes and scroll loads
	 * run without the dialog.
	 */
	private boolean mNeedDialog = true;
	private int pageSize = 10;
	private int errorCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.bs_hot_activity);
		// Inflated before findView, which adds it to the list as a footer.
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		findView();
		setIsNeedNotNetPic(true);
		refreshListView();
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
		setTitle("办事", false);
		getTitleBar().setBackgroundColor(Color.parseColor("#0064c8"));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.addFooterView(mFootView);
		mListView.setDivider(null);
		mImageNewsListItemModelList = new ArrayList<BsExpertModel>();
		mImageNewsAdapter = new BsExpertAdapter(this, mImageNewsListItemModelList);
		mListView.setAdapter(mImageNewsAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastItem = firstVisibleItem + visibleItemCount;
				// Loads more when the last visible row is the last row, footer included, and the
				// previous page was full. Example: 20 experts plus the footer give a total of 21.
				// With 15 as the first visible row and 6 rows visible, lastItem is 21 and 20 % 10
				// == 0, so page 3 is requested.
				if (lastItem == totalItemCount && mImageNewsListItemModelList.size() > 0 && mImageNewsListItemModelList.size() % pageSize == 0
						&& mFootView != null && mListView.getFooterViewsCount() != 0) {
					// onScroll fires again and again while the list sits at the bottom, so a new
					// task is created only when AsyncTaskUtil reports the current one finished.
					if (AsyncTaskUtil.isAsyncTaskFinished(mImageNewsListTask)) {
						mImageNewsListTask = new GetImageNewsListTask();
						mImageNewsListTask.execute();

					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				// 点击底部加载视图时没有对应的数据项
				if (arg2 >= mImageNewsListItemModelList.size()) {
					return;
				}
				Intent intent = new Intent(BsExpertActivity.this,ExpertActivity.class);
				// The position maps straight to the list index because the list has a footer but
				// no header.
				intent.putExtra("id", mImageNewsListItemModelList.get(arg2).getId());
				startActivity(intent);				
			}
			
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshListView();// 刷新列表
			}
		});
	}

	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				// dialog is assigned only here, so the dismiss below is guarded by the same flag.
				dialog = ProgressDialog.show(BsExpertActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			String urlStr = URLString + "?page=" + mPageNum;
			String str = HttpConnUtil.getHttpContent(urlStr);
			LogUtill.i("responseString:" + str);
			return str;
		}

		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			// Runs for every result, whether the load came from a pull, a refresh call or
			// scrolling.
			mPullToRefreshListView.onRefreshComplete();
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			if ("".equals(str)) {// 网络异常
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				// Must run before errorCode is read, since it sets that field for this response.
				boolean isLoadResult = parseImageNewsData(str, mPageNum);
				if (errorCode != 0) {// 数据失败
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else {
					// An empty list after a successful parse means the server had no experts at
					// all. A non-empty list whose latest page added nothing means the end was
					// reached.
					if (mImageNewsListItemModelList.size() == 0) {// 没有数据
						backCode = Constant.NetworkFeedback.NO_DATA;
					} else if (!isLoadResult) {// 无更多数据
						backCode = Constant.NetworkFeedback.NO_MORE_DATA;
					}
				}
			}
			switch (backCode) {
			case SUCCESS:// 网络请求成功,数据加载成功,
				break;
			default:
				// Any result other than success detaches the footer, which stops scroll loading
				// until a refresh adds it back.
				mListView.removeFooterView(mFootView);
				StaticMethod.showToastShort(BsExpertActivity.this, backCode.getValue());
				break;
			}
		}
	}

	/**
	 * New items are appended, never replaced. A size that is not a multiple of pageSize, such as
	 * 10 + 7 = 17, marks the end, so the footer is removed. Returns false when the page added no
	 * rows; a body that fails to parse counts as a data error.
	 */
	private boolean parseImageNewsData(String str, int pageNum) {
		boolean hasData = false;
		try {
			JSONObject jsonObject = new JSONObject(str);
			errorCode = jsonObject.getInt("errorCode");
			if (errorCode == 0) {
				BsExpertModels models = JSONUtils.fromJson(str, new TypeToken<BsExpertModels>() {
				});
				if (models != null && models.getData() != null) {
					hasData = !models.getData().isEmpty();
					// Rows are added only when the data array is present. A missing array leaves
					// hasData false.
					mImageNewsListItemModelList.addAll(models.getData());
				}
				if (mImageNewsListItemModelList.size() % pageSize != 0) {
					mListView.removeFooterView(mFootView);
				}
				mImageNewsAdapter.notifyDataSetChanged(); // 更新界面
			}

		} catch (Exception e) {
			e.printStackTrace();
			errorCode = -1;
		}
		// Runs after the catch too, so a failed page is skipped rather than retried on the next
		// scroll.
		mPageNum++;
		return hasData;
	}


	/**
	 * Resets paging and re-adds the footer if it was removed. A page load still running is
	 * cancelled, and the list is cleared before the task starts.
	 */
	private void refreshListView() {
		if (mListView.getFooterViewsCount() == 0)
			mListView.addFooterView(mFootView);
		// A cancelled AsyncTask does not get onPostExecute, so a stale page cannot be appended to
		// the freshly cleared list.
		if (mImageNewsListTask != null)
			mImageNewsListTask.cancel(true);
		mPageNum = 1;
		mImageNewsListItemModelList.clear();
		mImageNewsAdapter.notifyDataSetChanged();
		mImageNewsListTask = new GetImageNewsListTask();
		// The new task requests page 1, since mPageNum was reset above.
		mImageNewsListTask.execute();
	}

	@Override
	public void onClick(View arg0) {
	}
}
