/*
 * Carries an advertising id and an operation string, the payload nested in CallbackMessage.
 */
package com.nj.wellsign.model.aliyun;

public class CallbackMessageData {
    public String advertisting_id;
    public String operation;
}
