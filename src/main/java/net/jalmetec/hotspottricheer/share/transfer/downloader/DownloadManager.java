package net.jalmetec.hotspottricheer.share.transfer.downloader;

import android.content.Context;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISqlImpl;
import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;

/**
 * Queues downloads. Every screen makes its own manager, so the task list, the stored tasks and
 * the workers are shared by all of them; the list is read from the database once and is changed
 * on the main thread only. At most 10 tasks run at once on 10 threads (DownloadSettings'
 * defaults); the rest wait as pending.
 */
public class DownloadManager {
	private static final int MAX_THREADS = 10;
	private static List<DownloadTask> sTasks;
	private static ISqlImpl sSql;
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(MAX_THREADS);
	private static final Map<DownloadTask, AsycDownloadTask> sWorkers = new ConcurrentHashMap<DownloadTask, AsycDownloadTask>();

	public DownloadManager(Context context) {
		synchronized (DownloadManager.class) {
			if (sTasks == null) {
				sSql = new ISqlImpl(context.getApplicationContext());
				sTasks = new ArrayList<DownloadTask>();
				try {
					sTasks.addAll(sSql.getAllDownloadList());
				} catch (SQLException e) {
					Log.e("load tasks: " + e);
				}
			}
		}
	}

	public static List<DownloadTask> getDownloadTasks() {
		return sTasks;
	}

	public List<DownloadTask> getDownloadList() {
		return sTasks;
	}

	/**
	 * Adds a new task (or takes the listed one with the same url) and queues it. A task that is
	 * already queued or running is left as it is; a finished one is fetched again from the start.
	 */
	public void start(DownloadTask task, DownloadListener<Integer, DownloadTask> listener) {
		DownloadTask listed = find(task.getUrl());
		try {
			if (listed == null) {
				listed = task;
				task.setPath(AsycDownloadTask.STORE_PATH + task.getName());
				task.setStatus(DownloadStatus.STATUS_PENDING);
				sSql.addDownloadTask(task);
				sTasks.add(task);
				if (listener != null) {
					listener.onAdd(task);
				}
			} else if (sWorkers.containsKey(listed)) {
				return;
			} else {
				if (listed.getStatus() == DownloadStatus.STATUS_FINISHED) {
					listed.setTotalSize(0);
					listed.setProgress(0);
				}
				listed.setStatus(DownloadStatus.STATUS_PENDING);
				sSql.updateDownloadTask(listed);
			}
		} catch (SQLException e) {
			Log.e("store task: " + e);
		}
		final DownloadTask queued = listed;
		final AsycDownloadTask worker = new AsycDownloadTask(queued, listener, sSql);
		sWorkers.put(queued, worker);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					worker.run();
				} finally {
					sWorkers.remove(queued, worker);
				}
			}
		});
	}

	/** Stops a pending or running task; its file stays for a later start. */
	public void stop(DownloadTask task, DownloadListener<Integer, DownloadTask> listener) {
		boolean stopped;
		synchronized (task) {
			AsycDownloadTask worker = sWorkers.remove(task);
			if (worker != null) {
				worker.cancel();
			}
			stopped = task.getStatus() == DownloadStatus.STATUS_PENDING || task.getStatus() == DownloadStatus.STATUS_RUNNING;
			if (stopped) {
				task.setStatus(DownloadStatus.STATUS_STOPPED);
			}
		}
		if (stopped) {
			try {
				sSql.updateDownloadTask(task);
			} catch (SQLException e) {
				Log.e("store task: " + e);
			}
		}
		if (listener != null) {
			listener.onStop(task);
		}
	}

	/** Stops the task, forgets it in the database and deletes its file; the caller drops it from the list. */
	public void deleteforever(DownloadTask task, DownloadListener<Integer, DownloadTask> listener) {
		synchronized (task) {
			AsycDownloadTask worker = sWorkers.remove(task);
			if (worker != null) {
				worker.cancel();
			}
			task.setStatus(DownloadStatus.STATUS_DELETED);
		}
		try {
			sSql.deleteDownloadTask(task);
		} catch (SQLException e) {
			Log.e("delete task: " + e);
		}
		if (task.getPath() != null) {
			new File(task.getPath()).delete();
		}
		if (listener != null) {
			listener.onDelete(task);
		}
	}

	private static DownloadTask find(String url) {
		for (DownloadTask t : sTasks) {
			if (t.getUrl() != null && t.getUrl().equals(url)) {
				return t;
			}
		}
		return null;
	}
}
