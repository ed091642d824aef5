/*
 * Declares the storage operations for download and upload task records: adding, updating,
 * querying, deleting and listing all uploads. Every method may throw SQLException, so callers must
 * handle storage failures.
 */
package net.jalmetec.hotspottricheer.share.transfer.downloader.dao;

import java.sql.SQLException;
import java.util.List;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;

public interface ISql {

    void addDownloadTask(DownloadTask downloadTask) throws SQLException;

    void addUploadTask(UploadModel uploadTask) throws SQLException;

    void updateDownloadTask(DownloadTask downloadTask) throws SQLException;

    void updateUploadTask(UploadModel uploadTask) throws SQLException;

    DownloadTask queryDownloadTask(DownloadTask downloadTask) throws SQLException;

    /**
     * Looks up a download task from its URL string alone, without needing a task object.
     */
    DownloadTask queryDownloadTask(String url) throws SQLException;

    UploadModel queryUploadTask(UploadModel uploadTask) throws SQLException;

    void deleteUploadTask(UploadModel uploadTask) throws SQLException;

    void deleteDownloadTask(DownloadTask downloadTask) throws SQLException;

    /**
     * Only uploads can be listed here; the implementation adds its own download listing outside
     * this interface.
     */
    List<UploadModel> getAllUploadList() throws SQLException;
}
