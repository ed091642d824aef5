package net.jalmetec.android.http.share;

import java.util.concurrent.Future;

/** One request sent by an AsyncHttpClient, which may be cancelled. */
public class RequestHandle {
	private final Future<?> request;

	public RequestHandle(Future<?> request) {
		this.request = request;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return request.cancel(mayInterruptIfRunning);
	}
}
