/*
 * Holds succeed and msg. Its DataBean declares no fields, so data carries no values.
 */
package com.nj.wellsign.model.network;

public class SMSData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {
    }
}
