/*
 * Holds four strings about a team invitation: the admin name, user id, team name and cid. Each
 * sits behind a getter and a setter with no checks, so any value, null included, is stored as
 * given.
 */
package com.nj.wellsign.model.event;

public class InviteBean {
    private String teamAdminName;
    private String userId;
    private String teamName;
    private String cid;

    public String getCid() {
        return cid;
    }

    public String getTeamAdminName() {
        return teamAdminName;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getUserId() {
        return userId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTeamAdminName(String teamAdminName) {
        this.teamAdminName = teamAdminName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
