/*
 * Gson envelope whose DataBean mirrors a user profile response. Its snake_case field names match
 * the JSON keys directly, so it needs no SerializedName annotations.
 */
package com.nj.wellsign.model.network;

public class TestModel {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String app_password;
        public boolean is_open_app_password;
        public int file;
        public String headimg;
        public boolean is_pay;
        public String nickname;
        public int paper;
        public String phone;
        public int sex;
        public String token_mobile;
        public String token_web;
        public int uid;
    }
}
