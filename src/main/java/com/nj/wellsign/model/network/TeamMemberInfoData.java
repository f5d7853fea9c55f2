/*
 * Gson target for one team member's details under data.member_info. The setters replace values
 * that StringUtils.isEmpty reports as empty with an empty string, and setHeadImage expands
 * relative paths with AppContext.baseUrl. Gson writes fields directly instead of calling setters,
 * so values coming from JSON are normalised only on read by getHeadImage, and the other public
 * fields hold whatever the response carried.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;

public class TeamMemberInfoData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        @SerializedName("member_info")
        public MemberInfoBean memberInfo;

        public static class MemberInfoBean {

            public long uid;
            public String departmentName;
            private String headImage;
            public String nickName;
            public String phone;
            public String positionName;
            public String personId;
            public boolean displayAdmin;//是否显示管理员标识
            public int adminFlag;//是否为管理员

            /**
             * The setters share one shape: empty input becomes an empty string, and any other
             * value is stored as given.
             */
            public void setDepartmentName(String departmentName) {
                if (StringUtils.isEmpty(departmentName)) {
                    this.departmentName = "";
                } else {
                    this.departmentName = departmentName;
                }
            }

            public void setHeadImage(String headImage) {
                if (StringUtils.isEmpty(headImage)) {
                    this.headImage = "";
                } else {
                    // startsWith needs no length check here, so a short value such as abc is
                    // stored as AppContext.baseUrl followed by abc. The getter, by contrast, would
                    // return an empty string for a raw abc.
                    if (headImage.startsWith("http")) {
                        this.headImage = headImage;
                    } else {
                        this.headImage = AppContext.baseUrl + headImage;
                    }
                }
            }

            public void setNickName(String nickName) {
                if (StringUtils.isEmpty(nickName)) {
                    this.nickName = "";
                } else {
                    this.nickName = nickName;
                }
            }

            public void setPersonId(String personId) {
                if (StringUtils.isEmpty(personId)) {
                    this.personId = "";
                } else {
                    this.personId = personId;
                }
            }

            public void setPhone(String phone) {
                if (StringUtils.isEmpty(phone)) {
                    this.phone = "";
                } else {
                    this.phone = phone;
                }
            }

            public void setPositionName(String positionName) {
                if (StringUtils.isEmpty(positionName)) {
                    this.positionName = "";
                } else {
                    this.positionName = positionName;
                }
            }

            public String getHeadImage() {
                if (headImage == null) {
                    return "";
                }
                // This check runs on whatever is stored, whether it came from the JSON or was
                // already expanded by setHeadImage. Anything of five or more characters whose
                // first four are not http gets AppContext.baseUrl in front.
                if (headImage.length()<5){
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
}
