/*
 * Gson model of a paged list of workflows being signed, with page counters and plain public
 * summary fields, and no getters or defaults.
 */
package com.nj.wellsign.model.network;

import java.util.List;

public class Approvaltemp1data {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {

        public int current_page;
        public int total_page_size;
        public int total_size;
        public List<WorkflowSigningListBean> workflow_signing_list;

        public static class WorkflowSigningListBean {

            public String flowColor;
            public String flowIcon;
            /**
             * Held as an int here, whereas ApprovalNormalListData's list bean uses a long id.
             */
            public int id;
            public String startTime;
            public String startUserName;
            public String title;
            public String waitSignUserName;
        }
    }
}
