/*
 * Builds a log event record whose constructor fills its fields through setters, reading client ID
 * and biz type from LogManager at creation.
 */
package com.veldavan.face.config;

import java.text.SimpleDateFormat;
import java.util.Date;

import dtf.logger.LogManager;

public class EventRecord extends RecordBase {
    /**
     * Java runs this initializer before the constructor body, so setLogTime can use it;
     * milliseconds follow a colon.
     */
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    public EventRecord() {
        setMagic("D-VM");
        setLogTime(simpleDateFormat.format(new Date()));
        setClientId(LogManager.getInstance().getClientId());
        setClientVersion("2.2.7.2");
        setLogVersion("2");
        setActionId("event");
        setBizType(LogManager.getInstance().getBizType());
        setLogType("c");
        setAppId("20200210");
    }
}
