/*
 * Shows a fixed, built-in list of 27 programmes, each with a logo, a title and a link, and opens
 * the tapped item's link in PaperWebActivity. onCreate first fills mModels through data(), then
 * hands that same list to NumberMainAdapter, so the adapter's rows and the click handler's lookups
 * share one list and one order. Nothing is fetched from the network here; the list changes only
 * when the arrays in data() are edited.
 */
package com.telrevo.qltv.number;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.common.BaseActivity;
import com.telrevo.qltv.violation.activity.PaperWebActivity;

import java.util.ArrayList;

public class NumberMainActivity extends BaseActivity {

	//节目列表
	private ListView mListView;
	/**
	 * Built once by data(); the adapter keeps a reference to this same list, so a row position
	 * indexes both.
	 */
	private ArrayList<NumberMainModel> mModels;
	/**
	 * Scratch reference that data() points at each new model before adding it to mModels.
	 */
	private NumberMainModel mNumberMainModel;
	//节目列表适配器
	private NumberMainAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.number_main_layout);
		setTitle("点播");
		// Must run before the adapter is built, because the adapter reads mModels directly and
		// getCount would fail on a null list.
		data();
		mListView = (ListView) findViewById(R.id.number_list);
		mAdapter = new NumberMainAdapter(this, mModels);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(NumberMainActivity.this, PaperWebActivity.class);
				// position comes from the adapter row, which maps one-to-one onto mModels: tapping
				// the third row sends the link at index 2 as the "url" extra.
				intent.putExtra("url", mModels.get(position).getLink());
				startActivity(intent);
				
			}
		});
	}
	
	private void data(){
		mModels = new ArrayList<NumberMainModel>();
		//logo
		int[] logo = {R.drawable.dianbo1,
					R.drawable.dianbo2,
					R.drawable.dianbo3,
					R.drawable.dianbo4,
					R.drawable.dianbo5,
					R.drawable.dianbo6,
					R.drawable.dianbo7,
					R.drawable.dianbo8,
					R.drawable.dianbo9,
					R.drawable.dianbo10,
					R.drawable.dianbo11,
					R.drawable.dianbo12,
					R.drawable.dianbo13,
					R.drawable.dianbo14,
					R.drawable.dianbo15,
					R.drawable.dianbo16,
					R.drawable.dianbo17,
					R.drawable.dianbo18,
					R.drawable.dianbo19,
					R.drawable.dianbo20,
					R.drawable.dianbo21,
					R.drawable.dianbo22,
					R.drawable.dianbo23,
					R.drawable.dianbo24,
					R.drawable.dianbo25,
					R.drawable.dianbo26,
					R.drawable.dianbo27
					};
		//名称
		String[] title = {"新闻联播",
						"拉呱",
						"生活帮",
						"小溪办事",
						"快乐向前冲",
						"齐鲁先锋",
						"调查",
						"让梦想飞",
						"民生直通车",
						"语众不同",
						"秀才来了",
						"耳目一新",
						"早安山东",
						"警方前线",
						"真相力量",
						"请你原谅我",
						"说闻解字",
						"最炫国剧风",
						"身体健康",
						"我是大明星",
						"山东男篮",
						"鲁能实况",
						"天下父母",
						"第一家",
						"眼见为实",
						"乡村季风",
						"热线村村通"};
		//链接
		String[] link = {"http://m.iqilu.com/vms/sdws/sdxwlb/",
						"http://v.iqilu.com/qlpd/l0/",
						"http://v.iqilu.com/shpd/shb/",
						"http://v.iqilu.com/qlpd/xxbs/",
						"http://v.iqilu.com/zypd/klxqc/",
						"http://v.iqilu.com/sdws/qlxf/",
						"http://v.iqilu.com/sdws/dc/",
						"http://v.iqilu.com/shpd/rmxf/",
						"http://v.iqilu.com/ggpd/msztc/",
						"http://v.iqilu.com/sdws/yzbt/",
						"http://v.iqilu.com/ggpd/xcll/",
						"http://v.iqilu.com/ggpd/emyx/",
						"http://v.iqilu.com/sdws/zasd/",
						"http://v.iqilu.com/ggpd/jfqx/",
						"http://v.iqilu.com/ggpd/zxll/",
						"http://v.iqilu.com/shpd/qnylw/",
						"http://v.iqilu.com/shpd/swjz/",
						"http://v.iqilu.com/sdws/fcjjc/",
						"http://v.iqilu.com/ggpd/stjk/index.html",
						"http://v.iqilu.com/zypd/wsdmx/",
						"http://v.iqilu.com/typd/sdnlsk/",
						"http://v.iqilu.com/typd/lnbssk/",
						"http://v.iqilu.com/sdws/txfm/",
						"http://v.iqilu.com/yspd/dyj/",
						"http://v.iqilu.com/ggpd/stmg/",
						"http://v.iqilu.com/nkpd/xcjf/",
						"http://v.iqilu.com/nkpd/rxcct/"
						};
		// The three arrays are parallel, so index i of logo, title and link describes one item.
		// The loop is bounded by logo.length alone, so title and link need at least as many
		// entries or the lookup throws ArrayIndexOutOfBoundsException; all three hold 27 entries.
		for(int i=0; i<logo.length; i++){
			// A fresh object is needed on each pass; reusing one would fill the list with 27
			// references to the last item.
			mNumberMainModel = new NumberMainModel();
			mNumberMainModel.setLogo(logo[i]);
			mNumberMainModel.setTitle(title[i]);
			mNumberMainModel.setLink(link[i]);
			mModels.add(mNumberMainModel);
		}
	}
}
