/*
 * Bridges Volley and OkHttp. performRequest builds a per-request client with the request's
 * timeout, maps the Volley method and headers onto an OkHttp request, and runs it synchronously.
 * It then copies the status, body stream and headers into an Apache response for Volley.
 * createBody is the hook that subclasses override to send another kind of body.
 */
package com.torsano.jod.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Volley HttpStack that sends each request over OkHttp, with the request's own timeout, and hands
 * the reply back as an Apache HttpResponse for Volley's BasicNetwork.
 */
public class OkHttpStack implements HttpStack {

	/**
	 * One base client; newBuilder copies its settings and shares its connection pool, so a timeout
	 * change per request doesn't open new pools.
	 */
	private final OkHttpClient mClient = new OkHttpClient();

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		int timeoutMs = request.getTimeoutMs();
		// One timeout for connect, read and write: a 5000 ms request allows up to 5 s for each
		// phase.
		OkHttpClient client = mClient.newBuilder()
				.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.build();
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
		// The request's headers are copied first and additionalHeaders are put over them, so on a
		// shared name the additional value wins and the request's own map is left unchanged.
		Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.addHeader(header.getKey(), header.getValue());
		}
		switch (request.getMethod()) {
		// For the legacy method, a POST is sent only when there is a post body; otherwise the
		// builder's default GET stays.
		case Request.Method.DEPRECATED_GET_OR_POST:
			byte[] postBody = request.getPostBody();
			if (postBody != null) {
				builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
			}
			break;
		case Request.Method.GET:
			builder.get();
			break;
		case Request.Method.DELETE:
			builder.delete();
			break;
		case Request.Method.HEAD:
			builder.head();
			break;
		case Request.Method.POST:
			// POST, PUT and PATCH get their body from createBody, which MultipartStack overrides
			// for uploads.
			builder.post(createBody(request));
			break;
		case Request.Method.PUT:
			builder.put(createBody(request));
			break;
		case Request.Method.PATCH:
			builder.patch(createBody(request));
			break;
		case Request.Method.OPTIONS:
			builder.method("OPTIONS", null);
			break;
		case Request.Method.TRACE:
			builder.method("TRACE", null);
			break;
		default:
			throw new IllegalStateException("Unknown method type.");
		}
		// Blocks on the calling Volley network thread; an IOException from the call passes up to
		// Volley.
		okhttp3.Response okResponse = client.newCall(builder.build()).execute();

		// The status line is always labelled HTTP/1.1; only the code and message come from OkHttp.
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), okResponse.code(), okResponse.message()));
		ResponseBody body = okResponse.body();
		BasicHttpEntity entity = new BasicHttpEntity();
		// The body stream stays open here; Volley reads the entity content from it.
		entity.setContent(body.byteStream());
		// An unknown length is -1.
		entity.setContentLength(body.contentLength());
		entity.setContentEncoding(okResponse.header("Content-Encoding"));
		if (body.contentType() != null) {
			entity.setContentType(body.contentType().toString());
		}
		response.setEntity(entity);
		Headers responseHeaders = okResponse.headers();
		for (int i = 0; i < responseHeaders.size(); i++) {
			// Each header is added one at a time, so a repeated name keeps all its values.
			response.addHeader(responseHeaders.name(i), responseHeaders.value(i));
		}
		return response;
	}

	/**
	 * The request's body with its content type; an empty body when it has none.
	 */
	protected RequestBody createBody(Request<?> request) throws AuthFailureError {
		// A null body becomes a zero-length array, so POST, PUT and PATCH always get a body
		// object.
		byte[] body = request.getBody();
		return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
	}
}
