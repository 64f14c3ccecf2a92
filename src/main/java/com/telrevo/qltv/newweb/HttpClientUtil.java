/*
 * Posts a JSON body and returns the reply text, borrowing the open and read helpers of the util
 * package's HttpClientUtil. That class shares this simple name, so it is fully qualified.
 */
package com.telrevo.qltv.newweb;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Talks to the lottery service: posts one protocol message (JSON with HEADER and MSG) and returns
 * the reply's body.
 */
public class HttpClientUtil {

	public String sendProtocol(String url, String json) throws IOException {
		HttpURLConnection conn = com.telrevo.qltv.util.HttpClientUtil.open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		// Encoded as UTF-8 to match the charset declared in the Content-Type header.
		out.write(json.getBytes("UTF-8"));
		out.close();
		// Reading happens only after the body stream is closed.
		return com.telrevo.qltv.util.HttpClientUtil.read(conn);
	}
}
