package net.jalmetec.hotspottricheer.share.transfer.downloader;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One download of a router file, stored by ORMLite. status holds the DownloadStatus codes and
 * progress is a percentage; isSelect is only the transfer list's selection and is not stored.
 */
@DatabaseTable(tableName = "DownloadTask")
public class DownloadTask {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField(columnName = "url")
	private String url;

	@DatabaseField
	private String name;

	/** The local file the download is saved to. */
	@DatabaseField
	private String path;

	@DatabaseField
	private int status = DownloadStatus.STATUS_PENDING;

	@DatabaseField
	private int progress;

	@DatabaseField
	private long totalSize;

	private boolean isSelect;

	public DownloadTask() {
	}

	public DownloadTask(Context context) {
		this();
	}

	public Integer getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	void setPath(String path) {
		this.path = path;
	}

	public int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	void setProgress(int progress) {
		this.progress = progress;
	}

	public long getTotalSize() {
		return totalSize;
	}

	void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
