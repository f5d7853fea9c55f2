/*
 * Gson model of a paged approval list: page counters plus one list of approval summaries. One
 * class parses several list responses because dataList accepts any of four JSON keys. The getters
 * of ApprovalListBean turn null or empty text into "", supply a default colour, and resolve
 * relative icon paths against AppContext.baseUrl.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class ApprovalNormalListData {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {

        public int current_page;
        public int total_page_size;
        public int total_size;
        /**
         * dataList
         * or wait_sign_list
         * or workflow_signing_list
         * or workflow_finish_list
         */
        @SerializedName(value = "dataList",
                alternate = {"wait_sign_list","workflow_signing_list","workflow_finish_list"})
        public List<ApprovalListBean> dataList;

        /**
         * Gson fills the raw public fields; display code should read through the getters to get
         * the fallbacks.
         */
        public static class ApprovalListBean {
            public boolean cancelStatus;
            public String createUserName;
            public String endTime;
            public String endUserName;
            public String flowColor;
            public String flowIcon;
            public long id;
            public String publishTime;
            public String startTime;
            public String startUserName;
            public long startUserUid;
            public String title;
            public String waitSignUserName;

            /**
             * Each text getter here returns "" in place of null or empty, so callers can display
             * or concatenate without null checks.
             */
            public String getCreateUserName() {

                return StringUtils.isEmpty(createUserName) ? "" : createUserName;
            }

            public String getEndTime() {
                return StringUtils.isEmpty(endTime) ? "" : endTime;
            }

            public String getEndUserName() {
                return StringUtils.isEmpty(endUserName) ? "" : endUserName;
            }

            public String getFlowColor() {
                // A missing colour falls back to "#4A90E2", which differs from the "#F8E71C"
                // default in ApprovalDraftData's template bean.
                return StringUtils.isEmpty(flowColor) ? "#4A90E2" : flowColor;
            }

            /**
             * Follows the same rule as the head image getters: null or fewer than five characters
             * gives "", a value with the "http" prefix is kept, and anything else gets
             * AppContext.baseUrl in front; for example "icon/a.png" yields baseUrl + "icon/a.png".
             */
            public String getFlowIcon() {
                if (flowIcon == null) {
                    return "";
                }
                if (flowIcon.length() < 5) {
                    return "";
                }
                if (flowIcon.substring(0, 4).equals("http")) {
                    return flowIcon;
                } else {
                    return AppContext.baseUrl + flowIcon;
                }
            }

            public String getPublishTime() {
                return StringUtils.isEmpty(publishTime) ? "" : publishTime;
            }

            public String getStartTime() {
                return StringUtils.isEmpty(startTime) ? "" : startTime;
            }

            public String getStartUserName() {
                return StringUtils.isEmpty(startUserName) ? "" : startUserName;
            }

            public String getTitle() {
                return StringUtils.isEmpty(title) ? "" : title;
            }

            public String getWaitSignUserName() {
                return StringUtils.isEmpty(waitSignUserName) ? "" : waitSignUserName;
            }
        }
    }
}
