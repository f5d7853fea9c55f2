/*
 * A flat Gson record of a sent or received file, using the same JSON keys as BaseFile. Every field
 * is public and there is no logic.
 */
package com.nj.wellsign.model.file;

import com.google.gson.annotations.SerializedName;

public class FileSendAndReceived {
    @SerializedName("from_file_id")
    public String fromSileId;
    @SerializedName("file_id")
    public String fileId;
    @SerializedName("file_name")
    public String fileName;
    @SerializedName("file_size")
    public String fileSize;
    @SerializedName("file_state")
    public String fileState;
    @SerializedName("from_name")
    public String fromName;
    @SerializedName("to_name")
    public String toName;
    @SerializedName("sendtime")
    public String sendTime;
    /**
     * Has no annotation, so Gson reads it from a JSON key spelled headimg.
     */
    public String headimg;
    @SerializedName("is_delete")
    public String isDelete;
    @SerializedName("file_type")
    public String file_type;
}
