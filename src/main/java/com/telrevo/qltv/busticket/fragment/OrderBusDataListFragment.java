/*
 * Lists the bus departures for one day between the stations held in the host's shared action data,
 * and lets the user move that day back or forward. onActivityCreated wires the views, starts a
 * one-off ad load and calls StartTask. Each StartTask runs a CommetTask: onPreExecute updates the
 * date header and the day buttons, getData fetches the list into stations, and the finish runnable
 * copies it into mModels, which backs the adapter. The selected day is a Calendar owned by the
 * action data, which onClick changes in place before fetching again. A tapped bus is stored on the
 * shared order, and the host is asked for action 1005.
 */
package com.telrevo.qltv.busticket.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.bus.model.BusAdModel;
import com.telrevo.qltv.busticket.SubmitOrderModel;
import com.telrevo.qltv.busticket.TicketQureyModel;
import com.telrevo.qltv.busticket.utils.CalendarUtil;
import com.telrevo.qltv.busticket.webservices.TicketBuy;
import com.telrevo.qltv.busticket.widgets.RemoteImageView;
import com.telrevo.qltv.common.BaseAdWeb;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.util.DialogHelper;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class OrderBusDataListFragment extends BaseContentFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button preDayButton;
	private Button nextDayButton;
	private TextView dayTitle;
	private TextView daySubTitle;
	/**
	 * Result of the latest fetch, written by CommetTask.getData and read by the finish runnable in
	 * StartTask; the finish step treats null at any level as no buses.
	 */
	private BaseDataModel<TicketQureyModel> stations;
	/**
	 * Width of the bookable window past now, in milliseconds. onPreExecute uses it to disable the
	 * next-day button.
	 */
	long ticketDaysTimeInMillis;
	ListView orderList;
	private OnlineOrderAdapter myAdapter;
	private ImageView emptyView;
	private View footerView; // 底部脚视图
	private View ad_layout; // 广告的视图
	/**
	 * The same list instance is handed to the adapter, so clearing and refilling it and then
	 * notifying updates the rows.
	 */
	private ArrayList<TicketQureyModel.TicketQurey> mModels; // 汽车票数据
	/**
	 * Stays null until the ad task finishes, and stays null if that load fails; both the display
	 * step and the click listener check it.
	 */
	private BusAdModel busAd = null;
	private SharedPreferences userInfo;

	public OrderBusDataListFragment() {
	}

	@Override
	public int getTitleResourceId() {
		return 0;
	}

	@Override
	public NavbarFragment.NavbarStyle getNavbarStyle() {
		return NavbarFragment.NavbarStyle.ChildMenu;
	}

	/**
	 * Set to the device clock at the start of each fetch, as the "now" for the day-button checks.
	 */
	private long mSeverTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent so that it can be added to the list as a footer further down.
		footerView = inflater.inflate(
				R.layout.bus_tickets_order_busdata_list_footer, null);

		return inflater.inflate(
				R.layout.bus_tickets_order_busdata_list_fragment_layout,
				container, false);
	}


	@Override
	public void onStop() {
		// Hides the waiting cursor that a fetch still in progress may have left showing.
		this.actionListener.hideWaitingCursor();
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Two days less than the configured ticket-day count, in milliseconds; the cast to long
		// comes before the multiply, so the product cannot overflow int. For example, a value of 7
		// gives 5 days, 432,000,000 ms.
		ticketDaysTimeInMillis = ((long) getResources().getInteger(
				R.integer.bus_tickets_ticket_days) -2) * 24 * 60 * 60 * 1000;
		emptyView = (ImageView) getActivity().findViewById(
				R.id.bus_tickets_order_empty);
		preDayButton = (Button) getActivity().findViewById(
				R.id.bus_tickets_day_pre_month_button);
		nextDayButton = (Button) getActivity().findViewById(
				R.id.bus_tickets_day_next_month_button);
		preDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);
		dayTitle = (TextView) getActivity().findViewById(
				R.id.bus_tickets_day_title);
		daySubTitle = (TextView) getActivity().findViewById(
				R.id.bus_tickets_day_subtitle);
		daySubTitle.setOnClickListener(this);
		dayTitle.setOnClickListener(this);
		mModels = new ArrayList<TicketQureyModel.TicketQurey>();
		// The adapter shares mModels, which is empty until the first fetch finishes.
		myAdapter = new OnlineOrderAdapter(getActivity(),
				R.layout.bus_tickets_order_busdata_list_item, mModels);
		// 广告在这里添加

		RemoteImageView ad = (RemoteImageView) getActivity().findViewById(
				R.id.bus_tickets_order_ad);
		// The ad is loaded once; its picture shows in the ad view, and a tap opens its link.
		new BaseTask(getActivity()) {

			@Override
			public String getData() throws Exception {
				// The ad is only stored here; the result goes through the busAd field, and the
				// returned null is not used.
				busAd = TicketBuy.getAd();
				return null;
			}

			@Override
			public void onStateError(String message) {
			}
		}.execute(new Runnable() {

			@Override
			public void run() {
				// The image is only shown once the ad and its list entry have both arrived.
				if (busAd != null && busAd.getList() != null) {
					FinalBitmap.create(getActivity()).display(ad, busAd.getList().getImg());
				}
			}
		});
		
		ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// An ad of type "2" opens its URL in whatever app the system chooser offers. Any
				// other type opens it in BaseAdWeb under the "URL" extra, and with no ad or no URL
				// a toast is shown instead.
				if(busAd != null && busAd.getList().getType().equals("2")){
					Intent it = new Intent(Intent.ACTION_VIEW); 
					String url = busAd.getList().getUrl();
					it.setData(Uri.parse(url)); 
					it=Intent.createChooser(it, null);
			        startActivity(it);  
				}else{
					Intent intent = new Intent(getActivity(), BaseAdWeb.class);
					if(busAd!=null&&busAd.getList().getUrl()!=null){
						intent.putExtra("URL", busAd.getList().getUrl());
						getActivity().startActivity(intent);
					}else{
						DialogHelper.showToast(getActivity(), "链接错误请稍后重试");
					}
				}
			}
		});
		ad_layout = getActivity().findViewById(R.id.bus_tickets_ad_layout);

		ImageButton ad_close = (ImageButton) getActivity().findViewById(R.id.bus_tickets_ad_close);

		ad_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the whole ad block; nothing shown here makes it visible again.
				ad_layout.setVisibility(View.GONE);
			}
		});

		orderList = (ListView) getActivity().findViewById(android.R.id.list);
		// The footer is added before setAdapter, which older Android versions require. It sits
		// after all the bus rows, which is why onItemClick checks the position.
		orderList.addFooterView(footerView); // 在这里添加底部脚视图

		orderList.setAdapter(myAdapter);
		orderList.setOnItemClickListener(this);
		StartTask();

	}

	/**
	 * Fetches the buses for the currently selected day. The first runnable is the finish step and
	 * the second the cancel step, which does nothing.
	 */
	private void StartTask() {
		CommetTask task = new CommetTask("数据加载中，请稍后...", getActivity());
		task.execute(

				new Runnable() {

					@Override
					public void run() {
						// Hides the cursor that onPreExecute showed. A non-null but empty list
						// still shows the list, with only the footer, rather than the empty image.
						actionListener.hideWaitingCursor();
						if (stations != null
								&& stations.getData() != null
								&& stations.getData().getList() != null) {
							mModels.clear();
							mModels.addAll(stations.getData().getList());
							myAdapter.notifyDataSetChanged();
							emptyView.setVisibility(View.GONE);// 不显示提示信息时显示车票列表
							orderList.setVisibility(View.VISIBLE);

						} else {
							emptyView.setVisibility(View.VISIBLE);
							orderList.setVisibility(View.GONE);
						}
					}
				}, // on finish
				new Runnable() {

					@Override
					public void run() {
					}
				}); // on cancel
	}

	/**
	 * Captures the action data when it is built, and getData reads the travel date from that
	 * captured copy.
	 */
	class CommetTask extends BaseTask {
		final DoActionData data;

		public CommetTask(Context context) {
			super(context);
			data = actionListener.getActionData();
		}

		public CommetTask(String msg, Context context) {
			super(msg, context);
			data = actionListener.getActionData();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Before the fetch, the previous-day button is disabled when the selected moment is
			// already past, and the next-day button is disabled when it lies beyond now plus the
			// window. With a 5-day window, a day 6 days ahead turns the next button off.
			Calendar calendar = actionListener.getActionData()
					.getCurrentCalendar();
			if (calendar != null) {
				long calMillis = calendar.getTimeInMillis();
				mSeverTime = System.currentTimeMillis();
				if (calMillis < mSeverTime) {
					preDayButton.setEnabled(false);
				} else {
					preDayButton.setEnabled(true);
				}

				if (calMillis > (mSeverTime + ticketDaysTimeInMillis)) {
					nextDayButton.setEnabled(false);
				} else {
					nextDayButton.setEnabled(true);
				}

				dayTitle.setText(CalendarUtil.getDayString(calendar,
						"yyyy-MM-dd"));
				daySubTitle.setText(CalendarUtil.getWeekDay(calendar));

			}
			// Old rows stay visible while loading; only the empty image is hidden and the waiting
			// cursor shown.
			myAdapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			actionListener.showWaitingCursor();
		}

		@Override
		public String getData() throws Exception {
			// Sends the from station code, the selected day and today's date, both as yyyy-MM-dd,
			// and the to station code. The answer is kept in stations, not returned.
			stations = TicketBuy.getTicketList(
					actionListener.getActionData().getFromStationCode(),
					CalendarUtil.getDayString(data.getCurrentCalendar(),
							"yyyy-MM-dd"),
					CalendarUtil.getDayString(new GregorianCalendar(),
							"yyyy-MM-dd"), actionListener.getActionData()
							.getToStationCode());
			return null;
		}

		@Override
		public void onStateError(String message) {
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while a fetch is waiting, so the day cannot change under a running
		// request.
		if (actionListener.isInWaiting()) {
			return;
		}
		switch (v.getId()) {

		case R.id.bus_tickets_day_pre_month_button: {
			// Going back is refused with an alert when the selected calendar is already earlier
			// than now; otherwise it moves back one day and fetches again.
			if (actionListener.getActionData().getCurrentCalendar()
					.getTimeInMillis() < Calendar.getInstance()
					.getTimeInMillis()) {
				actionListener.showAlert("日期不正确", "对不起，不可以选择过期的车票，谢谢！");
			} else {
				actionListener.getActionData().getCurrentCalendar()
						.add(Calendar.DAY_OF_YEAR, -1);
				StartTask();
			}
		}
			break;
		case R.id.bus_tickets_day_title:
		case R.id.bus_tickets_day_subtitle: {
			// 打开选择时间的对话框
			actionListener.doAction(1004);

		}
			break;
		case R.id.bus_tickets_day_next_month_button: {
			// This step has no limit check of its own; the upper bound is held only by
			// onPreExecute disabling this button.
			actionListener.getActionData().getCurrentCalendar()
					.add(Calendar.DAY_OF_YEAR, +1);
			StartTask();
		}
			break;
		}
	}


	static class OnlineOrderAdapter extends
			ArrayAdapter<TicketQureyModel.TicketQurey> {

		public OnlineOrderAdapter(Context context, int resource,
				List<TicketQureyModel.TicketQurey> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused as it is, and every field is overwritten below.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.bus_tickets_order_busdata_list_item, null);
			}
			TicketQureyModel.TicketQurey entity = getItem(position);
			TextView it = (TextView) view.findViewById(R.id.bus_tickets_time);
			it.setText(entity.getDeparttime());

			it = (TextView) view.findViewById(R.id.bus_ticket_to);
			it.setText(entity.getBeginstation());
			
			it = (TextView) view.findViewById(R.id.bus_tickets_to);
			it.setText(entity.getEndstation());

			it = (TextView) view.findViewById(R.id.bus_tickets_type);
			it.setText(entity.getVehicletype());

			it = (TextView) view.findViewById(R.id.bus_tickets_count);
			it.setText("余票:" + entity.getRemainseats());

			it = (TextView) view.findViewById(R.id.bus_tickets_price);
			it.setText("￥ " + entity.getFullprice());
			
			ImageView flagView = (ImageView) view.findViewById(R.id.bus_tickets_flag);
			// Fewer than 10 seats left shows the flag, so "9" shows it and "10" hides it.
			// INVISIBLE keeps the flag's space in the row.
			if(Integer.parseInt(entity.getRemainseats())< 10){
				flagView.setVisibility(View.VISIBLE);
			}else{
				flagView.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row lies past the buses. A tapped bus becomes the order's ticket, and the
		// host goes on to the contact choice.
		if (position < mModels.size()) {
			// Wraps the chosen bus in a SubmitOrderModel on the shared order, where the pay screen
			// later reads it back through getBusTicket.
			actionListener.getActionData().getBusDataOrder().setBusTicket(new SubmitOrderModel(mModels.get(position)));
			actionListener.doAction(1005);
		}
	}
}
