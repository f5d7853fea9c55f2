/*
 * Version-check model that Gson fills as the app_version part of ConfigInfo, with download_url and
 * is_constraint mapped to camelCase fields. isConstraint is kept as a string, so callers compare
 * text rather than a boolean. A getter returns null when its key is absent.
 */
package com.nj.wellsign.model.start;

import com.google.gson.annotations.SerializedName;

public class AppVersionData{
    private String id;
    private String version;
    private String content;
    @SerializedName(value = "download_url")
    private String downloadUrl;
    @SerializedName(value = "is_constraint")
    private String isConstraint;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    public String getIsConstraint() {
        return isConstraint;
    }
    public void setIsConstraint(String isConstraint) {
        this.isConstraint = isConstraint;
    }

}
