/*
 * Model of a pushed message carrying notify text, workflow id, title and status, and a list of
 * ads. Two getters clean up values: an empty notifyMessage becomes "", and the status string is
 * mapped onto the WorkFlowStatus enum.
 */
package com.nj.wellsign.model.start;

import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class RMQMessageData {

    private String notifyMessage;

    public String tag;

    public String appVersion;

    public String action;

    public long workFlowId;

    public String workFlowTitle;

    private String status;

    /**
     * Ads in this list are parsed into the same AdvertiseData model that the ad cache stores.
     */
    public List<AdvertiseData> content;

    public enum WorkFlowStatus {
        wait, close, cancel, error
    }

    public String getNotifyMessage() {
        return  StringUtils.isEmpty(this.notifyMessage)?"":this.notifyMessage;
    }

    /**
     * The match is case-sensitive on "wait", "close" and "cancel". Null, empty or any other text,
     * such as "Wait", maps to error.
     */
    public WorkFlowStatus getStatus() {
        if (StringUtils.isEmpty(status)) return WorkFlowStatus.error;
        else if (status.equals("wait"))
            return WorkFlowStatus.wait;
        else if (status.equals("close"))
            return WorkFlowStatus.close;
        else if (status.equals("cancel"))
            return WorkFlowStatus.cancel;
        else
            return WorkFlowStatus.error;
    }
}
