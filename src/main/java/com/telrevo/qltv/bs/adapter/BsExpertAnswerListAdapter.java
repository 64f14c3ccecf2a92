/*
 * Supplies rows for an expert list, each a single text view holding the expert's nickname from a
 * List of BsExpertModel. Rows are inflated from bs_expert_answer_item once and reused through a
 * ViewHolder kept in the row's tag.
 */
package com.telrevo.qltv.bs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.bs.model.BsExpertModel;

import java.util.List;

/**
 * 专家列表 adapter
 */
public class BsExpertAnswerListAdapter extends BaseAdapter {

private LayoutInflater inflater;
private Context mContext;
private List<BsExpertModel> movieOpenAreas;

public BsExpertAnswerListAdapter(final Context mContext, final List<BsExpertModel> movieOpenAreas) {
this.mContext = mContext;
// LayoutInflater.from obtains the same inflater service that the other adapters fetch through
// getSystemService.
inflater = LayoutInflater.from(mContext);
this.movieOpenAreas = movieOpenAreas;
}

@Override
public int getCount() {
	// A null list gives zero rows.
	return this.movieOpenAreas == null ? 0 : this.movieOpenAreas.size();
}

@Override
public Object getItem(final int position) {
// This returns null for every position, so click handlers need to index their own list to reach
// the model.
return null;
}

@Override
public long getItemId(final int position) {
// Every row reports id 0.
return 0;
}

@Override
public View getView(final int position, View convertView, final ViewGroup parent) {
	ViewHolder holder ;
   if (convertView == null) {
	      holder = new ViewHolder();
          convertView = inflater.inflate(R.layout.bs_expert_answer_item, null);
          holder.mAreaName = (TextView) convertView.findViewById(R.id.txt_weibo_type);
          convertView.setTag(holder);
      } else {
              holder = (ViewHolder) convertView.getTag();
      }
   // The row text always ends up as the nickname at this position. The branches below only repeat
   // this call, with toString added for positions other than 0.
   holder.mAreaName.setText(movieOpenAreas.get(position).getNickname());
    if(position !=0){
       holder.mAreaName.setText(movieOpenAreas.get(position).getNickname().toString());
       }else{
       holder.mAreaName.setText(movieOpenAreas.get(position).getNickname());
    }     
return convertView;
}


public static class ViewHolder {
public TextView mAreaName;
}
}
