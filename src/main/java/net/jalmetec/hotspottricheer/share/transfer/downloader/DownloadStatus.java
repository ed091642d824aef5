/*
 * Integer codes for download task states, from pending to deleted; the values skip 4, so they are
 * not contiguous.
 */
package net.jalmetec.hotspottricheer.share.transfer.downloader;

public class DownloadStatus {
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_STOPPED = 3;
	public static final int STATUS_FINISHED = 5;
	public static final int STATUS_FAILED = 6;
	public static final int STATUS_DELETED = 7;
}
