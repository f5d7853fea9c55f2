/*
 * Record of a server document's ids, its viewing password and a fixed local path, each set and
 * read through plain accessors with no checks; every field is null until its setter runs.
 */
package com.nj.wellsign.young.wellsignsdk.pub;

/**
 * Server的一个文档，保存一个本地的下载等操作之后的地址信息记录
 */
public class WsFileInfo {
    private String parseObjectId; //dom的Id记录
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    /**
     * Returns the password as stored, null until setFilePasswd is called.
     */
    public String getFilePasswd() {
        return filePasswd;
    }

    //待查看文档的查看密码
    private String filePasswd;

    private String solidLocalPath; //固定化的本地地址

    public String getParseObjectId() {
        return parseObjectId;
    }

    public String getSolidLocalPath() {
        return solidLocalPath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePasswd(String filePasswd) {
        this.filePasswd = filePasswd;
    }

    public void setParseObjectId(String parseObjectId) {
        this.parseObjectId = parseObjectId;
    }

    public void setSolidLocalPath(String solidLocalPath) {
        this.solidLocalPath = solidLocalPath;
    }
}
