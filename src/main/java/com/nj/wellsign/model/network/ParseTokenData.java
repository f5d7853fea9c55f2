/*
 * Holds succeed, msg and a DataBean with a single parseToken String.
 */
package com.nj.wellsign.model.network;

public class ParseTokenData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String parseToken;
    }
}
