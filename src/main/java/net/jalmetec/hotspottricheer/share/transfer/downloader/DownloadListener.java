/*
 * Gives TaskListener empty onAdd, onStop and onDelete hooks, so subclasses override only those
 * they need.
 */
package net.jalmetec.hotspottricheer.share.transfer.downloader;

import net.jalmetec.hotspottricheer.share.transfer.downloader.concurrent.TaskListener;

public class DownloadListener<K, T> extends TaskListener<K, T> {

	public void onAdd(T task) {}

	public void onStop(T task) {}

	public void onDelete(T task) {}
}
