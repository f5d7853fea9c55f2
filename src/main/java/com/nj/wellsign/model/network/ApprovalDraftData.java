/*
 * Gson model of a paged response that carries saved workflows and template info, plus DraftData, a
 * serializable holder for an approval being composed. The file and user entries implement
 * Serializable so they can travel inside DraftData. TemplateInfoBean's getters supply defaults
 * only when callers read through them; its public fields still hold the raw values.
 */
package com.nj.wellsign.model.network;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovalDraftData {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {

        public int total_page_size;
        public List<SavedWorkflowListBean> saved_workflow_list;

        public List<TemplateInfoBean> template_info;

        public static class SavedWorkflowListBean {

            public String flowColor;

            public String flowIcon;
            public String content;
            public String createUsername;
            public String name;
            public String startTime;
            public long id;

            public List<List<UserListBean>> userList;
            public List<FileListBean> fileList;

            /**
             * Serializable so that lists of it can sit inside the serializable DraftData.
             */
            public static class FileListBean implements Serializable {

                public String createDate;
                public String fileId;
                public String fileNameBase64;
                public String fileUrl;
                public String updatetime;

                public String localPath;
                public String localSearchId;
                public int fileResult;
                public boolean isSelect;
                public boolean isLocked;
                public String comeFrom;
            }

            public static class UserListBean implements Serializable {

                public String nickName;
                public String headImage;
                public String uid;

                /**
                 * Resolves the image path as the other beans do: "" for null or fewer than five
                 * characters, unchanged if it starts with "http", otherwise prefixed with baseUrl.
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
            }
        }

        public static class TemplateInfoBean implements Serializable {

            public String createUsername;
            public String createTime;
            public boolean teamShare;
            public String name;
            public long id;

            public String flowIcon;
            public String flowColor;
            public int flowIconId;
            public int flowColorId;

            /**
             * Defaults to the colour "#F8E71C" when unset; the public field itself still holds
             * null.
             */
            public String getFlowColor() {
                return StringUtils.isEmpty(flowColor) ? "#F8E71C" : flowColor;
            }

            /**
             * An empty icon falls back to a fixed remote image URL.
             */
            public String getFlowIcon() {
                return StringUtils.isEmpty(flowIcon) ? "https://pub.wellsign.cn/wxopen/img/shenpiwhite/shenpi-012@2x.png" : flowIcon;
            }

            /**
             * An empty name reads as "unKnown".
             */
            public String getName() {
                return StringUtils.isEmpty(name) ? "unKnown" : name;
            }
        }
    }

    /**
     * id starts at -1 until it is set. The template, user and file lists start empty, so callers
     * can append to them at once, but headList starts null and must be created before use.
     */
    public static class DraftData implements Serializable {
        public long id = -1;
        public String name;
        public String comment;
        public List<DataBean.TemplateInfoBean> templateList = new ArrayList<>();
        /**
         * Nested lists of step users, reusing the bean from ApprovalTempletLevelPersonData.
         */
        public List<List<ApprovalTempletLevelPersonData.DataBean.StepListBean>> userList = new ArrayList<>();
        public List<List<String>> headList;
        public List<DataBean.SavedWorkflowListBean.FileListBean> fileList = new ArrayList<>();
    }
}
