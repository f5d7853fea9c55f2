/*
 * Holds succeed, msg and a DataBean that pairs a sign_code String with an int type.
 */
package com.nj.wellsign.model.network;

public class SafeCodeData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String sign_code;
        public int type;
    }
}
