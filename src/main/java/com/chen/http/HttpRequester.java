package com.chen.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a request to the campus server and returns the reply body as UTF-8 text. params is a
 * query string such as "stuid=1&pwd=2"; each value is URL-encoded on the way out. Any failure,
 * including an HTTP status other than 200, throws.
 */
public class HttpRequester {

	/** Posts params as a form body. */
	public String request(String url, String params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params).getBytes("UTF-8"));
		out.close();
		return readReply(conn);
	}

	/** Gets url?params. */
	public String sendRequest(String url, String params) throws IOException {
		return readReply(open(url + "?" + encode(params)));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static String encode(String params) throws IOException {
		StringBuilder encoded = new StringBuilder();
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (encoded.length() > 0) {
				encoded.append('&');
			}
			if (eq < 0) {
				encoded.append(URLEncoder.encode(pair, "UTF-8"));
			} else {
				encoded.append(pair, 0, eq + 1)
						.append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return encoded.toString();
	}

	private static String readReply(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
