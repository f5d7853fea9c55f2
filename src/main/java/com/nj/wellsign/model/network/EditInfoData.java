/*
 * Wraps an edited member record as succeed, msg and data.member. Every member field, isadmin and
 * sex included, is a String, so any numeric or yes/no reading has to be parsed by the caller.
 */
package com.nj.wellsign.model.network;

/**
 * 编辑信息
 */

public class EditInfoData {

    public int succeed;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public MemberBean member;

        public static class MemberBean {

            public String uid;
            public String phone;
            public String nickname;
            public String headimg;
            public String sex;
            public String position;
            public String department;
            public String isadmin;
            public String user_team_name;
        }
    }
}
