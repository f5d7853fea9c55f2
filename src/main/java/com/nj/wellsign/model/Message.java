/*
 * Carries a message id together with either a text or a Bundle of extra data; each constructor
 * sets the id and at most one of the two, leaving the other null.
 */
package com.nj.wellsign.model;

import android.os.Bundle;

public class Message {
    /**
     * 消息ID
     */
    public String messageID;

    /**
     * 消息内容
     */
    public String message;

    /**
     * 消息附带数据
     */
    public Bundle bundle;

    public Message(String messageID) {
        this.messageID = messageID;
    }

    public Message(String messageID, String message) {
        this.messageID = messageID;
        this.message = message;
    }

    public Message(String messageID, Bundle bundle) {
        this.messageID = messageID;
        this.bundle = bundle;
    }


}
