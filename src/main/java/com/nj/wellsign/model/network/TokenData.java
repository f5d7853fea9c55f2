/*
 * Gson model for a response carrying a session token and workflow fields. toString prints the
 * envelope for logging.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;

public class TokenData {

    public int succeed;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        // data is printed through DataBean's inherited Object.toString, which shows the class and
        // hash, not the field values.
        return "TokenData{" +
                "succeed=" + succeed +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        public boolean is_last;
        /**
         * The field is named sid but Gson reads it from the JSON key token_mobile.
         */
        @SerializedName("token_mobile")
        public String sid;
        public int wait_sign_num;
        public long work_flow_id = 0;
        public String first_login;
        public long cid;

        public String workflow_status;
    }
}
