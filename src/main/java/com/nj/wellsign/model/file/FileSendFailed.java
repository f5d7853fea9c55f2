/*
 * Record of a failed file send; every field is a public string that callers set directly.
 */
package com.nj.wellsign.model.file;

public class FileSendFailed {
    public String fileId;
    public String fileReceiver;
    public String localUrl;
    public String remoteUrl;
    public String sendDate;
    public String toMemberId;
    public String fileName;
    public String fileSize;
}
