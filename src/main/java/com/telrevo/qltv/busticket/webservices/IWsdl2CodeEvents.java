/*
 * Gets a request's start, its named result, any exception, and its end.
 */
package com.telrevo.qltv.busticket.webservices;

/**
 * Told by TicketBuy how its service calls go.
 */
public interface IWsdl2CodeEvents {

	void Wsdl2CodeStartedRequest();

	void Wsdl2CodeFinished(String methodName, Object data);

	void Wsdl2CodeFinishedWithException(Exception ex);

	void Wsdl2CodeEndedRequest();
}
