/*
 * SyncHttpClient variant whose failure hook discards the error and content and returns null.
 */
package net.jalmetec.utility;

import net.jalmetec.android.http.SyncHttpClient;

public class LctSyncHttpClient extends SyncHttpClient {
	@Override
	public String onRequestFailed(Throwable error, String content) {
		return null;
	}
}
