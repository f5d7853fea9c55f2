/*
 * Holds a list of UsersAndTeamsData entries under data. Each entry mixes person fields with team
 * fields and is told apart by an int type. Its getters return an empty string wherever
 * StringUtils.isEmpty reports a field empty, and they turn a relative head image path into a full
 * one.
 */
package com.nj.wellsign.model.network;

import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class SearchResultData {

    public String msg;
    public int succeed;
    public List<UsersAndTeamsData> data;


    public static class UsersAndTeamsData {
        public int type;
        public long uid;
        public long cid;

        public String headImage;
        public String phone;
        public String name;
        public String mail;

        public int maxMemberNum;
        public String teamId;
        public String personId;
        public String adminName;
        public boolean isJoin;//是否加入该群
        public boolean isContact;//是否是该用户的联系人
        public int currentMemberNum;

        /**
         * A null value, or one under five characters, gives an empty string, so a bare http also
         * gives one. A value whose first four characters are http is returned as is. Anything
         * else, such as /u/1.png, becomes AppContext.baseUrl followed by /u/1.png.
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
         * These text getters share one rule: if StringUtils.isEmpty reports the field empty, an
         * empty string comes back; otherwise the stored text does. The fields stay public, so
         * reading them directly skips this substitution.
         */
        public String getAdminName() {
            return StringUtils.isEmpty(adminName) ? "" : adminName;
        }

        public String getMail() {
            return StringUtils.isEmpty(mail) ? "" : mail;
        }

        public String getName() {
            return StringUtils.isEmpty(name) ? "" : name;
        }

        public String getPersonId() {
            return StringUtils.isEmpty(personId) ? "" : personId;
        }

        public String getPhone() {
            return StringUtils.isEmpty(phone) ? "" : phone;
        }

        public String getTeamId() {
            return StringUtils.isEmpty(teamId) ? "" : teamId;
        }

    }
}
