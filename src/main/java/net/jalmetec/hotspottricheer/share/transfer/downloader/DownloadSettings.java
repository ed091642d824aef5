/*
 * Deprecated defaults of ten tasks and ten threads, plus a storage path.
 */
package net.jalmetec.hotspottricheer.share.transfer.downloader;

@Deprecated
public class DownloadSettings {
	private int maxTasks = 10;
	private int maxThreads = 10;
	private String storagePath = "";
}
