/*
 * Bundles a version, action, uid, sid and a nested CallbackMessageData into one object, with all
 * five fields set by the single constructor.
 */
package com.nj.wellsign.model.aliyun;

public class CallbackMessage {
    public String vertion;
    public String action;
    public String uid;
    public String sid;
    public CallbackMessageData data;

    public CallbackMessage(String vertion, String action, String uid, String sid, CallbackMessageData data) {
        this.vertion = vertion;
        this.action = action;
        this.uid = uid;
        this.sid = sid;
        this.data = data;
    }
}
