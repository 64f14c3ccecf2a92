/*
 * Keeps what the ticket screens pass to each other, one instance per host activity. Station names
 * travel in pairs with their codes, and the travel day is one mutable Calendar that starts at the
 * current moment.
 */
package com.telrevo.qltv.busticket.fragment;

import com.telrevo.qltv.busticket.SubmitOrderModel;
import com.telrevo.qltv.busticket.data.ContactEntity;
import com.telrevo.qltv.busticket.webservices.OrderServer;
import com.telrevo.qltv.busticket.webservices.TicketBuy;
import com.telrevo.qltv.util.Constant;

import java.util.Calendar;

/**
 * What the bus ticket screens share: the route, the travel day, the order being made, its
 * contact, and the services.
 */
public class DoActionData {

	/**
	 * Names are shown to the user; the codes are what the booking call sends to the ticket
	 * service.
	 */
	private String fromStation, fromStationCode, toStation, toStationCode;
	private Calendar currentCalendar = Calendar.getInstance();
	private final BusDataOrder busDataOrder = new BusDataOrder();
	private ContactEntity contact;
	/**
	 * Created along with the data, while ticketBuy stays null until the host sets it in onCreate.
	 */
	private final OrderServer orderService = new OrderServer();
	private TicketBuy ticketBuy;

	public String getFromStation() {
		return fromStation;
	}

	public String getFromStationCode() {
		return fromStationCode;
	}

	public void setFromStation(String name, String code) {
		fromStation = name;
		fromStationCode = code;
	}

	public String getToStation() {
		return toStation;
	}

	public String getToStationCode() {
		return toStationCode;
	}

	public void setToStation(String name, String code) {
		toStation = name;
		toStationCode = code;
	}

	/**
	 * Takes the destination from a route history entry "from至to至code"; the entry holds no
	 * departure code, so the departure stays.
	 */
	public void setStationWithHistory(String history) {
		// Example: "A至B至C" splits into A, B and C, so B becomes the destination name and C its
		// code; fewer than three parts throws ArrayIndexOutOfBoundsException.
		String[] parts = history.split("至");
		setToStation(parts[1], parts[2]);
	}

	public Calendar getCurrentCalendar() {
		return currentCalendar;
	}

	public BusDataOrder getBusDataOrder() {
		return busDataOrder;
	}

	public ContactEntity getContact() {
		return contact;
	}

	public void setContact(ContactEntity contact) {
		this.contact = contact;
	}

	public OrderServer getOrderService() {
		return orderService;
	}

	public TicketBuy getTicketBuy() {
		return ticketBuy;
	}

	public void setTicketBuy(TicketBuy ticketBuy) {
		this.ticketBuy = ticketBuy;
	}

	public String getUserId() {
		// Returns Constant.userId as text, which is "0" while no user is logged in.
		return String.valueOf(Constant.userId);
	}

	/** The order being made: the chosen bus, later booked. */
	public static class BusDataOrder {

		/**
		 * null until setBusTicket is called; submitOrder reads it without checking.
		 */
		private SubmitOrderModel busTicket;

		public SubmitOrderModel getBusTicket() {
			return busTicket;
		}

		public void setBusTicket(SubmitOrderModel busTicket) {
			this.busTicket = busTicket;
		}
	}
}
