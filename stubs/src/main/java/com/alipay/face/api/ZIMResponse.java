// Stand-in for Aliyun face verification's result (no registry serves that SDK).
package com.alipay.face.api;

public class ZIMResponse {

    /** 1000 passed; 1001 system error; 1003 interrupted; 2002 network error; 2003 device time wrong; 2006 face check failed. */
    public int code;
    public String reason;
}
