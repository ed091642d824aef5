package net.jalmetec.android.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends each request off the calling thread through a SyncHttpClient. The handler, when given,
 * is told the outcome on the request's thread.
 */
public class AsyncHttpClient {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	protected final List<Future<?>> requests = new ArrayList<Future<?>>();

	public interface ResponseHandler {
		void onResult(int statusCode, String content);
	}

	public void post(final String url, final ResponseHandler handler) {
		Future<?> request = POOL.submit(new Runnable() {
			@Override
			public void run() {
				SyncHttpClient client = new SyncHttpClient();
				String content = client.post(url);
				if (handler != null) {
					handler.onResult(client.getResponseCode(), content);
				}
			}
		});
		synchronized (requests) {
			for (Iterator<Future<?>> it = requests.iterator(); it.hasNext();) {
				if (it.next().isDone()) {
					it.remove();
				}
			}
			requests.add(request);
		}
	}
}
