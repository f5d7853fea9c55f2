/*
 * Gson model for a response holding one team's details and its member list. An outer envelope with
 * a success code and a message wraps a DataBean, which holds the team fields and a list of
 * MemberInfoBean entries. The getters clean up text fields: a null or empty description or expire
 * time comes back as "", and a relative avatar path becomes a full URL by prefixing
 * AppContext.imageBaseUrl.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;
import com.othershe.groupindexlib.bean.BaseItem;

import java.util.List;

public class TeamMemberListData {
    public int succeed;
    public String msg;
    public DataBean data;

    //子项Bean
    public static class DataBean {
        public boolean adminFlag;
        public long Id;
        public String teamId;
        public String teamName;
        private String desc;
        public int maxMemberNum;
        public int currentMemberNum;
        /**
         * Gson fills this list from whichever of the three JSON keys appears, so responses that
         * use different keys all land in the same field.
         */
        @SerializedName(value="memberInfo", alternate = {"member_info", "user_list"})
        private List<MemberInfoBean> memberInfo;
        public String headImage;
        public boolean  trialTeam;
        private String expireTime;

        public String getDesc(){if(StringUtils.isEmpty(desc))return "";else return desc;}
        public String getExpireTime(){if(StringUtils.isEmpty(expireTime))return "";else return expireTime;}


        /**
         * Returns the list as parsed, which is null when none of the three keys was present.
         */
        public List<MemberInfoBean> getMemberInfoList()
        {
            return memberInfo;
        }


        /**
         * Extending BaseItem lets member entries go straight into the group-index list library's
         * adapters.
         */
        public static class MemberInfoBean extends BaseItem
        {
            public boolean isSelected;
            public String nickName;
            private String headImage;
            public long uid;
            @SerializedName(value="update2_5")
            public int isUpdate2_5 ;
            @SerializedName(value="trialTeam")
            public boolean isTrialTeam;

            /**
             * Example: null or "a.pn" (fewer than five characters) gives "", a value whose first
             * four characters are "http" is returned unchanged, and "img/1.png" becomes
             * imageBaseUrl + "img/1.png".
             */
            public String getHeadImage() {
                if(headImage == null)return "";
                if(headImage.length() < 5)return "";
                if(headImage.substring(0,4).equals("http"))
                    return headImage;
                else
                    return AppContext.imageBaseUrl+headImage;
            }
        }
    }
}
