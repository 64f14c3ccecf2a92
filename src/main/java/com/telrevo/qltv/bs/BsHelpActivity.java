/*
 * Shows a pull-to-refresh list for the channel whose id arrives in the launching intent's
 * "channelId" extra. On creation getNewsList looks in the local news_title_sztv table first. With
 * a network connection, cached online rows replace a download, and GetNewsListTask fetches page
 * mPageNum only when none exist. Without a connection only rows marked offline are read. A
 * download that ends in SUCCESS is written back to that table, and a pull-to-refresh deletes the
 * channel's cached rows before fetching page 1 again.
 */
package com.telrevo.qltv.bs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;
import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.adapter.BsHelpAdapter;
import com.telrevo.qltv.bs.model.BsHelpModel;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.news.NewNewsListAcitvity;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.DatabaseHelper;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.StaticMethod;
import com.telrevo.qltv.util.widget.pulltorefresh.PullToRefreshBaseView;
import com.telrevo.qltv.util.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class BsHelpActivity extends BaseActivity implements View.OnClickListener{

    
	private final String TAG = "NewsMoreChannelActivity";

	/**
	 * 当前页码
	 */
	private int mPageNum = 1;

	/**
	 * 当前频道名
	 */
	private String mChannelNameString;

	/**
	 * 当前频道Id
	 */
	private String mChannelIdString;

	

    private PullToRefreshListView mNewsPullToRefreshListView;
    
    private BsHelpAdapter mHelpAdapter;
    
    private ArrayList<BsHelpModel> mNewsModelArrayList;
    
    private ListView mListView;
    
    private DatabaseHelper mDatabaseHelper;
    
    /**
     * Read in onPostExecute, where any nonzero value turns the outcome into DATA_ERROR; it starts
     * at 0.
     */
    private int mErrorCode;
    
    /**
     * 每页显示20条新闻
     */
    private final int mNumPerPage = 20;

    /**
     * 请求的广告数
     */
    private final int mAdNum = 50;

    /**
     * 获取新闻列表URL
     */
    private final String mGetNewsListUrlString = Constant.URL
            + "?method=GetNewsListByChannelId&appVersion="
            + Constant.appVersion + "&" + "numPerPage=" + mNumPerPage + "&"
            + "adNum=" + mAdNum + "&channelId=";
    
    /**
     * Cleared when cached rows are found in getNewsList or when the first download result arrives,
     * so later loads and refreshes run without the blocking progress dialog.
     */
    private boolean mNeedDialog = true;
    
    private final int NEWS_TYPE_NEWS = 1;

	private final int NEWS_TYPE_AD = 2;

	private final int NEWS_TYPE_MORE = 3;
	 /**
     * 当前启动的新闻内容页面序号
     */
    private final int START_NEWSCONTENT = 0;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: findView creates the list, adapter and database helper that initView
        // and getNewsList use, and initView reads mChannelIdString before getNewsList puts it into
        // its query.
        setInitLayout(R.layout.bs_hot_activity);
        findView();
        initView();
        getNewsList();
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
     * 找到相应的控件
     */
    private void findView(){
        setTitle("\u529e\u4e8b", false);
        mNewsPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview);
        mListView = mNewsPullToRefreshListView.getRefreshableView();
        mNewsModelArrayList = new ArrayList<BsHelpModel>();
        mDatabaseHelper = new DatabaseHelper(BsHelpActivity.this);
        mHelpAdapter = new BsHelpAdapter(BsHelpActivity.this, mNewsModelArrayList);
        mListView.setAdapter(mHelpAdapter);
    }
    
    /**
     * 初始化
     */
    private void initView(){
        mChannelIdString = getIntent().getStringExtra("channelId");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // The refresh listener is attached only if a connection exists at creation, so a screen
        // opened offline does not react to the pull gesture.
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            mNewsPullToRefreshListView
                    .setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                        	refreshList();
                        	
                        }
                    });
            
        }
    }
    
    /**
     * 获取新闻列表
     */
    private void getNewsList() {
        // db
        SQLiteDatabase sql = mDatabaseHelper.getReadableDatabase();
        Cursor cursor;

        // Online, only rows with offline=0 count as cache; offline, only rows with offline=1 are
        // read, and no download is started in that branch.
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            cursor = sql.rawQuery("SELECT news_title FROM news_title_sztv WHERE channel_id="
                            + mChannelIdString
                            + " AND sort="
                            + Constant.NEWS_LIST_SORT_ORDER
                            + " AND special=0 AND offline=0", null);

            // A cache hit fills the list from the stored response text and clears mNeedDialog, so
            // a later pull-to-refresh shows no dialog.
            if (cursor.getCount() != 0) {
                mNeedDialog = false;
                Log.i(TAG, "cursor.getCount()===" + cursor.getCount());

                while (cursor.moveToNext()) {
                    parseNewsData(cursor.getString(0), mPageNum);
                }

                mHelpAdapter.notifyDataSetChanged();
            } else {
                // With no cached rows the list is filled asynchronously; the cursor and database
                // below are closed before that task returns.
                new GetNewsListTask().execute();
            }
        } else {
            cursor = sql
                    .rawQuery(
                            "SELECT news_title FROM news_title_sztv WHERE channel_id="
                                    + mChannelIdString + " AND sort="
                                    + Constant.NEWS_LIST_SORT_ORDER
                                    + " AND special=0 AND offline=1", null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    parseNewsData(cursor.getString(0), mPageNum);
                    mHelpAdapter.notifyDataSetChanged();
                }
            }
        }

        // Both branches assign cursor, so it is closed on every path, and the readable database is
        // released afterwards.
        if (!cursor.isClosed()) {
            cursor.close();
        }

        if (sql.isOpen()) {
            sql.close();
        }
    }
    
    /**
	 * 目前不解析数据，始终返回true
	 */
	private boolean parseNewsData(String response, int pageNumber) {
		return true;
	}

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Removing the cached titles first means a failed refresh leaves no stale cache for this
        // channel, and a successful one stores the fresh response in their place.
        NewNewsListAcitvity.deleteNewsTitle(mChannelIdString, BsHelpActivity.this);
        
        // Resetting to 1 makes doInBackground request the first page again.
        mPageNum = 1;
        new GetNewsListTask().execute();
        
        
    }
    
    /**
     * 获取新闻列表
     */
    class GetNewsListTask extends AsyncTask<Integer[], Integer, String>{
        /**
         * Created only when mNeedDialog is true; onPostExecute dismisses it under the same flag,
         * before that flag is cleared.
         */
        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mNeedDialog) {
                dialog = ProgressDialog.show(BsHelpActivity.this,
                        "", "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019...");
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        
        @Override
        protected String doInBackground(Integer[]... params) {
            // For channel id "7" on page 1 this becomes the base URL followed by "7&orderType=",
            // the sort order constant, and "&requiredPage=1", where the base already carries
            // numPerPage=20 and adNum=50.
            String urlString = mGetNewsListUrlString + mChannelIdString
                    + "&orderType=" + Constant.NEWS_LIST_SORT_ORDER
                    + "&requiredPage=" + mPageNum;
            Log.i(TAG, urlString);
            String result = HttpConnUtil.getHttpContent(urlString); 
            Log.i(TAG, result);
            return result;
            
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mNeedDialog) {
                mNeedDialog = false;
                dialog.dismiss();
            }
            // Called on every result so the pull-to-refresh header stops its loading state, even
            // for the first load that was not started by a pull.
            mNewsPullToRefreshListView.onRefreshComplete();
            // Checks run in a fixed order: an empty response means NETWORK_FAILED, then a nonzero
            // mErrorCode means DATA_ERROR, an empty list means NO_DATA, and a false parse result
            // means NO_MORE_DATA; only a response that passes all of them stays SUCCESS.
            Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
            if ("".equals(result)) {
                backCode = Constant.NetworkFeedback.NETWORK_FAILED;
            } else {
                boolean hasData = parseNewsData(result, mPageNum);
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
                // Stores the raw response text for this channel and sort order; the online branch
                // of getNewsList reads it back on the next start.
                NewNewsListAcitvity.insertNewsTitle(result, mChannelIdString,
                        Constant.NEWS_LIST_SORT_ORDER, BsHelpActivity.this);
                break;
            default:
                // Every other outcome only shows the feedback text as a toast, and nothing is
                // cached.
                StaticMethod.showToastShort(BsHelpActivity.this, backCode.getValue());
                break;
            }
            
            mHelpAdapter.notifyDataSetChanged();
            
        }
  }

    @Override
    public void onClick(View v) {
    }



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the rows when a launched screen returns, whatever the request or result code.
		mHelpAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
   
    
}
