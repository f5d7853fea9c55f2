package com.nj.wellsign.paybean;

/** The server's answer to an Alipay order: the signed order string that the Alipay app pays. */
public class AliPayBean {
    private int succeed;
    private String msg;
    private String data;

    public int getSucceed() {
        return succeed;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
