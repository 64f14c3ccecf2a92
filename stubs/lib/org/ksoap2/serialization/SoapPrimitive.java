/*
 * Stand-in for the ksoap2 library's org.ksoap2.serialization.SoapPrimitive (no registry serves
 * ksoap2): own code written from its callers. A reply element that holds only text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	final String namespace;
	final String name;
	final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
