/*
 * Gson response for adding members: a succeed and msg envelope around one result entry per member.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddMemberData {
    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {
        public List<ResultBean> result;

        public static class ResultBean {
            public String msg;
            public int succeed;
            /**
             * Filled from the JSON key friend_uid, not uid.
             */
            @SerializedName("friend_uid")
            public String uid;
        }
    }
}
