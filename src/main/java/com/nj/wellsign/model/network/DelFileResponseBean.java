/*
 * Holds a succeed code, a msg string and a DataBean with two capacity figures, all in private
 * fields behind plain getters and setters. Values are stored exactly as given, with no range
 * check.
 */
package com.nj.wellsign.model.network;

public class DelFileResponseBean {

    private DataBean data;
    private String msg;
    private int succeed;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    /**
     * The two capacities are independent fields, so any remainder is left to the caller: a total
     * of 100 and a used value of 40 leave 60.
     */
    public static class DataBean {

        /**
         * Both capacities are longs, so a used value above Integer.MAX_VALUE still fits.
         */
        private long totalCapacity;
        private long usedCapacity;

        public long getTotalCapacity() {
            return totalCapacity;
        }

        public long getUsedCapacity() {
            return usedCapacity;
        }

        public void setTotalCapacity(long totalCapacity) {
            this.totalCapacity = totalCapacity;
        }

        public void setUsedCapacity(long usedCapacity) {
            this.usedCapacity = usedCapacity;
        }
    }
}
