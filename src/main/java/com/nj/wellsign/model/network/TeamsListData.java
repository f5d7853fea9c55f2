/*
 * Gson model for a response listing teams: an envelope with a success code and message, whose
 * DataBean wraps a list of TeamBean. TeamBean keeps every field private behind getters and
 * setters. Several getters format values for display: zero counts and null or empty text become
 * "", and non-zero member counts get the 人 unit appended.
 */
package com.nj.wellsign.model.network;

import com.nj.wellsign.core.utils.StringUtils;

import java.util.List;

public class TeamsListData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        /**
         * Filled from the JSON key "team"; it stays null when the response has no such key.
         */
        private List<TeamBean> team;

        /**
         * Returns the list as held, so it can be null; check for that before iterating.
         */
        public List<TeamBean> getTeam() {
            return team;
        }

        public void setTeam(List<TeamBean> team) {
            this.team = team;
        }

        public static class TeamBean {

            private boolean adminFlag;
            private long cid;
            private int currentMemberNum;
            private String desc;
            private String headImage;
            private int id;
            private int maxMemberNum;
            private String name;
            private boolean unUseAble;

            public long getCid() {
                return cid;
            }

            /** 团队成员人数 */
            public String getCurrentMemberNum(){ return currentMemberNum == 0?"":currentMemberNum+"人"; }

            /**
             * A null or empty description becomes "", so the view can bind it without a null
             * check.
             */
            public String getDesc(){if(StringUtils.isEmpty(desc))return "";else return desc;}

            public String getHeadImage() {
                return headImage;
            }

            public int getId() {
                return id;
            }

            /**
             * Same formatting as getCurrentMemberNum: 50 gives "50人" and 0 gives "".
             */
            public String getMaxMemberNum(){ return maxMemberNum == 0?"":maxMemberNum+"人"; }

            /**
             * A null or empty name becomes "".
             */
            public String getName(){return StringUtils.isEmpty(name)?"":name;}
            public boolean isAdminFlag() {
                return adminFlag;
            }

            public boolean isUnUseAble() {
                return unUseAble;
            }

            public void setAdminFlag(boolean adminFlag) {
                this.adminFlag = adminFlag;
            }

            public void setCid(long cid) {
                this.cid = cid;
            }

            /**
             * The setter takes a raw int while the getter returns formatted text, so a value of 0
             * set here reads back as "".
             */
            public void setCurrentMemberNum(int currentMemberNum) {
                this.currentMemberNum = currentMemberNum;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMaxMemberNum(int maxMemberNum) {
                this.maxMemberNum = maxMemberNum;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUnUseAble(boolean unUseAble) {
                this.unUseAble = unUseAble;
            }
        }
    }
}
