/*
 * Models one file entry in a list, with Gson mapping server JSON keys onto fields and subclasses
 * fixing baseFileType in their constructors. getItemType returns fileResult, so the status code
 * stored there chooses the list row type. Several getters turn null into an empty string or fill
 * in defaults lazily. getFileType builds a localized description from the origin, sender and
 * receiver.
 */
package com.nj.wellsign.model.file;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;

import java.util.UUID;

public class BaseFile implements MultiItemEntity {
    //针对于操作记录
    public static final int OPERATION_CREATE = 0;
    public static final int OPERATION_WRITE = 1;
    public static final int OPERATION_RENAME = 2;
    public static final int OPERATION_DELETE = 3;
    public static final int OPERATION_TRANSLATE = 4;

    @SerializedName("from_name")
    private String sender = "数据出错";

    @SerializedName("to_name")
    private String receiver = "数据出错";

    @SerializedName("sendtime_timestamp")
    private String date;
    @SerializedName("sendtime")
    public String dateFormated;

    //file size, need format
    @SerializedName("file_size")
    private String fileSize = "50000";

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("oss_path")
    private String remoteUrl = "";

    /**
     * Protected so subclasses can set or derive it. BaseFile itself has no setter, while
     * FileImport writes it from setFileName.
     */
    protected String localUrl = "";

    @SerializedName("file_id")
    private String fileId = "";

    @SerializedName("file_state")
    private String fileState;

    public String from_file_id;

    private int fileResult;

    public int baseFileType = -1;   //0 for import 1 for che 2 for sent

    public String folderId = "";

    private String localSearchId = "";
    private int lockType;
    private boolean isLocked;
    private long workFlowId;
    private int isFolder;

    public int isOpened;

    private int isSelected;

    private int signStatus;

    private int operationType;

    private String comeFrom;

    private String fromUserPortraitUrl;

    private String objectId;

    private String fromUserId = "";

    private String fromOssPath;

    public String is_delete;

    public String file_type;

    public String getComeFrom() {
        // Writes 手机 into the field the first time it finds it empty. Later getFileType calls then
        // see a non-empty origin and take its first branch.
        if (TextUtils.isEmpty(comeFrom)) {
            comeFrom = "手机";
        }
        return comeFrom;
    }

    public String getDate() {
        return date;
    }

    public String getFileId() {
        // Null becomes an empty string here, as in getFolderId, getLocalSearchId and getRemoteUrl.
        // The other getters return their fields unchanged.
        return fileId == null ? "" : fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileResult() {
        return fileResult;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileState() {
        return fileState;
    }

    //file来源 我添加的/共享给我的
    public String getFileType() {
        // Reads comeFrom directly, so the 手机 default applies only after getComeFrom has run. A
        // non-empty, non-placeholder origin gives files_comefrom plus the origin. Otherwise a
        // usable sender gives files_mainDesc plus the sender, and failing both it gives
        // files_mainDesc2 plus the receiver. For example, comeFrom null with sender 数据出错 yields
        // the files_mainDesc2 text followed by the receiver. It needs AppContext.getAppContext()
        // to return a live context.
        return !TextUtils.isEmpty(comeFrom) && !"数据出错".equals(comeFrom) ? AppContext.getAppContext().getResources().getString(R.string.files_comefrom) + comeFrom :
                !TextUtils.isEmpty(sender) && !"数据出错".equals(sender) ? AppContext.getAppContext().getResources().getString(R.string.files_mainDesc) + sender
                        : AppContext.getAppContext().getResources().getString(R.string.files_mainDesc2) + receiver;
    }

    public String getFolderId() {
        return folderId == null ? "" : folderId;
    }

    public String getFromOssPath() {
        return fromOssPath;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserPortraitUrl() {
        return fromUserPortraitUrl;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public int getIsOpened() {
        return isOpened;
    }

    public int getIsSelected() {
        return isSelected;
    }

    @Override
    public int getItemType() {
        // fileResult doubles as the row type, so changing a file's status also changes which row
        // type the list uses.
        return fileResult;
    }

    public String getLocalSearchId() {
        return localSearchId == null ? "" : localSearchId;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLockType() {
        return lockType;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getRemoteUrl() {
        return TextUtils.isEmpty(remoteUrl) ? "" : remoteUrl;
    }

    public String getSender() {
        return sender;
    }

    public int getSignStatus() {
        return signStatus;
    }

    private String uUid;

    public String getUUID() {
        // Created once on demand and cached, so repeated calls return the same id. setUUID
        // replaces it, and setting null or empty makes the next call generate a fresh random one.
        if (TextUtils.isEmpty(uUid)) {
            uUid = UUID.randomUUID().toString();
        }
        return uUid;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public long getWorkFlowId() {
        return workFlowId;
    }

    public int getBaseFileType() {
        return baseFileType;
    }

    /**
     * Starts true, so entries stay selectable until setCanChoose(false) is called.
     */
    private boolean isCanChoose = true;

    public boolean isCanChoose() {
        return isCanChoose;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setBaseFileType(int baseFileType) {
        this.baseFileType = baseFileType;
    }

    public void setCanChoose(boolean isCanChoose) {
        this.isCanChoose = isCanChoose;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileResult(int fileResult) {
        this.fileResult = fileResult;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileState(String fileState) {
        this.fileState = fileState;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFromOssPath(String fromOssPath) {
        this.fromOssPath = fromOssPath;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserPortraitUrl(String fromUserPortraitUrl) {
        this.fromUserPortraitUrl = fromUserPortraitUrl;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public void setIsOpened(int isOpened) {
        this.isOpened = isOpened;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setLocalSearchId(String localSearchId) {
        this.localSearchId = localSearchId;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setReceiver(String receiver) {
        // Empty or null input stores 数据异常, which differs from setSender's 数据出错 placeholder.
        this.receiver = TextUtils.isEmpty(receiver) ? "数据异常" : receiver;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setSender(String sender) {
        // Empty or null input restores the 数据出错 placeholder, which getFileType treats as no
        // sender.
        this.sender = TextUtils.isEmpty(sender) ? "数据出错" : sender;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public void setUUID(String UUID) {
        // Replaces the id cached for getUUID. Inside this method, the parameter shadows the UUID
        // class name.
        uUid = UUID;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorkFlowId(long workFlowId) {
        this.workFlowId = workFlowId;
    }
}
