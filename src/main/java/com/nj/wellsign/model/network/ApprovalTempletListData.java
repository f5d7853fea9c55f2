/*
 * Gson model of a paged list of approval templates. The fields are private behind getters and
 * setters. createTime and name read as "unKnown" when empty, while the icon and colour getters
 * return raw values with no default. isSelected is a public flag that starts false.
 */
package com.nj.wellsign.model.network;

import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class ApprovalTempletListData {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {

        public int total_page_size;
        public List<TemplateListBean> template_list;

        public static class TemplateListBean {

            public boolean isSelected = false; //是否选中
            private String createUsername;
            private String createTime;
            public boolean teamShare;
            private String name;
            private long id;

            private String flowIcon;
            private String flowColor;
            private int flowIconId;
            private int flowColorId;

            /**
             * Returns null if the server left out the colour; no fallback applies here, unlike
             * TemplateInfoBean in ApprovalDraftData.
             */
            public String getFlowColor() {
                return flowColor;
            }

            public int getFlowColorId() {
                return flowColorId;
            }

            public String getFlowIcon() {
                return flowIcon;
            }

            public int getFlowIconId() {
                return flowIconId;
            }

            /**
             * Null or empty yields the placeholder "unKnown".
             */
            public String getCreateTime() {
                return StringUtils.isEmpty(createTime) ? "unKnown" : createTime;
            }

            public String getCreateUsername() {
                return createUsername;
            }

            public long getId() {
                return id;
            }

            /**
             * Uses the same "unKnown" fallback as getCreateTime.
             */
            public String getName() {
                return StringUtils.isEmpty(name) ? "unKnown" : name;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreateUsername(String createUsername) {
                this.createUsername = createUsername;
            }

            public void setFlowColor(String flowColor) {
                this.flowColor = flowColor;
            }

            public void setFlowColorId(int flowColorId) {
                this.flowColorId = flowColorId;
            }

            public void setFlowIcon(String flowIcon) {
                this.flowIcon = flowIcon;
            }

            public void setFlowIconId(int flowIconId) {
                this.flowIconId = flowIconId;
            }

            /**
             * Takes an int and widens it into the long id field, so this setter cannot set ids
             * beyond the int range.
             */
            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
