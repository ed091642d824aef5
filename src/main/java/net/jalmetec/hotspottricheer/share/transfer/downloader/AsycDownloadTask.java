package net.jalmetec.hotspottricheer.share.transfer.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;

import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISqlImpl;
import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.LctConst;

/**
 * Fetches one task's url into its local file, going on from the bytes already there when the
 * task was stopped before. Status changes are stored; the listener hears on the main thread.
 */
public class AsycDownloadTask implements Runnable {

	/** The folder downloads are saved to. */
	public static String STORE_PATH = ShareUtil.getSdDirectory() + "/" + LctConst.URL_ShareDownloadDefaultName + "/";

	private static final int TIMEOUT_MS = 30000;
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private final DownloadTask task;
	private final DownloadListener<Integer, DownloadTask> listener;
	private final ISqlImpl iSql;
	private volatile boolean cancelled;

	AsycDownloadTask(DownloadTask task, DownloadListener<Integer, DownloadTask> listener, ISqlImpl iSql) {
		this.task = task;
		this.listener = listener;
		this.iSql = iSql;
	}

	/**
	 * Called under the task's lock by the side that sets the stopped or deleted status; the worker
	 * ends at its next read, or when the read times out.
	 */
	void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		if (!moveTo(DownloadStatus.STATUS_RUNNING)) {
			return;
		}
		post(0, null);
		File file = new File(task.getPath());
		try {
			file.getParentFile().mkdirs();
			// a task that got an answer before has its own bytes in the file; a new one overwrites it
			long done = task.getTotalSize() > 0 && file.exists() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code;
			try {
				code = conn.getResponseCode();
			} catch (IOException e) {
				conn.disconnect();
				throw e;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				conn.disconnect();
				throw new IOException("HTTP " + code + " for " + task.getUrl());
			}
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : done + length;
			task.setTotalSize(total);
			InputStream in = conn.getInputStream();
			OutputStream out = null;
			try {
				synchronized (task) {
					if (!cancelled) {
						out = new FileOutputStream(file, done > 0);
					}
				}
				byte[] buffer = new byte[8192];
				int read;
				while (out != null && (read = in.read(buffer)) != -1) {
					// under the lock stop() takes, so nothing is written after a stop and a restart
					// goes on from a settled file
					synchronized (task) {
						if (cancelled) {
							break;
						}
						out.write(buffer, 0, read);
					}
					done += read;
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != task.getProgress()) {
						task.setProgress(progress);
						post(1, null);
					}
				}
			} finally {
				if (out != null) {
					out.close();
				}
				in.close();
				conn.disconnect();
			}
			if (cancelled || (total > 0 && done < total)) {
				throw new IOException(cancelled ? "cancelled" : "incomplete: " + done + " of " + total);
			}
			task.setTotalSize(done);
			task.setProgress(100);
			if (!moveTo(DownloadStatus.STATUS_FINISHED)) {
				throw new IOException("cancelled");
			}
			post(2, null);
		} catch (IOException e) {
			if (!moveTo(DownloadStatus.STATUS_FAILED)) {
				post(4, null);
				return;
			}
			Log.e("download failed: " + e);
			post(3, e);
		}
	}

	/** Sets and stores the status unless the task was stopped or deleted meanwhile. */
	private boolean moveTo(int status) {
		synchronized (task) {
			if (cancelled) {
				return false;
			}
			task.setStatus(status);
		}
		try {
			iSql.updateDownloadTask(task);
		} catch (SQLException e) {
			Log.e("update task: " + e);
		}
		return true;
	}

	/** 0 start, 1 progress, 2 success, 3 error, 4 cancelled; success and error end with onFinish. */
	private void post(final int what, final Throwable error) {
		if (listener == null) {
			return;
		}
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (what) {
				case 0:
					listener.onStart();
					break;
				case 1:
					listener.onProgressUpdate(task.getProgress());
					break;
				case 2:
					listener.onSuccess(task);
					listener.onFinish();
					break;
				case 3:
					listener.onError(error);
					listener.onFinish();
					break;
				default:
					listener.onCancelled();
					break;
				}
			}
		});
	}
}
