/*
 * Lists one day's buses; each bus keeps every value as a string, including the seat count and the
 * price.
 */
package com.telrevo.qltv.busticket;

import java.util.ArrayList;

/**
 * The buses of one day between a departure station and a destination.
 */
public class TicketQureyModel {

	private ArrayList<TicketQurey> list;

	public ArrayList<TicketQurey> getList() {
		return list;
	}

	public static class TicketQurey {

		/**
		 * These are package-private so that SubmitOrderModel, in the same package, can copy them
		 * directly; only some have public getters.
		 */
		String busPK, schedulecode, routename, departdate, departtime, beginstation, endstation;
		String vehicletype, remainseats, fullprice;

		public String getDeparttime() {
			return departtime;
		}

		public String getBeginstation() {
			return beginstation;
		}

		public String getEndstation() {
			return endstation;
		}

		public String getVehicletype() {
			return vehicletype;
		}

		public String getRemainseats() {
			return remainseats;
		}

		public String getFullprice() {
			return fullprice;
		}
	}
}
