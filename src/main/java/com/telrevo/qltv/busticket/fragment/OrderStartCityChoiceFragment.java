/*
 * Lists bus stations fetched from a web service and, on a tap, records the chosen station as the
 * trip's departure station in the shared action data, then signals RESULT_OK to the action
 * listener. onActivityCreated first attaches an adapter over an empty BtCityModel and then starts
 * CommetTask. The task's getData calls TicketBuy.getCityList and keeps the result in the stations
 * field. The first Runnable handed to execute swaps in a new model and adapter when that result
 * holds data. The search box and its layout are hidden, so the list is the only way to choose.
 */
package com.telrevo.qltv.busticket.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.busticket.BtCityData;
import com.telrevo.qltv.busticket.BtCityModel;
import com.telrevo.qltv.busticket.webservices.TicketBuy;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.util.StaticMethod;

/**
 * 城市选择列表
 */
public class OrderStartCityChoiceFragment extends BaseContentFragment {
	private SharedPreferences userInfo;
	private View headView;
	private ListView listView;
	/**
	 * Raw response written by CommetTask.getData; it stays null until the fetch has run.
	 */
	private BaseDataModel<BtCityModel> stations;
	
	/**
	 * Starts as an empty model so the list renders with no rows. It is replaced together with the
	 * adapter, and the item click reads from it.
	 */
	private BtCityModel mModels;
	private BtCityData mCityData;
	private CityChoiceAdapter mAdapter; 
	
	private String mCityId, mCityName;
	private EditText mEditText;
	private LayoutInflater mInflater;
	
	@Override
	public int getTitleResourceId() {
		return R.string.bus_tickets_city_choice_title;
	}

	@Override
	public NavbarFragment.NavbarStyle getNavbarStyle() {
		return NavbarFragment.NavbarStyle.ChildTransparentMenu;
	}

	@Override
	public boolean hideTabbar() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		headView = inflater.inflate(R.layout.bus_tickets_order_city_list_head , null );
		return inflater.inflate(R.layout.bus_tickets_order_city_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed by getView, so it is set before the adapter is attached below.
		mInflater = LayoutInflater.from(getActivity());
		listView = (ListView)getActivity().findViewById(android.R.id.list) ;
		mModels = new BtCityModel();
		mAdapter = new CityChoiceAdapter(mModels);
		listView.setAdapter(mAdapter);
		userInfo = StaticMethod.getSharedPreferences(getActivity());
		// The list stays empty until the task's first Runnable replaces the model.
		StartTask();
		mCityData = new BtCityData(getActivity());
		mEditText = (EditText)getActivity().findViewById(R.id.busticket_search_edit);
		// GONE removes the edit box from the layout, while INVISIBLE on its wrapper hides it but
		// keeps its space.
		mEditText.setVisibility(View.GONE);
		getActivity().findViewById(R.id.busticket_search_layout).setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// position indexes mModels, which matches the rows shown because StartTask
					// replaces the model and the adapter together.
					actionListener.getActionData().setFromStation(mModels.getBusStationList().get(position).getStationName(),
							mModels.getBusStationList().get(position).getStationID());
					actionListener.doAction(Activity.RESULT_OK);
				}
				
			});
	}
	
	public class CityChoiceAdapter extends BaseAdapter {
		BtCityModel dataSource;
		
		public CityChoiceAdapter(BtCityModel areas) {
			this.dataSource = areas;
		}
		
		@Override
		public int getCount() {
			// A null model or a null station list counts as zero rows, so an empty model shows an
			// empty list instead of throwing.
			return dataSource != null && dataSource.getBusStationList() != null ? dataSource.getBusStationList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return dataSource.getBusStationList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder kept in their tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.busticket_citychoose_list_item, null);
				viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.bus_tocity_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.titleTextView.setText(dataSource.getBusStationList().get(position).getStationName());
			return convertView;
		}
		
		class ViewHolder {
			TextView titleTextView;
		}
	}
	
	private void StartTask() {
		final CommetTask task = new CommetTask("数据加载中，请稍后...", getActivity());
		task.execute(
				new Runnable() {

					@Override
					public void run() {
						// Covers both a fetch that never filled stations and a response without
						// data; in either case the empty list stays.
						if (stations != null && stations.getData()!=null) {
							mModels = stations.getData();
							// A new adapter is set because the old one still wraps the previous
							// model object.
							mAdapter = new CityChoiceAdapter(mModels);
							listView.setAdapter(mAdapter);
						} 
					}
				}, new Runnable() {
					@Override
					public void run() {
						
					}
				});
	}
	
	class CommetTask extends BaseTask{

		public CommetTask(Context context) {
			super(context);
		}
		
		public CommetTask(String res,
				Context context) {
			super(res, context);
		}

		@Override
		public String getData() throws Exception {
			// The fetched list reaches the UI only through the stations field; the string returned
			// here is null.
			stations = TicketBuy.getCityList();
			return null;
		}
		@Override
		public void onStateError(String resString) {
		}
	}
}
