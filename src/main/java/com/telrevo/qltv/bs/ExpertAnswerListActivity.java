/*
 * Lists one expert's answers page by page. refreshListView resets to page 1 and starts
 * GetImageNewsListTask, which builds its URL from mPageNum and the "eid" extra. onPostExecute
 * passes the body to parseImageNewsData, which appends the page's items to the adapter's list,
 * records the total page count and advances mPageNum. Scrolling to the bottom requests the next
 * page once the previous task has finished, and pull-to-refresh starts over from page 1. The
 * footer view marks that more pages remain: it is removed after the last page or on any error, and
 * refreshListView puts it back.
 */
package com.telrevo.qltv.bs;

import android.app.Dialog;
import android.app.ProgressDialog;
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

public class ExpertAnswerListActivity extends BaseActivity implements View.OnClickListener{
	// 引用值
	private ArrayList<BsHotModel> mImageNewsListItemModelList;
	private View mFootView;
	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	// 列表适配器
	private BsHotAdapter mImageNewsAdapter;
	// 读取列表任务
	private GetImageNewsListTask mImageNewsListTask;
	// 当前页码
	private int mPageNum = 1;
	private int errorCode;
	/**
	 * Zero until the first page parses, so the scroll-load check fails before then.
	 */
	private int pages; // 总页数
	private int pageSize = 10;
	
	// 路径
	private String URLString = Constant.IP + "banshi/question/expertanswer?page="; // 后面拼接页码和专家id作为请求URL

	private boolean mNeedDialog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.bs_answer_list_activity);
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		findView();
		// 设置网络连接超时时无图模式的有效性及图片显示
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

	/**
	 * 初始化各控件对象
	 */
	private void findView() {
		// 初始化标题栏
		setTitle("专家详情", false);
		getTitleBar().setBackgroundColor(Color.parseColor("#0064c8"));

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);

		// 从pullToRefreshListView中获得ListView
		mListView = mPullToRefreshListView.getRefreshableView();
		// Added before setAdapter, since older ListView versions accept footers only before an
		// adapter is set.
		mListView.addFooterView(mFootView);
		// 取消listview的黑线
		mListView.setDivider(null);
		mImageNewsListItemModelList = new ArrayList<BsHotModel>();
		mImageNewsAdapter = new BsHotAdapter(this, mImageNewsListItemModelList);

		// 为mListView设置适配器
		mListView.setAdapter(mImageNewsAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With firstVisibleItem 5 and visibleItemCount 6 the sum is 11. totalItemCount
				// includes the footer, so 10 items plus the footer hit the bottom at 11.
				int endOfScreenCurrentItem = firstVisibleItem + visibleItemCount;
				// 滚动到底部且还有下一页时加载更多
				if (endOfScreenCurrentItem == totalItemCount) {
					// Loads more only when items are already listed, another page remains
					// (mPageNum <= pages) and the footer is still attached. The footer check is
					// what stops paging after the last page or an error.
					if (mImageNewsListItemModelList.size() > 0 && mPageNum <= pages && mFootView != null && mListView.getFooterViewsCount() != 0) {
						// Keeps a second request for the same mPageNum from starting while one is
						// pending.
						if (AsyncTaskUtil.isAsyncTaskFinished(mImageNewsListTask)) {
							mImageNewsListTask = new GetImageNewsListTask();
							mImageNewsListTask.execute();
						}
					}
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshListView();
			}
		});
	}

	/**
	 * 解析列表JSON，加入回答列表
	 * 
	 * @param responseString
	 *            服务器返回值
	 * @param pageNum
	 *            页码
	 * @return
	 */
	private boolean parseImageNewsData(String responseString, int pageNum) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			// error code
			errorCode = jsonObject.getInt("errorCode");
			if (errorCode == 0) {
				// The body is parsed again into typed models; since the catch takes any Exception,
				// a failure here also ends with errorCode -1.
				BsHotModels models = JSONUtils.fromJson(responseString,new TypeToken<BsHotModels>(){});
				if(models != null && models.getData() != null && models.getData().getList() != null) {
					pages = models.getData().pages;
					mImageNewsListItemModelList.addAll(models.getData().getList());
				}
				// 如果是最后一页，将更多按钮删除
				if (mPageNum >= pages)
					mListView.removeFooterView(mFootView);
				mPageNum++;
				mImageNewsAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = -1;
		}
		// The return value is the same on every path; failures come back through errorCode.
		return true;
	}

	/**
	 * 刷新列表
	 */
	private void refreshListView() {
		if (mListView.getFooterViewsCount() == 0) {
			// Restores a footer that a last page or an error removed, so scroll paging works
			// again.
			mListView.addFooterView(mFootView);
		}
		// A page load still running is cancelled. Reset before starting the task, because
		// doInBackground reads mPageNum.
		if (mImageNewsListTask != null) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its old-page
			// result is never appended.
			mImageNewsListTask.cancel(true);
		}
		mPageNum = 1;
		mImageNewsListItemModelList.clear();
		mImageNewsAdapter.notifyDataSetChanged();
		mImageNewsListTask = new GetImageNewsListTask();
		mImageNewsListTask.execute();
	}

	// 获取回答列表的任务
	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {

		Dialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first load shows the modal dialog; later loads rely on the refresh header
			// and the footer.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(ExpertAnswerListActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// 组织URL
			String requestUrl = URLString + mPageNum + "&eid=" + getIntent().getStringExtra("eid");
			String responseString = HttpConnUtil.getHttpContent(requestUrl);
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

			// Runs for every outcome, so the pull-to-refresh header always closes.
			mPullToRefreshListView.onRefreshComplete();
			
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				boolean hasData = parseImageNewsData(result, mPageNum);
				if (errorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mImageNewsListItemModelList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				} else if (!hasData) {
					backCode = Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}

			switch (backCode) {
			case SUCCESS:
				break;
			default:
				// Any non-success code drops the footer, which also blocks scroll loading until
				// the next refresh.
				mListView.removeFooterView(mFootView);
				StaticMethod.showToastShort(ExpertAnswerListActivity.this, backCode.getValue());
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
	}

}
