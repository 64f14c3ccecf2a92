/*
 * Stand-in for the ksoap2 library's org.ksoap2.SoapFault (no registry serves ksoap2): own code
 * written from its callers. A SOAP 1.1 fault read from a reply.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
