/*
 * Gson model for team info in which annotations map snake_case JSON keys onto camelCase fields.
 * Counts and times stay strings, isPay is an int, and cid matches its key by name.
 */
package com.nj.wellsign.model.photo;

import com.google.gson.annotations.SerializedName;

public class TeamInfo {
    @SerializedName(value = "start_time")
    public String startTime;
    @SerializedName(value = "is_pay")
    public int isPay;
    public String cid;
    @SerializedName(value = "end_time")
    public String endTime;
    @SerializedName(value = "max_sum")
    public String maxSum;
    @SerializedName(value = "team_name")
    public String teamName;
    @SerializedName(value = "member_num")
    public String memberNum;
}
