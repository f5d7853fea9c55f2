/*
 * Gson envelope; the annotation maps the JSON data object straight onto a UserInfo.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.model.UserInfo;

public class UserData {
    public int succeed;
    public String msg;
    public @SerializedName("data")
    UserInfo userInfo;


}
