/*
 * Lists departure stations as name and ID string pairs; the list is only read here, and nothing in
 * the class assigns it.
 */
package com.telrevo.qltv.busticket;

import java.util.List;

/**
 * The departure stations.
 */
public class BtCityModel {

	private List<BusStation> busStationList;

	public List<BusStation> getBusStationList() {
		return busStationList;
	}

	public static class BusStation {

		private String stationName;
		private String stationID;

		public String getStationName() {
			return stationName;
		}

		public String getStationID() {
			return stationID;
		}
	}
}
