/*
 * Represents an imported file owned by the current user. The constructor stamps the logged-in uid
 * and baseFileType 0, and setFileName derives the local PDF path from the file name. Status
 * constants cover uploading and the convert steps. Several getters, and setOfficeUrl, turn null
 * into an empty string.
 */
package com.nj.wellsign.model.file;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.UserInfo;

public class FileImport extends BaseFile implements MultiItemEntity {

    /**
     * 0 marks a finished entry, and the codes below run from 1 to 6 with no gaps.
     */
    public static final int SUCCEED = 0;
    //正在上传
    public static final int UPLOAD = 1;
    //转流程 - 下载中
    public static final int DOWNLOADING = 2;
    //上传/转流程失败
    public static final int FAILED = 3;
    //转流程 - 转档中
    public static final int TRANSLATEING = 4;
    //转流程 - 等待下载
    public static final int WAIT_DOWNLOAD = 5;
    //转流程 - 下载失败 - 可重试
    public static final int FAILED_DOWNLOAD = 6;
    private String officeUrl = "";
    //文件更新时间
    private long updateAt;
    //文件上传、拉取时间
    private long lastUpdateTime;
    private String createDate = "";

    private String fatherFolderId = "";
    private String fatherFolderName = "";

    private String folderFatherName;

    public FileImport() {
        // AppContext.userInfo is null when no user is set, and uid then stays unset.
        UserInfo userInfo = AppContext.userInfo;
        if (userInfo != null) {
            setUid(userInfo.getUid());
        }
        baseFileType = 0;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFatherFolderId() {
        return fatherFolderId == null ? "" : fatherFolderId;
    }

    public String getFatherFolderName() {
        return fatherFolderName == null ? "" : fatherFolderName;
    }

    public String getFolderFatherName() {
        return folderFatherName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getOfficeUrl() {
        return officeUrl;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFatherFolderId(String fatherFolderId) {
        this.fatherFolderId = fatherFolderId;
    }

    public void setFatherFolderName(String fatherFolderName) {
        this.fatherFolderName = fatherFolderName;
    }

    @Override
    public void setFileName(String fileName) {
        super.setFileName(fileName);
        // Overwrites localUrl on every call, so a path from setLocalUrl survives only if it is set
        // after the name. For example, name report under import dir /d gives /d/report.pdf.
        // Without userInfo, AppContext.defaultDir is used instead. Gson writes file_name straight
        // into the field, so this path is derived only when the setter is called.
        localUrl = (AppContext.userInfo != null ? AppContext.userInfo.getImportDir() : AppContext.defaultDir) + "/" + fileName + ".pdf";
    }

    public void setFolderFatherName(String folderFatherName) {
        this.folderFatherName = folderFatherName;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setOfficeUrl(String officeUrl) {
        // Null is stored as an empty string, so a value set here never reads back as null.
        this.officeUrl = officeUrl == null ? "" : officeUrl;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
