/*
 * Describes one upload task, stored by ORMLite in the "UploadModel" table. Fields marked
 * DatabaseField are persisted, while shareFileInfo, deleteAfterUpload and isSelect exist only in
 * memory. Two tasks are equal when filepath and uploadLocation match, the same pair the fragment
 * joins into a request tag.
 */
package net.jalmetec.hotspottricheer.share.transfer;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;

@DatabaseTable(tableName = "UploadModel")
public class UploadModel implements Serializable {

    public ShareFileInfo shareFileInfo;

    /**
     * The database assigns the id when the row is inserted.
     */
    @DatabaseField(canBeNull = true,generatedId = true)
    public long id = 0;

    @DatabaseField
    public String uploadLocation;

    @DatabaseField
    public String filepath;

    @DatabaseField
    public long fileSize;

    @DatabaseField
    public String filename;

    @DatabaseField
    public int uploadProgress;

    @DatabaseField
    public int percent;

    /**
     * New tasks start as UPLOADING until the upload reports success or failure.
     */
    @DatabaseField
    public UploadStatus status = UploadStatus.UPLOADING;

    public boolean deleteAfterUpload;

    public boolean isSelect;

    public UploadModel() {
    }

    /**
     * Copies the name, path and size from the file info; uploadLocation stays null until it is set
     * separately.
     */
    public UploadModel(ShareFileInfo shareFileInfo) {
        this.shareFileInfo = shareFileInfo;
        this.filename = shareFileInfo.fileName;
        this.filepath = shareFileInfo.filePath;
        this.fileSize = shareFileInfo.fileSize;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }

    /**
     * The same file sent to two different locations yields two unequal tasks; other fields such as
     * status or id are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        if (object instanceof UploadModel) {
            UploadModel uploadModel = (UploadModel) object;
            if (filepath.equals(uploadModel.filepath) && uploadLocation.equals
                    (uploadModel.uploadLocation)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ShareFileInfo getShareFileInfo() {
        return shareFileInfo;
    }

    public void setShareFileInfo(ShareFileInfo shareFileInfo) {
        this.shareFileInfo = shareFileInfo;
    }

    /**
     * Drives the row's status text, progress bar visibility and retry button in the adapter.
     */
    public enum UploadStatus {
        UPLOADING,
        SUCCESS,
        FAIL;
    }
}
