/*
 * Carries the details of a clicked notification in mostly public fields. It turns the private
 * workflowType text into a numeric workflow status.
 */
package com.nj.wellsign.model.event;

import com.nj.wellsign.core.utils.StringUtils;

public class NotificationClickBean {
    public String title;
    public String teamId;
    public String ossPath;
    public String teamName;
    public int messageType;
    public String redirectUrl;
    public String workflowId;
    private String workflowType;//wait、cancel、close
    private String fileName;

    /**
     * 1 待处理
     * 3 已完成
     * 4 已取消
     */
    public int getWorkFlowStatus() {
        // Null or empty text gives -1. The comparisons are case-sensitive, so "Wait" or any other
        // unlisted text also falls through to -1. "close" maps to 3.
        if (StringUtils.isEmpty(workflowType)) {
            return -1;
        } else if (workflowType.equals("wait")) {
            return 1;
        } else if (workflowType.equals("close")) {
            return 3;
        } else if (workflowType.equals("cancel")) {
            return 4;
        }
        return -1;
    }
}
