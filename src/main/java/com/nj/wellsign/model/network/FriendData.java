/*
 * Gson target for a friend list. data.friends becomes a list of Friend items, each a BaseItem
 * subclass, with the friend_name, headimg and user_type keys renamed to camelCase fields.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.othershe.groupindexlib.bean.BaseItem;

import java.util.List;

public class FriendData {

    public int succeed;
    public String msg;
    public Data data;

    public static class Data {
        public List<Friend> friends;

        public static class Friend extends BaseItem {

            public String uid;
            public String phone;
            @SerializedName("friend_name")
            public String friendName;
            public String nickname;
            @SerializedName("headimg")
            public String imageUrl;
            public String sex;
            @SerializedName("user_type")
            public int userType;


            /**
             * This field has no SerializedName, so Gson reads it only from an isSelected key.
             * Without that key it stays false until code sets it.
             */
            public boolean isSelected;
        }
    }
}
