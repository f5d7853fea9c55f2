/*
 * Response whose data object Gson reads into configInfo, alongside msg and succeed.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.model.start.ConfigInfo;

public class ConfigData {

    public String msg;
    public int succeed;
    @SerializedName("data")
    public ConfigInfo configInfo;

}
