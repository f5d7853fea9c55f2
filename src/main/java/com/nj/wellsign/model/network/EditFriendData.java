/*
 * The result nests three levels deep, data then friend, so each level must be checked for null
 * before a friend's fields are read. All friend fields are Strings.
 */
package com.nj.wellsign.model.network;

public class EditFriendData {

    public int succeed;
    public String msg;
    public Data data;

    public static class Data {

        public Friend friend;

        public static class Friend {

            public String uid;
            public String friend_name;
            public String nickname;
            public String sex;
            public String phone;
        }
    }
}
