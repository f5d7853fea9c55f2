/*
 * Pairs a message string with a workflow status from RMQMessageData.
 */
package com.nj.wellsign.model.event;

import com.nj.wellsign.model.start.RMQMessageData;

public class WorkflowMessageBean {
    public String message;
    public RMQMessageData.WorkFlowStatus type;
}
