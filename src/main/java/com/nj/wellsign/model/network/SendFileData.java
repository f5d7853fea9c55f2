/*
 * Gson target for the reply to sending files. DataBean carries the send_num and send_num_allow
 * counts, a notification_data object of five Strings, and a send_files array read into
 * SendFilesBean items. Most snake_case keys are mapped to camelCase fields through SerializedName,
 * but several fields keep their snake_case names, so both styles appear side by side.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发送文件接收到的消息数据
 */

public class SendFileData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        @SerializedName("send_num")
        public int sendNum;
        @SerializedName("send_num_allow")
        public int sendNumAllow;
        /**
         * With no annotation, Gson matches this field to the notification_data key by its own
         * name.
         */
        public NotificationDataBean notification_data;
        @SerializedName("send_files")
        public List<SendFilesBean> sendFiles;

        /**
         * Every field here is a private String, including return_data, file_data and user_data.
         * These are kept as text and are not parsed into objects in this class.
         */
        public static class NotificationDataBean {

            private String uid;
            private String from_uname;
            private String return_data;
            private String file_data;
            private String user_data;


            public String getFrom_uname() {
                return from_uname;
            }

            public void setFrom_uname(String from_uname) {
                this.from_uname = from_uname;
            }

            public String getReturn_data() {
                return return_data;
            }

            public void setReturn_data(String return_data) {
                this.return_data = return_data;
            }

            public String getFile_data() {
                return file_data;
            }

            public void setFile_data(String file_data) {
                this.file_data = file_data;
            }

            public String getUser_data() {
                return user_data;
            }

            public void setUser_data(String user_data) {
                this.user_data = user_data;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        public static class SendFilesBean {

            @SerializedName("file_id")
            public String fileId;
            /**
             * date and sendTime come from two different keys, sendtime_timestamp and sendtime.
             * Both stay Strings, and neither is turned into a number or a date here.
             */
            @SerializedName("sendtime_timestamp")
            public String date;
            @SerializedName("file_name")
            public String fileName;
            @SerializedName("sendtime")
            public String sendTime;
            @SerializedName("file_size")
            public String fileSize;
            @SerializedName("oss_path")
            public String ossPath;
            /**
             * from_file_id keeps its snake_case name while fromOssPath next to it is camelCase.
             * Each one reads the key spelled in its annotation.
             */
            @SerializedName("from_file_id")
            public String from_file_id;
            @SerializedName("from_oss_path")
            public String fromOssPath;
            @SerializedName("file_state")
            public String fileState;
            @SerializedName("touid")
            public String touid;

            /**
             * 历史oss地址
             */
            @SerializedName("history_oss_path")
            public String history_oss_path;

            /**
             * 对方的姓名
             */
            @SerializedName("to_user_name")
            public String toUserName;
            /**
             * 自己的姓名
             */
            @SerializedName("from_user_name")
            public String from_user_name;

        }
    }
}
