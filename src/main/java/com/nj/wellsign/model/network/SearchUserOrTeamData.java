/*
 * Holds one search hit under data that can describe either a person or a team, told apart by an
 * int type. Unlike SearchResultData, maxMemberNum and currentMemberNum are Strings here. headImage
 * is private, so it can be read only through getHeadImage.
 */
package com.nj.wellsign.model.network;

import com.nj.wellsign.application.AppContext;

public class SearchUserOrTeamData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int type;
        public long uid;
        public String phone;
        public String mail;
        public String name;
        public long cid;
        public String maxMemberNum;
        public String currentMemberNum;
        public String teamId;
        public String personId;
        public String adminName;
        public boolean isJoin;
        public boolean isContact;
        private String headImage;

        /**
         * Same rule as the other head image getters. Null or fewer than five characters gives an
         * empty string, a value starting with http is kept, and anything else gets
         * AppContext.baseUrl in front.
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
    }
}
