package com.calbevik.common.model;

/**
 * A newer release: isForce 1 must be installed, 0 may be skipped.
 */
public class UpdateData {

    private Integer isForce;
    private String url;
    private String versionName;
    private String content;

    public Integer getIsForce() {
        return isForce;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }
}
