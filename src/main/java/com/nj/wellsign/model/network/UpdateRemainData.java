/*
 * Gson envelope whose data part carries only a count of remaining free times.
 */
package com.nj.wellsign.model.network;

public class UpdateRemainData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int remainFreeTimes;
    }
}
