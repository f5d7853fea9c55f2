/*
 * Gson target whose data holds a send_count String and a send_files list read straight into
 * BaseFile objects. Both levels have toString methods that build a text dump.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.model.file.BaseFile;

import java.util.List;

/**
 * 签收记录接口返回数据
 */

public class SendRecodeData {

    public int succeed;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        // With succeed 1, msg ok and no data, this gives SendRecodeData{succeed=1, msg='ok', data=
        // null}. When data is present, the closing brace follows data's own toString.
        return "SendRecodeData{" +
                "succeed=" + succeed +
                ", msg='" + msg + '\'' +
                ((data != null) ? ", data=" + data.toString() + '}' : ", data= null" + '}');
    }

    public static class DataBean {

        @SerializedName("send_count")
        public String sendCount;
        @SerializedName("send_files")
        public List<BaseFile> fileList;

        @Override
        public String toString() {
            // fileList is printed through List.toString, so each BaseFile's toString decides how
            // an entry looks. A null list prints as null.
            return "DataBean{" + "sendCount='" + sendCount + '\'' + ", fileList=" + fileList + '}';
        }
    }
}
