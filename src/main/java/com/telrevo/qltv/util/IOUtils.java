package com.telrevo.qltv.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class IOUtils {

	/** Downloads the whole body of the URL. */
	public static byte[] readBytes(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			return readBytes(in);
		} finally {
			in.close();
		}
	}

	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
