package com.nj.wellsign.young.wellsignsdk.bean;

/** A user assigned to fill or sign a form field or grid cell; coord is the 1-based "row,column" of a grid cell. */
public class AssignUserBean {
    private String userId;
    private String userName;
    private String avatar;
    private String phone;
    private String email;
    private String teamId;
    private String teamName;
    private String coord;

    public AssignUserBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    /** The name to show for the user: the user name, else the phone, else the e-mail. */
    public String getShowName() {
        if (userName != null && !userName.isEmpty()) {
            return userName;
        }
        if (phone != null && !phone.isEmpty()) {
            return phone;
        }
        return email;
    }
}
