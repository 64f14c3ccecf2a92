/*
 * Holds the two SOAP protocol versions, Soap11 and Soap12, as an enum.
 */
package com.telrevo.qltv.busticket.webservices;

/**
 * Settings of the ticket service client.
 */
public class WS_Enums {

	public enum SoapProtocolVersion {
		Soap11, Soap12
	}
}
