/*
 * Holder of a msg string and an int succeed in private fields, exposed only through getters and
 * setters, with no data payload.
 */
package com.nj.wellsign.model.network;

/**
 * 发送文件时返回的消息
 */

public class SendFileNotificationDate {

    private String msg;
    private int succeed;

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

}
