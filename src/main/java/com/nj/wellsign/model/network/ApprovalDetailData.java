/*
 * Gson model of one approval's detail response: the starter's info, the live workflow and its
 * draft form, a string-to-string update time map and a signed level count. Both user bean types
 * turn stored image paths into full URLs and replace empty names or times with placeholders in
 * their getters, so callers must read those private fields through the getters. WorkflowBean
 * reuses the file entry type from ApprovalDraftData.
 */
package com.nj.wellsign.model.network;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class ApprovalDetailData {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {

        public int signed_level_num;

        public StartUserInfoBean start_user_info;
        public Map<String, String> update_time_map;


        public WorkflowBean draft_info;
        public WorkflowBean workflow;

        public static class StartUserInfoBean {

            public String comment;
            private String headImage;
            private String nickName;
            private String signedTime;

            public String positionName;

            public boolean signedStatus;
            public long uid;

            /**
             * Returns "" for null or for fewer than five characters, keeps a value that starts
             * with "http", and otherwise prefixes AppContext.baseUrl; for example "/head/1.png"
             * becomes baseUrl + "/head/1.png" and "abc" becomes "". The length check also keeps
             * substring(0, 4) in range.
             */
            public String getHeadImage() {
                if (headImage == null) {
                    return "";
                }
                if (headImage.length() < 5) {
                    return "";
                }
                if (headImage.substring(0, 4).equals("http")) {
                    return headImage;
                } else {
                    return AppContext.baseUrl + headImage;
                }
            }

            /**
             * Falls back to the literal "unKnown" when the name is null or empty.
             */
            public String getNickName() {
                return StringUtils.isEmpty(nickName) ? "unKnown" : nickName;
            }

            public String getSignedTime() {
                return StringUtils.isEmpty(signedTime) ? "unKnown" : signedTime;
            }
        }

        public static class WorkflowBean {

            public String content;
            public String createUsername;
            public long id;
            public String name;

            /**
             * Nested as the server sends it: an outer list of inner user lists.
             */
            public List<List<UserListBean>> userList;

            public boolean cancelStatus;
            public String flowColor;
            public String flowIcon;
            private String startTime;
            public List<ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean> fileList;

            /**
             * Maps null or empty to "", so display code never receives null.
             */
            public String getStartTime() {
                return StringUtils.isEmpty(startTime) ? "" : startTime;
            }

            public static class UserListBean {

                public String comment;
                public String signedTime;
                private String headImage;
                private String nickName;
                public String positionName;

                public boolean signedStatus;
                public long uid;

                /**
                 * Resolves the path the same way as the starter's getHeadImage: a short or null
                 * path gives "", and a relative path gets AppContext.baseUrl prepended.
                 */
                public String getHeadImage() {
                    if (headImage == null) {
                        return "";
                    }
                    if (headImage.length() < 5) {
                        return "";
                    }
                    if (headImage.substring(0, 4).equals("http")) {
                        return headImage;
                    } else {
                        return AppContext.baseUrl + headImage;
                    }
                }

                public String getNickName() {
                    return StringUtils.isEmpty(nickName) ? "unKnown" : nickName;
                }
            }
        }
    }
}
