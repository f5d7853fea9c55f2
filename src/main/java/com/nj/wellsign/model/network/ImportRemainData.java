/*
 * Holds succeed, msg and a DataBean carrying one remainFreeTimes count. The outer fields are
 * public but also have getters and setters, so both paths read and write the same values. The
 * inner count is private and can be reached only through its accessors.
 */
package com.nj.wellsign.model.network;

public class ImportRemainData {

    public DataBean data;
    public String msg;
    public int succeed;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public static class DataBean {

        /**
         * An int, so it reads 0 when it was never set.
         */
        private int remainFreeTimes;

        public int getRemainFreeTimes() {
            return remainFreeTimes;
        }

        public void setRemainFreeTimes(int remainFreeTimes) {
            this.remainFreeTimes = remainFreeTimes;
        }
    }
}
