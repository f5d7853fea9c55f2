/*
 * Holds succeed, msg and a DataBean with a single password String.
 */
package com.nj.wellsign.model.network;

public class ModifyPwData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String password;
    }
}
