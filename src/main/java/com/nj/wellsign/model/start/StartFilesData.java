/*
 * Model for one start_files entry in ConfigInfo, with annotations mapping file_name, aliname and
 * down_link onto fileName, ossPath and downLoadUrl. id matches by name, and each getter returns
 * the raw value, or null when its key is missing.
 */
package com.nj.wellsign.model.start;

import com.google.gson.annotations.SerializedName;

public class StartFilesData {

    private String id;
    @SerializedName(value = "file_name")
    private String fileName;
    @SerializedName(value = "aliname")
    private String ossPath;
    @SerializedName(value = "down_link")
    private String downLoadUrl;


    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }
}
