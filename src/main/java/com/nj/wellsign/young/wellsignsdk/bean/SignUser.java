/*
 * Holds the signing user's details. Id, name and description are fixed at construction, while
 * phone and email are set only by the five-argument constructor and stay null with the
 * three-argument one.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

/** The user who signs in the SDK (set by WellSign.setHqSignerInfo); desc is the sign description. */
public class SignUser {
    private final String userId;
    private final String userName;
    private final String desc;
    private String phone;
    private String email;

    public SignUser(String userId, String userName, String desc) {
        this.userId = userId;
        this.userName = userName;
        this.desc = desc;
    }

    public SignUser(String userId, String userName, String desc, String phone, String email) {
        // Chains to the three-argument constructor, so the final fields are assigned in one place.
        this(userId, userName, desc);
        this.phone = phone;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
