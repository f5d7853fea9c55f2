/*
 * Maps the data key onto a TeamInfo object through SerializedName, next to succeed and msg.
 */
package com.nj.wellsign.model.network;

import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.model.photo.TeamInfo;

public class TeamData {

    public int succeed;
    public String msg;
    @SerializedName("data")
    public TeamInfo teamInfo;
}
