package com.chen.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a request to the campus server and returns the reply body as UTF-8 text. params is a
 * query string such as "stuid=1&pwd=2", sent as given: callers URL-encode each value that may
 * hold reserved characters with encode. Any failure, including an HTTP status other than 200,
 * throws.
 */
public class HttpRequester {

	/** Posts params as a form body. */
	public String request(String url, String params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		// The bytes must match the charset named in Content-Type; percent-encoded params stay
		// plain ASCII.
		out.write(params.getBytes("UTF-8"));
		out.close();
		return readReply(conn);
	}

	/** Gets url?params. */
	public String sendRequest(String url, String params) throws IOException {
		// Nothing is encoded here: params go on the URL exactly as given, and empty params leave a
		// trailing '?'.
		return readReply(open(url + "?" + params));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds to connect and twenty per read; either timeout surfaces as an IOException
		// from the request.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	/** One query value, URL-encoded as UTF-8. */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is unreachable.
			throw new IllegalStateException(e);
		}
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
			// The connection is dropped even when the status check or a read throws.
			conn.disconnect();
		}
	}
}
