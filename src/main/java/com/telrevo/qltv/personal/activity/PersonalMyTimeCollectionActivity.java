/*
 * Lists the user's history timeline. onCreate sets the title and back icon, finds the ListView,
 * then runs a BaseTask whose getData stores the raw JSON from the REST call in jsonStr. The
 * success runnable builds a PersonalTimeLineAdapter from that string and attaches it, so findView
 * must run before the fetch.
 */
package com.telrevo.qltv.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.personal.adapter.PersonalTimeLineAdapter;
import com.telrevo.qltv.personal.http.RestService;
import com.telrevo.qltv.personal.model.CollectedNewsModel;

import java.util.ArrayList;

public class PersonalMyTimeCollectionActivity extends BaseActivity {
	private ListView mTiemLineList;
	private Context mContext;//上下文对象
	private PersonalTimeLineAdapter mPersonalTimeLineAdapter;
	private ArrayList<CollectedNewsModel> mCollected;
	private CollectedNewsByTimeLineTask mCollectedNewsByTimeLineTask;
	private String jsonStr = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_timeline_store_list);
		mContext = this;
		setTitle("历史记录");
		getmBackBtn().setBackgroundResource(R.drawable.titlebar_back);
		findView();
		initView();
		getCollectedNewsByTimeLine();//获取收藏信息
	}
	private void initView(){
		mCollected = new ArrayList<CollectedNewsModel>();
	}
	
	private void findView(){
		mTiemLineList = (ListView) findViewById(R.id.personal_timeline_list);
	}
	private void getCollectedNewsByTimeLine(){
		mCollectedNewsByTimeLineTask = new CollectedNewsByTimeLineTask(mContext);
		mCollectedNewsByTimeLineTask.execute(getTimeLineSuccess,getTimeLineFinish);
	}

	// 动态加载历史记录
	private Runnable getTimeLineSuccess = new Runnable() {
		@Override
		public void run() {
			// A new adapter is built from the whole string on each success instead of updating an
			// existing one.
			mPersonalTimeLineAdapter = new PersonalTimeLineAdapter(mContext,jsonStr);
			mTiemLineList.setAdapter(mPersonalTimeLineAdapter);
		}
	};

	private Runnable getTimeLineFinish = new Runnable() {
		@Override
		public void run() {
		}
	};

	
	class CollectedNewsByTimeLineTask extends BaseTask {

		public CollectedNewsByTimeLineTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			// The JSON text is stored unparsed and handed whole to the adapter; the return value
			// is always null.
			jsonStr = RestService.getCollectedNewsByTimeLine();
			return null;
		}

		@Override
		public void onStateError(String resString) {
			
		}
	}

}
