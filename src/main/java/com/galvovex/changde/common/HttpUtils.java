/*
 * Minimal blocking HTTP client built on HttpURLConnection that returns the response body as a
 * UTF-8 string, or null. Both requests get 10-second connect and read timeouts from open. read
 * treats any status other than 200 as a failure.
 */
package com.galvovex.changde.common;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpUtils {

	/** 表单POST，返回响应内容，失败返回null */
	public String httpPostList(String url, List<NameValuePair> pairs) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : pairs) {
				// Null values become empty strings; for example type=share with newsId "" encodes
				// as type=share&newsId=.
				String value = pair.getValue() == null ? "" : pair.getValue();
				form.append(form.length() > 0 ? "&" : "")
						.append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = open(url);
			// Turning on output makes HttpURLConnection send a POST instead of its default GET.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
			return read(conn);
		} catch (IOException e) {
			return null;
		}
	}

	/** GET，返回响应内容，失败返回null */
	public String httpGet(String url) {
		try {
			return read(open(url));
		} catch (IOException e) {
			return null;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException {
		// A non-200 reply returns null without reading the body, which gives the same result as a
		// network failure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		}
		return out.toString("UTF-8");
	}
}
