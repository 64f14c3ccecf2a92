/*
 * Lists destination ports as name and ID string pairs; the list and both strings are only read
 * here, never assigned.
 */
package com.telrevo.qltv.busticket;

import java.util.List;

/**
 * The destinations (ports) reached from a departure station.
 */
public class BtToCityModel {

	private List<Port> portList;

	public List<Port> getPortList() {
		return portList;
	}

	public static class Port {

		private String portName;
		private String portID;

		public String getPortName() {
			return portName;
		}

		public String getPortID() {
			return portID;
		}
	}
}
