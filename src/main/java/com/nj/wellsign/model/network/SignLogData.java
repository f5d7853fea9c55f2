/*
 * Holds succeed, msg and a DataBean in which sign_times and sign_pages are Strings, while send_num
 * and send_num_allow are ints.
 */
package com.nj.wellsign.model.network;

public class SignLogData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String sign_times;
        public String sign_pages;
        public int send_num;
        public int send_num_allow;
    }
}
