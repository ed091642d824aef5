package net.jalmetec.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.StringEntity;

/**
 * Blocking HTTP client: each call runs on the caller's thread and returns the response body.
 * A request that fails (no connection, or a status outside 2xx) returns what
 * onRequestFailed returns for it.
 */
public class SyncHttpClient {
	private static final int TIMEOUT_MS = 10000;
	private int responseCode = 0;

	public String get(String url) {
		return execute("GET", url, null);
	}

	public String post(String url) {
		return execute("POST", url, null);
	}

	/** Callers build the body in the same try, so the encoding failure they catch is declared here. */
	public String postJson(String url, StringEntity body) throws UnsupportedEncodingException {
		return execute("POST", url, body);
	}

	/** Status code of the last request, 0 when no response came. */
	public int getResponseCode() {
		return responseCode;
	}

	/** The value returned here becomes the result of the failed call; content is the error body, if any. */
	public String onRequestFailed(Throwable error, String content) {
		return content;
	}

	private String execute(String method, String url, StringEntity body) {
		responseCode = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(method);
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				if (body != null) {
					conn.setRequestProperty("Content-Type", "application/json");
				}
				OutputStream out = conn.getOutputStream();
				if (body != null) {
					body.writeTo(out);
				}
				out.close();
			}
			responseCode = conn.getResponseCode();
			boolean ok = responseCode >= 200 && responseCode < 300;
			InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
			String content = in == null ? null : read(in);
			if (!ok) {
				return onRequestFailed(new IOException("HTTP " + responseCode + " " + conn.getResponseMessage()), content);
			}
			return content;
		} catch (IOException e) {
			return onRequestFailed(e, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8");
	}
}
