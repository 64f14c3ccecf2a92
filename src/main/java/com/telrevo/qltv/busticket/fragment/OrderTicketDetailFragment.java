/*
 * Fills the ticket detail screen with the fields of the order ticket held in the shared action
 * data: stations, departure date and time, bus, door, route, price, ticket count, seats, order
 * number and pickup password. The values are set once in onActivityCreated, so the screen shows
 * the ticket as it was at that moment. Tapping the order-number button hands action code 1010 to
 * the action listener.
 */
package com.telrevo.qltv.busticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.busticket.SubmitOrderModel;

/**
 * 详细车票
 */
public class OrderTicketDetailFragment extends BaseContentFragment {

	@Override
	public int getTitleResourceId() {
		return R.string.bus_tickets_online_order_title;
	}

	@Override
	public NavbarFragment.NavbarStyle getNavbarStyle() {
		return NavbarFragment.NavbarStyle.ChildMenu;
	}

	@Override
	public boolean needLogin() {
		return true;
	}

	@Override
	public int getLeftActionKey() {
		return -10;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bus_tickets_order_ticketdetail_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView ticketNumber=(TextView) getActivity().findViewById(R.id.bus_tickets_ticketnumber);
		TextView busStations=(TextView) getActivity().findViewById(R.id.bus_tickets_stations);
		TextView busDatetime=(TextView) getActivity().findViewById(R.id.bus_tickets_datetime);
		TextView busNumber=(TextView) getActivity().findViewById(R.id.bus_tickets_busnumber);
		TextView doorNumber=(TextView) getActivity().findViewById(R.id.bus_tickets_doornumber);
		TextView routeNumber=(TextView) getActivity().findViewById(R.id.bus_tickets_routenumber);
		TextView price=(TextView) getActivity().findViewById(R.id.bus_tickets_price);
		TextView count=(TextView) getActivity().findViewById(R.id.bus_tickets_count);
		Button barcode=(Button)getActivity().findViewById(R.id.bus_tickets_barcode);
		TextView seat=(TextView) getActivity().findViewById(R.id.bus_tickets_bussite);
		Button num_pwd=(Button) getActivity().findViewById(R.id.bus_tickets_num_pwd);
		// The order and its ticket must already be in the action data; if either is null, the
		// first getter call throws.
		SubmitOrderModel ticket = actionListener.getActionData().getBusDataOrder().getBusTicket();
			ticketNumber.setText(ticket.getOrderno());
			// String concatenation turns any null part into the text "null".
			busStations.setText(ticket.getBeginstation()+" - "+ticket.getEndstation());
			busDatetime.setText(ticket.getDepartdate()+"  "+ticket.getDeparttime());
			busNumber.setText(ticket.getBusNumber());
			doorNumber.setText(ticket.getDoorNumber()+" 号");
			routeNumber.setText(ticket.getRouteNumber());
			price.setText("￥ "+ticket.getFullprice());
			count.setText(ticket.getTicketnum()+" 张");
			String seatsString=ticket.getSeatNumber();
			// Seat numbers arrive joined by hyphens. Each hyphen becomes the suffix plus a space,
			// and one more suffix closes the string, so "3-4" becomes "3号 4号". A null value skips
			// this, and setText(null) leaves the field empty.
			if(seatsString!=null){
				seatsString=seatsString.replace("-", "号 ")+"号";
			}
			seat.setText(seatsString);
			barcode.setText("票 号："+ticket.getOrderno());
			num_pwd.setText("取票密码："+ticket.getVerificationCode());
			barcode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action listener decides what code 1010 opens next.
					actionListener.doAction(1010);
				}
			});
	}
}
