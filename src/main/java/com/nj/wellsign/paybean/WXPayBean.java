/*
 * Holds the server's reply to a WeChat payment order as a success code, a message and a nested
 * DataBean. The fields have getters only, and nothing in this class sets them.
 */
package com.nj.wellsign.paybean;

/** The server's answer to a WeChat order: the prepay fields that the WeChat app pays. */
public class WXPayBean {
    private int succeed;
    private String msg;
    private DataBean data;

    public int getSucceed() {
        return succeed;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Only succeed and msg are printed, so the prepay fields and the pay signature stay out of
        // this string.
        return "WXPayBean{succeed=" + succeed + ", msg=" + msg + "}";
    }

    public static class DataBean {
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String paySign;

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
