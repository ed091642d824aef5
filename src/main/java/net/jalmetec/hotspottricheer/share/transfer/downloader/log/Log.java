package net.jalmetec.hotspottricheer.share.transfer.downloader.log;

/**
 * Logging of the downloader and the transfer screens; the one-argument forms use the "Downloader"
 * tag.
 */
public class Log {
	private static final String TAG = "Downloader";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}
}
