/*
 * Loads a server-side JSON list page by page into a pull-to-refresh list and opens
 * BsDetailActivity with the tapped row's id. refreshListView resets the state and fetches page 1.
 * The scroll listener then starts GetImageNewsListTask for the next page each time the last row
 * comes into view. Four pieces of state work together: mPageNum is the next page to request, pages
 * is the total reported by the server, errorCode holds the last parse result, and the footer view
 * serves as the "more pages" marker. parseImageNewsData appends each page, advances mPageNum and
 * drops the footer at the last page. A failed load also drops the footer, and scroll loading stays
 * stopped until a refresh adds it back.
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

public class BsHotActivity extends BaseActivity implements View.OnClickListener{

    /**
     * ListView Adapter
     */
    private BsHotAdapter mImageNewsAdapter;
    
    private ArrayList<BsHotModel> mImageNewsListItemModelList;
    
    private View mFootView;
    
    private PullToRefreshListView mPullToRefreshListView;
    
    private ListView mListView;
    
    /**
     * Holds the most recent load so that the scroll listener can wait for it to finish, and
     * refreshListView can cancel it.
     */
    private GetImageNewsListTask mImageNewsListTask;
    
    /**
     * The next page to request, not the one shown; it starts at 1 and rises after each parsed
     * page.
     */
    private int mPageNum = 1;
    
    /**
     * The page number is appended as is; for example, page 2 requests this base followed by "2".
     */
    private String URLString = Constant.IP+"banshi/question/index?page=";
    
    private boolean mNeedDialog = true;
    
    private int pageSize = 10 ;
    /**
     * Zero until the first parsed page supplies the server's total.
     */
    private int pages ;//总页数
    
    /**
     * Set by parseImageNewsData: the server's errorCode, or -1 when parsing throws.
     */
    private int errorCode;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.bs_hot_activity);
        // Inflated before findView because findView attaches it as the list footer.
        mFootView = LayoutInflater.from(BsHotActivity.this).inflate(
                R.layout.news_comment_more_layout, null);
        findView();
        setIsNeedNotNetPic(true);
        // Loads the first page right away, which shows the progress dialog because mNeedDialog
        // still starts true.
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



	/*
     * 找到相应的控件
     */
    private void findView(){
        setTitle("\u529e\u4e8b", false);
        getTitleBar().setBackgroundColor(Color.parseColor("#0064c8"));
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        // The footer is added before setAdapter, and its presence later gates further page loads.
        mListView.addFooterView(mFootView);
        mListView.setDivider(null);

        mImageNewsListItemModelList = new ArrayList<BsHotModel>();
        mImageNewsAdapter = new BsHotAdapter(BsHotActivity.this, mImageNewsListItemModelList);
        mListView.setAdapter(mImageNewsAdapter);
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 滚动状态改变时调用
             */
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /**
             * 滚动时调用
             */
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // 计算最后可见条目的索引
                int lastVisibleItemPosition = firstVisibleItem + visibleItemCount;

                // 到数据的最后一条时
                if (lastVisibleItemPosition == totalItemCount) {
                    // Checking the size first keeps the scroll event of an empty list, fired
                    // before the first page arrives, from starting a load while pages is still 0.
                    if (mImageNewsListItemModelList.size() > 0) {
                        // Example: with pages = 3, the third page moves mPageNum to 4, and 4 <= 3
                        // fails, so scrolling to the end starts no more loads.
                        if (mPageNum <= pages) {
                            // Several scroll events fire while one request is still pending, so a
                            // new task starts only after the previous one has finished.
                            if (mFootView != null
                                    && mListView.getFooterViewsCount() != 0
                                    && AsyncTaskUtil
                                            .isAsyncTaskFinished(mImageNewsListTask)) {
                                mImageNewsListTask = new GetImageNewsListTask();
                                mImageNewsListTask.execute();
                            }
                        }

                    }
                }
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // 点击底部加载视图时没有对应的数据项
                if (position >= mImageNewsListItemModelList.size()) {
                    return;
                }
                Intent intent = new Intent(BsHotActivity.this,
                		BsDetailActivity.class);
                intent.putExtra("id", mImageNewsListItemModelList.get(position).getId());
              
                startActivity(intent);
                
            }
        });
        
        mPullToRefreshListView
        .setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

            @Override
            public void onRefresh() {
            	refreshListView();
            	
            }
        });

        
    }
    
    /*
     * 异步获取列表
     */
    class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {
        
        Dialog dialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first load shows this dialog; onPostExecute clears the flag, so later pages
            // and refreshes load without it.
            if (mNeedDialog) {
                dialog = ProgressDialog.show(BsHotActivity.this,
                        "", "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019...");
                dialog.setCancelable(false);
                dialog.show();
                
            }
        }
        
        @Override
        protected String doInBackground(Integer[]... params) {
            
            String urlString = URLString + mPageNum;
            String responseString = HttpConnUtil.getHttpContent(urlString);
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
            // Called after every load, including scroll-triggered pages, so the pull header resets
            // its loading state.
            mPullToRefreshListView.onRefreshComplete();
            Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
            if ("".equals(result)) {
                backCode = Constant.NetworkFeedback.NETWORK_FAILED;
            } else {
                // This method returns true on every path, so the outcome here depends on errorCode
                // and on whether the list is still empty.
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
                // Removing the footer on any failure stops the scroll listener from retrying right
                // away; refreshListView adds it back.
                mListView.removeFooterView(mFootView);
                StaticMethod.showToastShort(BsHotActivity.this, backCode.getValue());
                break;
            }
            
       }
  }
    
    /*
     * 解析列表数据
     */
    private boolean parseImageNewsData(String responseString, int pageNum) {
        JSONObject jobject;
        try {
            jobject = new JSONObject(responseString);
          
            // If the field is missing, getInt throws. The catch below then sets errorCode to -1 and
            // leaves the page number unchanged.
            errorCode = jobject.getInt("errorCode");

            // Any nonzero server code leaves the list, pages and mPageNum unchanged.
            if (errorCode == 0) {
            	 TypeToken<BsHotModels> typeTokenDatas = new TypeToken<BsHotModels>() {
                 };
                 BsHotModels  mImageNewsModel = JSONUtils.fromJson(
                         responseString, typeTokenDatas);
                
                // If the data or its list is missing, pages keeps its previous value and nothing
                // is appended, yet the page counter below still advances.
                if(null != mImageNewsModel && null != mImageNewsModel.getData() && null != mImageNewsModel.getData().getList()){
                	  pages = mImageNewsModel.getData().pages;
                      mImageNewsListItemModelList.addAll(mImageNewsModel.getData().getList());
                }
                // Example: pages = 2 and page 2 was just parsed, so 2 >= 2 and the footer goes
                // away; mPageNum then becomes 3.
                if(mPageNum>=pages){
                	mListView.removeFooterView(mFootView);
                }
                mPageNum++;
                mImageNewsAdapter.notifyDataSetChanged();
                
            } 

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including malformed JSON, turns into errorCode -1, which
                    // onPostExecute reports as DATA_ERROR.
                    errorCode = -1;
                }
        return true;
                }
    
    /*
     * 刷新列表
     */
    private void refreshListView() {
        // Re-adds the footer that was removed at the last page or on failure. A page load still
        // running is cancelled, and the page is reset and the list cleared before the new first
        // page is fetched.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFootView);
        }
        if (mImageNewsListTask != null) {
            mImageNewsListTask.cancel(true);
        }
        mPageNum = 1;
        // Clearing before the fetch means the NO_DATA check in onPostExecute sees only rows from
        // the new first page.
        mImageNewsListItemModelList.clear();
        mImageNewsAdapter.notifyDataSetChanged();
        mImageNewsListTask = new GetImageNewsListTask();
        mImageNewsListTask.execute();
    }
    

    @Override
    public void onClick(View v) {
    }
   
    
}
