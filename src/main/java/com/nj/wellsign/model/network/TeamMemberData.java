/*
 * Maps the data key onto memberList, a DataBean holding a members list of CompanyMember. The field
 * name differs from the key, so the annotation is what links the two.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.model.contact.CompanyMember;

import java.util.List;

/**
 * 团队成员数据
 */

public class TeamMemberData {

    public int succeed;
    public String msg;
    @SerializedName("data")
    public DataBean memberList;

    public static class DataBean {
        public List<CompanyMember> members;
    }

}
