/*
 * Gson target for a response that lists teams, contacts and a showData list side by side under
 * data. Team and contact entries keep their fields private behind getters that expand relative
 * head image paths with AppContext.baseUrl, while ShowData is a flat public record. The bean kinds
 * normalise text differently: a team member's getters turn empty names into empty strings, but a
 * contact's getters, other than getHeadImage, return the stored value unchanged.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamAndContactUserListData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public List<TeamBean> team;
        public List<ContactBean> contact;
        /**
         * With no annotation, Gson fills this list only from a showData key. Each ShowData item
         * starts with showPD false and an empty PDMap.
         */
        public List<ShowData> showData;

        public static class TeamBean {
            public String expireTime;// 是否是体验团队以及体验时间
            private long cid;
            private String name;
            /**
             * The member count is a String, so it has to be parsed before any arithmetic.
             */
            private String currentMemberNum;

            /**
             * The field name matches the member_info key directly. A missing key leaves it null
             * rather than an empty list, and getMember_info returns it as it is.
             */
            private List<MemberInfoBean> member_info;

            public static class MemberInfoBean {
                private long uid;
                private String headImage;
                private String nickName;
                private String departmentName;
                private String positionName;

                /**
                 * Read from the update2_5 key. It is an int that stays 0 when the key is absent.
                 */
                @SerializedName("update2_5")
                private int isUpdate2_5; // 是否可以使用新功能

                public int getIsUpdate2_5() {
                    return isUpdate2_5;
                }

                public String getDepartmentName() {
                    return StringUtils.isEmpty(departmentName) ? "" : departmentName;
                }

                /**
                 * A four-character value such as abcd gives an empty string, a value starting with
                 * http passes through, and /img/h.png becomes AppContext.baseUrl followed by
                 * /img/h.png.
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
                    }
                    return AppContext.baseUrl + headImage;
                }


                /**
                 * Nickname, department and position getters all substitute an empty string
                 * whenever StringUtils.isEmpty reports the field empty.
                 */
                public String getNickName() {
                    return StringUtils.isEmpty(nickName) ? "" : nickName;
                }

                public String getPositionName() {
                    return StringUtils.isEmpty(positionName) ? "" : positionName;
                }

                public long getUid() {
                    return uid;
                }


                public void setDepartmentName(String departmentName) {
                    this.departmentName = departmentName;
                }

                public void setHeadImage(String headImage) {
                    this.headImage = headImage;
                }

                public void setIsUpdate2_5(int isUpdate2_5) {
                    this.isUpdate2_5 = isUpdate2_5;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setPositionName(String positionName) {
                    this.positionName = positionName;
                }


                public void setUid(long uid) {
                    this.uid = uid;
                }
            }

            public long getCid() {
                return cid;
            }

            public String getCurrentMemberNum() {
                return currentMemberNum;
            }

            public List<MemberInfoBean> getMember_info() {
                return member_info;
            }


            public String getName() {
                return name;
            }

            public void setCid(long cid) {
                this.cid = cid;
            }

            public void setCurrentMemberNum(String currentMemberNum) {
                this.currentMemberNum = currentMemberNum;
            }


            public void setMember_info(List<MemberInfoBean> member_info) {
                this.member_info = member_info;
            }


            public void setName(String name) {
                this.name = name;
            }


        }

        /**
         * Same fields as MemberInfoBean, but only getHeadImage normalises here. getNickName,
         * getDepartmentName and getPositionName return the stored value, which can be null.
         */
        public static class ContactBean {

            private long uid;
            private String headImage;
            private String nickName;
            private String departmentName;
            private String positionName;

            @SerializedName("update2_5")
            private int isUpdate2_5; // 是否可以使用新功能

            public int getIsUpdate2_5() {
                return isUpdate2_5;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            /**
             * Same head image rule as MemberInfoBean: null or under five characters gives an empty
             * string, an http prefix is kept, and anything else gets AppContext.baseUrl in front.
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
                }
                return AppContext.baseUrl + headImage;
            }


            public String getNickName() {
                return nickName;
            }

            public String getPositionName() {
                return positionName;
            }

            public long getUid() {
                return uid;
            }


            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setIsUpdate2_5(int isUpdate2_5) {
                this.isUpdate2_5 = isUpdate2_5;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPositionName(String positionName) {
                this.positionName = positionName;
            }


            public void setUid(long uid) {
                this.uid = uid;
            }
        }

        /**
         * Flat record with no Gson annotations and only public fields. Apart from getPositionName,
         * every field is read and written directly.
         */
        public static class ShowData {
            /**
             * 是否在排他期
             */
            public boolean showPD = false;

            /**
             * Created empty with each ShowData instance, so entries can be put without a null
             * check. This class does not interpret the Integer keys or the String values.
             */
            public Map<Integer, String> PDMap = new HashMap<>();

            /**
             * The booleans and ints below default to false and 0. Nothing in this class sets them,
             * so they hold whatever the JSON or the calling code supplies.
             */
            public boolean isSuspensionBar;
            public int type;
            public long uid;
            public String headImg;
            public boolean isChecked;// 是否被选中
            public String nickName;
            public String positionName;
            public int isUpdate2_5;// 是否可以使用新功能
            public boolean isExpiredTeamMember;// 是否是过期团队成员
            public boolean haveUnExpiredTeam;// 是否有未过期团队

            /**
             * Only positionName has a normalising getter. nickName and headImg are read raw from
             * their public fields.
             */
            public String getPositionName() {
                return StringUtils.isEmpty(positionName) ? "" : positionName;
            }
        }
    }
}
