// Stand-in for the face SDK's log record base (no registry serves that SDK), as dtf/logger/LogManager and EventRecord use it.
package com.veldavan.face.config;

/**
 * One log record: its fields in a fixed order, written by toString as one line of comma-separated
 * values, the form in which LogManager caches and uploads it.
 */
public class RecordBase {

    private String magic = "";
    private String logTime = "";
    private String clientId = "";
    private String clientVersion = "";
    private String logVersion = "";
    private String actionId = "";
    private String bizType = "";
    private String logType = "";
    private String appId = "";
    private String logLevel = "";
    private String actionName = "";
    private String sessionId = "";
    private String phoneType = "";
    private String osVersion = "";
    private String netType = "";
    private String language = "";
    private String screenMetrix = "";
    private String extParam1 = "";
    private String extParma2 = "";
    private String extParam3 = "";
    private String extParam4 = "";

    public void setMagic(String magic) {
        this.magic = magic == null ? "" : magic;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime == null ? "" : logTime;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId == null ? "" : clientId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion == null ? "" : clientVersion;
    }

    public void setLogVersion(String logVersion) {
        this.logVersion = logVersion == null ? "" : logVersion;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId == null ? "" : actionId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType == null ? "" : bizType;
    }

    public void setLogType(String logType) {
        this.logType = logType == null ? "" : logType;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel == null ? "" : logLevel;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName == null ? "" : actionName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType == null ? "" : phoneType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion == null ? "" : osVersion;
    }

    public void setNetType(String netType) {
        this.netType = netType == null ? "" : netType;
    }

    public void setLanguage(String language) {
        this.language = language == null ? "" : language;
    }

    public void setScreenMetrix(String screenMetrix) {
        this.screenMetrix = screenMetrix == null ? "" : screenMetrix;
    }

    public void setExtParam1(String extParam1) {
        this.extParam1 = extParam1 == null ? "" : extParam1;
    }

    public void setExtParma2(String extParma2) {
        this.extParma2 = extParma2 == null ? "" : extParma2;
    }

    public void setExtParam3(String extParam3) {
        this.extParam3 = extParam3 == null ? "" : extParam3;
    }

    public void setExtParam4(String extParam4) {
        this.extParam4 = extParam4 == null ? "" : extParam4;
    }

    @Override
    public String toString() {
        return String.join(",", magic, logTime, clientId, clientVersion,
                logVersion, actionId, bizType, logType, appId, logLevel,
                actionName, sessionId, phoneType, osVersion, netType, language,
                screenMetrix, extParam1, extParma2, extParam3, extParam4);
    }
}
