package com.nj.wellsign.young.wellsignsdk.bean;

/** The server's reply envelope: code 0 is success, msg the server's message, data the payload. */
public class ReturnObject {
    private int code;
    private String msg;
    private Object data;

    public ReturnObject() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
