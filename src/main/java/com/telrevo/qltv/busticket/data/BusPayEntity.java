/*
 * Holds only the error text of a payment answer, read through its getter.
 */
package com.telrevo.qltv.busticket.data;

/**
 * The ticket service's answer to paying an order; errorMessage is set while it is not paid.
 */
public class BusPayEntity {

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
}
