/*
 * Shows the user's saved items in an expandable list with three fixed groups (news, images and
 * videos) and a count bar for each kind. onCreate finds the views, builds the group headers and an
 * empty child map, attaches the adapter, then starts a REST fetch through a BaseTask subclass. The
 * task stores the response in mCollectedNews. The getNewsSuccess runnable reads that shared field,
 * fills the child map keyed by header text, and refreshes the adapter and the counters. A Handler
 * given to the adapter lets message code 1 re-run the fetch, and tapping the count bar opens the
 * timeline screen.
 */
package com.telrevo.qltv.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.mainPage.TipActivity;
import com.telrevo.qltv.personal.adapter.PersonalStoreExpandableListAdapter;
import com.telrevo.qltv.personal.adapter.PersonalTimeLineAdapter;
import com.telrevo.qltv.personal.http.RestService;
import com.telrevo.qltv.personal.model.CollectedNewsModel;
import com.telrevo.qltv.personal.model.NewCollectedNewsModel;
import com.telrevo.qltv.util.AsyncTaskUtil;
import com.telrevo.qltv.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalMyCollectionActivity extends BaseActivity{
	private Context mContext;//上下文对象
	private Handler mHandler;//主线程句柄
	private ExpandableListView mList;//收藏的新闻列表
	private PersonalStoreExpandableListAdapter mExpandable;//扩展列表适配器
	private List<String> mHead;//新闻的列表头信息
	private Map<String, List<CollectedNewsModel>> mChild;//各种新闻的分类信息
	private CollectedNewsTask mCollectedNewsTask;
	private CollectedNewsByTimeLineTask mCollectedNewsByTimeLineTask;
	private BaseDataModel<NewCollectedNewsModel> mCollectedNews;//新闻数据存储类
	private TextView mTvCollectedNewsNumber;//新闻数
	private TextView mTvCollectedVideosNumber;//视频数
	private TextView mTvCollectedImagesNumber;//图片数
	private LinearLayout mFavEmpty;//新闻为空布局
	private LinearLayout personal_page_one;
	private List<CollectedNewsModel> commonCollectedImageList;
	private List<CollectedNewsModel> commonCollectedNewsList;
	private List<CollectedNewsModel> commonCollectedVideoList;
	ArrayList<CollectedNewsModel> mCollected;
	private PersonalTimeLineAdapter mPersonalTimeLineAdapter;
	private LinearLayout personal_count_bar;
	private boolean isBackPage=false;
	private String jsonStr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_store);
		mContext = this;
		setTitle("我的收藏");

		// The handler is built before the adapter, which receives it; message what 1 re-runs the
		// collection fetch, and other codes do nothing.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					getCollectedNewsTask();
					break;
				}
			}
		 };
		// When the global tip flag is set, TipActivity is launched with type 7 on top of this
		// screen; the setup below runs either way.
		if (Constant.needPersonalCollectionTip) {
			Intent intent = new Intent(this,TipActivity.class);
			intent.putExtra("type", 7);
			startActivity(intent);
		}
		// Order matters: initView needs mList from findView and mHead/mChild from prepareData, and
		// the fetch must follow initView because its success runnable calls mExpandable.
		findView();//初始化组件
		prepareData();//初始化数据
		initView();//初始化视图
		getCollectedNewsTask();//获取收藏信息
	}

	public void setHint(){
		if(isBackPage){
			personal_page_one.setVisibility(View.GONE);
			setTitle("历史记录");
			getmBackBtn().setBackgroundResource(R.drawable.titlebar_back);
		}
		
		else {
			personal_page_one.setVisibility(View.VISIBLE);
			setTitle("我的收藏");
			getmBackBtn().setBackgroundResource(R.drawable.titlebar_back);
		}
	}
	private void initView(){
		mCollected = new ArrayList<CollectedNewsModel>();
		// A tap toggles its group, and expanding one also collapses the rest. Returning true
		// consumes the tap, so the list's own toggle does not run as well and undo it.
		mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				Log.e("groupPosition", ""+groupPosition);
				if(mList.isGroupExpanded(groupPosition)){
					mList.collapseGroup(groupPosition);//已展开则收起
				}else{
					mList.expandGroup(groupPosition);//未展开则展开
					for (int i = 0; i < mHead.size(); i++) {
						if(i!=groupPosition){
							mList.collapseGroup(i);//只保留当前分组展开，其他分组收起
						}
					}
					
				}
				return true;
			}
		});
		
		mExpandable = new PersonalStoreExpandableListAdapter(mContext, mHead, mChild,mHandler);
		mList.setAdapter(mExpandable);
		mList.setGroupIndicator(null);
		mList.setDividerHeight(0);//分隔条高度为0
		// Group 0 (news) opens by default once the adapter is set; it stays empty until the fetch
		// fills mChild.
		mList.expandGroup(0);
	}
	
	private void findView(){
		mList = (ExpandableListView) findViewById(R.id.personal_store_exlist);
		mTvCollectedNewsNumber = (TextView) findViewById(R.id.personal_store_news);
		mTvCollectedVideosNumber = (TextView) findViewById(R.id.personal_store_vedio);
		mTvCollectedImagesNumber = (TextView) findViewById(R.id.personal_store_image);
		mFavEmpty = (LinearLayout) findViewById(R.id.personal_news_fav);
		personal_count_bar = (LinearLayout) findViewById(R.id.personal_count_bar);
		// Tapping the count bar opens the timeline history screen.
		personal_count_bar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonalMyCollectionActivity.this,PersonalMyTimeCollectionActivity.class);
				startActivity(intent);
			}
		});
		personal_page_one = (LinearLayout) findViewById(R.id.personal_page_one);
		Intent intent = getIntent();
		// Precondition: the launching intent must carry a favoritesNum extra holding a decimal
		// integer string, or this throws. A value of 0 shows the empty layout before any fetch.
		String mNum = intent.getExtras().getString("favoritesNum");
		if(Integer.valueOf(mNum) == 0){
			mFavEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void prepareData(){
		// Header order fixes the group indices: 0 news, 1 images, 2 videos; the success runnable
		// and the adapter key children by these strings.
		mHead = new ArrayList<String>();
		mHead.add("新闻");
		mHead.add("图片");
		mHead.add("视频");
		mChild = new HashMap<String,List<CollectedNewsModel>>();
	}
	
	private void getCollectedNewsTask(){
		// A new task is created only when the helper reports the previous one as finished;
		// otherwise the call does nothing.
		if(AsyncTaskUtil.isAsyncTaskFinished(mCollectedNewsTask)){
			mCollectedNewsTask = new CollectedNewsTask(mContext);
			mCollectedNewsTask.execute(getNewsSuccess,getNewsFinish);
		}
	}
	private void getCollectedNewsByTimeLine(){
		mCollectedNewsByTimeLineTask = new CollectedNewsByTimeLineTask(mContext);
		mCollectedNewsByTimeLineTask.execute(getTimeLineSuccess,getTimeLineFinish);
	}

	private Runnable getNewsSuccess = new Runnable() {
		@Override
		public void run() {
			// Data is applied only when the response, its data and its count block are all
			// non-null; otherwise the empty layout is shown and the list keeps its previous
			// children.
			if (mCollectedNews != null && mCollectedNews.getData() != null
					&& mCollectedNews.getData().getCount() != null) {
				commonCollectedNewsList = mCollectedNews.getData().getNormal();
				// Each list goes under the header text at the matching index, e.g. videos under
				// mHead.get(2) and images under mHead.get(1), so groups follow header order
				// whatever the put order.
				mChild.put(mHead.get(0), commonCollectedNewsList);
				commonCollectedVideoList = mCollectedNews.getData().getVideo();
				mChild.put(mHead.get(2), commonCollectedVideoList);
				commonCollectedImageList = mCollectedNews.getData().getImage();
				mChild.put(mHead.get(1),commonCollectedImageList);
				String mNormal = mCollectedNews.getData().getCount().getNormal();
				String mVideo = mCollectedNews.getData().getCount().getVideo();
				String mImage = mCollectedNews.getData().getCount().getImage();

				// The counters show the server's count strings as sent, not the sizes of the
				// lists.
				mTvCollectedNewsNumber.setText(mNormal);
				mTvCollectedVideosNumber.setText(mVideo);
				mTvCollectedImagesNumber.setText(mImage);
				mExpandable.setData(mChild);
				mExpandable.notifyDataSetChanged();
			} else {
				mFavEmpty.setVisibility(View.VISIBLE);
			}
		}
	};

	private Runnable getNewsFinish = new Runnable() {
		@Override
		public void run() {
		}
	};

	// 动态加载历史记录
	private Runnable getTimeLineSuccess = new Runnable() {
		@Override
		public void run() {
			mPersonalTimeLineAdapter = new PersonalTimeLineAdapter(mContext,jsonStr);
		}
	};

	private Runnable getTimeLineFinish = new Runnable() {
		@Override
		public void run() {
		}
	};

	class CollectedNewsTask extends BaseTask{

		public CollectedNewsTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			// Stores the response in the shared field that getNewsSuccess reads; the returned
			// string is always null.
			mCollectedNews = RestService.getCollectedNews();
			
			return null;
		}

		@Override
		public void onStateError(String resString) {
			
		}
	}
	class CollectedNewsByTimeLineTask extends BaseTask{

		public CollectedNewsByTimeLineTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			jsonStr = RestService.getCollectedNewsByTimeLine();
			return null;
		}

		@Override
		public void onStateError(String resString) {
			
		}
	}
}
