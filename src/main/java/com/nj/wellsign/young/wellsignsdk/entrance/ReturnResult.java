package com.nj.wellsign.young.wellsignsdk.entrance;

/** The outcome of a licence check: code 0 passes (the message then carries the licensed time), any other code fails. */
public class ReturnResult {
    private final int returnCode;
    private final String returnMsg;

    public ReturnResult(int returnCode, String returnMsg) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
