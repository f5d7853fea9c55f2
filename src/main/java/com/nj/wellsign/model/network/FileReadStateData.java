/*
 * Holds a single sent-file record under data.send_file. All of its fields, the state, size and
 * send time among them, are raw Strings with no parsing and no defaults.
 */
package com.nj.wellsign.model.network;

public class FileReadStateData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public SendFileBean send_file;

        public static class SendFileBean {

            public String file_id;
            public String file_type;
            public String file_name;
            public String sendtime;
            public String from_uid_delete;
            public String from_name;
            public String fromuid;
            public String to_name;
            public String to_uid_delete;
            public String file_state;
            public String file_size;
            public String from_file_id;
            public String headimg;
        }
    }
}
