/*
 * Stand-in for the ksoap2 library's org.ksoap2.transport.HttpTransportSE (no registry serves
 * ksoap2): own code written from its callers. Posts the envelope to the service URL with
 * HttpURLConnection and hands the reply to the envelope to read.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	/** timeout in milliseconds, for connecting and for reading. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		call(soapAction, envelope, null);
	}

	/**
	 * This returns nothing, unlike ksoap2-android's call with a header list, which returns the
	 * reply's HTTP headers.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers)
			throws IOException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			if (headers != null) {
				for (HeaderProperty header : headers) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			// A SOAP 1.1 service answers a fault with status 500 and the fault in the body.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
