/*
 * Serializable record for one shared file or directory, whose public fields (fileName, fileSize,
 * modifiedDate, isDir) are read directly by ShareFileSortHelper's comparators.
 */
package net.jalmetec.hotspottricheer.share.utility;

import java.io.Serializable;

public class ShareFileInfo implements Serializable{

	/** 文件名*/
	public String fileName;

    public long dbId;

    /** 多选状态 */
    public int multiSelectStatus;
	
	/** 文件大小*/
	public long fileSize;
	
	/** 最终修改时间*/
	public long modifiedDate;
	
	/** 是否是目录*/
	public boolean isDir;
	
	/** 是否是隐藏文件*/
	public boolean isHidden;
	
	/** 是否可读*/
	public boolean canRead;
	
	/** 是否可写*/
	public boolean canWrite;
	
	public int count;

    /**
     * The field is public as well, so setFilePath is not the only way to change it, and the
     * accessors add no checks.
     */
    public String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
