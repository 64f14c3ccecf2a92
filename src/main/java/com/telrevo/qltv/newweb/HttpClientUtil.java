package com.telrevo.qltv.newweb;

import com.telrevo.qltv.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the lottery service: posts one protocol message (JSON with HEADER and MSG) and returns
 * the reply's body.
 */
public class HttpClientUtil {

	public String sendProtocol(String url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			String body = new String(IOUtils.readBytes(in), "UTF-8");
			in.close();
			return body;
		} finally {
			conn.disconnect();
		}
	}
}
