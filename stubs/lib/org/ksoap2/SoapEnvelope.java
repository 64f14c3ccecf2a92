/*
 * Stand-in for the ksoap2 library's org.ksoap2.SoapEnvelope (no registry serves ksoap2): own code
 * written from its callers. Holds the SOAP version and the outgoing and incoming bodies.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	/** The reply's body: a SoapObject, or a SoapFault. */
	public Object bodyIn;

	/** The request's body. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
