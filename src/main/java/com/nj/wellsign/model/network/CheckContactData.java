/*
 * Response whose data object wraps a list of company members.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.model.contact.CompanyMember;

import java.util.List;

public class CheckContactData {

    public DataBean data;
    public String msg;
    public int succeed;

    public static class DataBean {
        /**
         * Read from the JSON key check_data.
         */
        @SerializedName("check_data")
        public List<CompanyMember> memberList;
    }
}
