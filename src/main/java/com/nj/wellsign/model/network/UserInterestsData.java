/*
 * Gson envelope; the annotation maps the JSON data object straight onto a SendData.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.model.SendData;

public class UserInterestsData {
    public int succeed;
    public String msg;
    public @SerializedName("data")
    SendData sendData;


}
