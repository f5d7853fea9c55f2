/*
 * Plain holder pairing a seal id and seal name with a team id. The accessors store and return the
 * three strings unchanged with no checks, and all three are null on a new instance.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class HqFormSealInfo {
    private String sealId;
    private String sealName;
    private String teamId;

    public String getSealId() {
        return sealId;
    }

    public String getSealName() {
        return sealName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
