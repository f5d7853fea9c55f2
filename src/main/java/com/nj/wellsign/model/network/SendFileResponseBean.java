/*
 * Holds succeed, msg and a DataBean with two ints, remainTimes and userType. All fields are
 * private and reached through getters and setters.
 */
package com.nj.wellsign.model.network;

/**
 * 发送文件接口返回的bean
 */

public class SendFileResponseBean {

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
     * Both ints default to 0 when they are not set, so a 0 here cannot be told apart from a
     * missing value.
     */
    public static class DataBean {

        private int remainTimes;
        private int userType;

        public int getRemainTimes() {
            return remainTimes;
        }

        public int getUserType() {
            return userType;
        }

        public void setRemainTimes(int remainTimes) {
            this.remainTimes = remainTimes;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
