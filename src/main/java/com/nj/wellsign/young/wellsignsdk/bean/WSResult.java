package com.nj.wellsign.young.wellsignsdk.bean;

/**
 * The result that the SDK hands to its callbacks: code 0 is success, other codes name the failure
 * (3 server, 5 licence, 6 parameter ...), message tells it, data carries what the call returns.
 */
public class WSResult {
    private int code;
    private String message;
    private Object data;

    public WSResult(int code, String message) {
        this(code, message, null);
    }

    public WSResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WSResult{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
