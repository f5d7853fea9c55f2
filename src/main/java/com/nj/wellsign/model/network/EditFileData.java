/*
 * Carries succeed, msg and a DataBean describing one file. Every file field is kept as a String,
 * the size and md5 included.
 */
package com.nj.wellsign.model.network;

public class EditFileData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String file_id;
        public String file_name;
        public String file_size;
        public String file_md5;
        public String oss_path;
        public String down_url;
    }
}
