package net.jalmetec.android.http.share;

import android.content.Context;

import java.util.concurrent.Future;

/** The share screens' client: as the common one, and its requests can be cancelled. */
public class AsyncHttpClient extends net.jalmetec.android.http.AsyncHttpClient {

	/** Cancels every request this client sent that has not finished. */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		synchronized (requests) {
			for (Future<?> request : requests) {
				request.cancel(mayInterruptIfRunning);
			}
			requests.clear();
		}
	}
}
