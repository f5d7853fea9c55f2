/*
 * Represents one member in a contact or team list that the grouped-index and multi-type list
 * adapters can show. Gson fills most fields from JSON. getItemType hands back teamType, so that
 * value selects which row type a member uses.
 */
package com.nj.wellsign.model.contact;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.othershe.groupindexlib.bean.BaseItem;

public class CompanyMember extends BaseItem implements MultiItemEntity {
    public static final int ADDED = 1;
    public static final int UNADD = 3;
    public static final int STRANGE = 2;

    //member+1 member-2
    public static final int ADD_MEMBER = 1;
    public static final int DELETE_MEMBER = 2;

    // existed friend type
    public static final int NORMAL_MEMBER = 0;
    public static final int FRIEND = 1;
    public static final int JOIN_OTHER = 2;
    /**
     * Gson accepts either nickname or uname as the JSON key for this field.
     */
    @SerializedName(value = "nickname", alternate = {"uname"})
    public String nickname;
    public String nickname_header;
    public String nickname_stern_2;
    public String phone;
    public String uid;
    @SerializedName("headimg")
    public String imageUrl;
    @SerializedName("team_type")
    public int teamType = 0;
    @SerializedName("user_type")
    public int userType;
    public String department;
    @SerializedName("is_admin")
    public String isAdmin = "0";
    @SerializedName("user_team_name")
    public String remarkName;
    public String position;
    public String sex;
    @SerializedName("friend_type")
    public int friendType = 0;
    public boolean isSelected;

    public String first_char;

    public int state;

    public CompanyMember() {
    }

    public CompanyMember(int type) {
        this.teamType = type;
    }

    @Override
    public int getItemType() {
        return teamType;
    }

}
