/*
 * Response that carries only a message and an integer succeed code, with plain getters and setters
 * and no payload.
 */
package com.nj.wellsign.model.network;

public class AddMemberOneMonthDate {

    private String msg;
    private int succeed;

    public String getMsg() {
        return msg;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }
}
