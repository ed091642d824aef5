package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * One cached photo of the local file list: its name, formatted size and path. getThumb gives the
 * path, which shows the photo and is deleted or uploaded.
 */
public class FileManagerListData implements Serializable {
    private String name, size, path;

    public FileManagerListData(String name, String size, String path) {
        this.name = name;
        this.size = size;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getThumb() {
        return path;
    }
}
