/*
 * Holder of succeed, msg and a DataBean with auth and temporary_sid strings. Every field is
 * private and exposed only through getters and setters.
 */
package com.nj.wellsign.model.network;

public class InviteMembersData {

    private int succeed;
    private String msg;
    private DataBean data;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String auth;
        private String temporary_sid;

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        /**
         * The accessors keep the field's underscore, as getTemporary_sid and setTemporary_sid.
         * Renaming the field means renaming both of them to keep the pair matched.
         */
        public String getTemporary_sid() {
            return temporary_sid;
        }

        public void setTemporary_sid(String temporary_sid) {
            this.temporary_sid = temporary_sid;
        }
    }
}
