/*
 * Gson target for one file record under data, with snake_case JSON keys mapped onto camelCase
 * fields through SerializedName.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;

public class FileIdData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        @SerializedName("file_id")
        public String fileId;
        /**
         * Unlike its neighbours, this field reads the camelCase key fileSize, not file_size.
         * Renaming either the key or the annotation breaks the mapping.
         */
        @SerializedName("fileSize")
        public String file_size;
        @SerializedName("file_md5")
        public String fileMd5;
        @SerializedName("oss_path")
        public String ossPath;
        @SerializedName("down_url")
        public String downUrl;
        @SerializedName("file_name")
        public String fileName;
    }
}
