/*
 * Turns a chosen bus into an order. The constructor copies the bus's route, time and price fields,
 * and setBooking later copies in only what the service returned for the booking. The host keeps
 * this same object in the shared order, so once orderno is set it treats the order as booked and
 * does not book again.
 */
package com.telrevo.qltv.busticket;

/**
 * A ticket order: the chosen bus (one full-price ticket), and once booked its order number,
 * seats, pickup code, bus, gate and route numbers as the ticket service answers them.
 */
public class SubmitOrderModel extends TicketQureyModel.TicketQurey {

	/**
	 * Every order books one ticket; nothing here changes this count.
	 */
	private String ticketnum = "1";
	private String orderno, seatNumber, verificationCode, busNumber, doorNumber, routeNumber;

	public SubmitOrderModel(TicketQureyModel.TicketQurey bus) {
		// Copies field by field; vehicletype and remainseats are not carried over and stay null.
		busPK = bus.busPK;
		schedulecode = bus.schedulecode;
		routename = bus.routename;
		departdate = bus.departdate;
		departtime = bus.departtime;
		beginstation = bus.beginstation;
		endstation = bus.endstation;
		fullprice = bus.fullprice;
	}

	/** Takes what the ticket service answered for the booking. */
	public void setBooking(SubmitOrderModel booked) {
		orderno = booked.orderno;
		seatNumber = booked.seatNumber;
		verificationCode = booked.verificationCode;
		busNumber = booked.busNumber;
		doorNumber = booked.doorNumber;
		routeNumber = booked.routeNumber;
	}

	public String getBusPK() {
		return busPK;
	}

	public String getSchedulecode() {
		return schedulecode;
	}

	public String getRoutename() {
		return routename;
	}

	public String getDepartdate() {
		return departdate;
	}

	public String getTicketnum() {
		return ticketnum;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public String getBusNumber() {
		return busNumber;
	}

	public String getDoorNumber() {
		return doorNumber;
	}

	public String getRouteNumber() {
		return routeNumber;
	}
}
