/*
 * Builds the rows of a list of BsHotModel questions, each showing the asker's username followed by
 * "向", the expert's name, the content, and a relative age such as "2小时前". getView reuses recycled
 * rows through a ViewHolder held in the row's tag. It parses the creation string, turns the gap to
 * the current clock into text with convertTime2, and attaches a click listener to the expert name.
 * Tapping the name starts ExpertActivity with the expert's id as a string extra "id".
 */
package com.telrevo.qltv.bs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.ExpertActivity;
import com.telrevo.qltv.bs.model.BsHotModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class BsHotAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BsHotModel> newsModelArrayList;
	private Context context;
	private FinalBitmap fb;
	
	/**
	 * Loading and failed images share one placeholder drawable.
	 */
	public BsHotAdapter(Context context, ArrayList<BsHotModel> newsModelArrayList) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newsModelArrayList = newsModelArrayList;
		fb=FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.news_list_pic);
		fb.configLoadfailImage(R.drawable.news_list_pic);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return newsModelArrayList == null ? 0 : newsModelArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsModelArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and carry no model identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Inflation and view lookup happen once per new row, and the holder saved with setTag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bs_hot_item, null);
			holder.name_textview = (TextView) convertView.findViewById(R.id.name_textview);
			holder.title_textview = (TextView) convertView.findViewById(R.id.title_textview);
			holder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
			holder.context_textview = (TextView) convertView.findViewById(R.id.context_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 final BsHotModel newsModel = newsModelArrayList.get(position);
		 holder.name_textview.setText(newsModel.getUsername() + " 向 ");
		//专家姓名
		 holder.title_textview.setText(newsModel.getExpert_name());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(  );//获取当前时间   
		String time = "";
		try {
			// The creation string must follow "yyyy-MM-dd HH:mm:ss" in the default time zone. A
			// failed parse is only logged, leaving the age text empty.
			Date purchaseTime = sdf.parse(newsModel.getCreate_time());
			time = convertTime2(System.currentTimeMillis(), purchaseTime.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
        holder.time_textview.setText(time);
		holder.context_textview.setText(newsModel.getContent());
		// A new listener is set on every bind, so a recycled row opens the expert of its current
		// position instead of the one it first showed. newsModel is final so the anonymous class
		// can capture it.
		holder.title_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ExpertActivity.class);
				// Appending "" turns the id into text, for example 12 becomes "12", so the
				// receiving activity has to read the extra as a String.
				intent.putExtra("id", newsModel.getEid() +"");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView name_textview;
		TextView title_textview;
		TextView time_textview;
		TextView context_textview;
	}
	
	 /**
     * 此函数将传来的时间戳转换为相对时间描述
     * @param systime 当前时间
     * @param timestamp 后台返回的时间戳
     * @return 相对时间 如 X天前、X小时前、X分钟前、刚刚
     */
    private  String convertTime2(long systime,long timestamp){
        // The difference is truncated to whole seconds and then to whole units. For example, 7300
        // seconds is not more than 86400 but is more than 3600, so the result is 7300/3600 = 2,
        // giving "2小时前". Exactly 3600 seconds falls to the minutes branch as "60分钟前".
        long secondcha=(systime-timestamp)/1000;//相差多少秒
        String time="";
        if(secondcha>60*60*24){//大于1天
            time=secondcha/(60*60*24)+"天前";
        }else if(secondcha>60*60){//大于1小时
            time=secondcha/(60*60)+"小时前";
        }else if(secondcha>60){
            time=secondcha/60+"分钟前";
        }else{
            time="刚刚";
        }
        return time;
     }

}
