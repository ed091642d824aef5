/*
 * Holds the URL text of one filter entry.
 */
package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * One URL filter entry.
 */
public class URLFilterData implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
