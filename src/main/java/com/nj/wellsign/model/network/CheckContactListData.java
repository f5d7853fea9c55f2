/*
 * Gson model of a contact check response in which data is a JSON array of entries, not an object
 * that wraps one. Each entry carries a checked value kept as a string, a friend type code, a
 * nickname, a phone, a sort key and a long uid, behind plain getters and setters.
 */
package com.nj.wellsign.model.network;

import java.util.List;

public class CheckContactListData {

    public String msg;
    public int succeed;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * Kept as a string, not a boolean, so callers compare its text rather than test it as a
         * flag.
         */
        private String checked;
        private int friendType;
        private String nickName;
        private String phone;
        private String sortKey;
        private long uid;

        public String getChecked() {
            return checked;
        }

        public int getFriendType() {
            return friendType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getSortKey() {
            return sortKey;
        }

        public long getUid() {
            return uid;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }

        public void setFriendType(int friendType) {
            this.friendType = friendType;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
