/*
 * Gson model of a template's approval steps, held as nested lists of StepListBean people. Each
 * person is Serializable so DraftData can hold these lists. Each carries admin flags, a selection
 * flag, position, department and uid behind plain accessors; only the head image getter changes
 * its value.
 */
package com.nj.wellsign.model.network;

import com.nj.wellsign.application.AppContext;

import java.io.Serializable;
import java.util.List;

public class ApprovalTempletLevelPersonData {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {
        public List<List<StepListBean>> step_list;

        public static class StepListBean implements Serializable {

            private boolean displayAdmin;
            private boolean adminFlag;
            /**
             * Read and written through isIsSelect and setIsSelect, names built from the field name
             * isSelect.
             */
            private boolean isSelect;
            private String headImage;
            private String nickName;
            private String positionName;

            private String departmentName;
            private String uid;

            public String getDepartmentName() {
                return departmentName;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public boolean isDisplayAdmin() {
                return displayAdmin;
            }

            public void setDisplayAdmin(boolean displayAdmin) {
                this.displayAdmin = displayAdmin;
            }

            public boolean isAdminFlag() {
                return adminFlag;
            }

            public void setAdminFlag(boolean adminFlag) {
                this.adminFlag = adminFlag;
            }

            public boolean isIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }

            /**
             * Computed from the stored path on every read: null or fewer than five characters
             * returns "", a value that begins with "http" is returned as is, and otherwise
             * AppContext.baseUrl is prepended.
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
             * Stores the raw path. The getter keeps a full URL as is and adds the base URL to a
             * relative one.
             */
            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPositionName() {
                return positionName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }

            /**
             * uid is a string here, while the detail beans hold it as a long.
             */
            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
