/*
 * Plain user-record model whose private fields carry the JSON key names, so Gson matches them by
 * name. Getters and setters pass values through with no conversion. Most flags and counts are
 * strings, is_first and isadmin are ints, and app_password is an Object so it can hold any JSON
 * value type.
 */
package com.nj.wellsign.model.start;

public class UserDate {
    /**
     * Declared as Object, so Gson builds a String, a Double, a list or a map depending on the JSON
     * value. Callers have to check the type before casting.
     */
    private Object app_password;
    private String deviceid;
    private String devicetype;
    private String file;
    private String headimg;
    /**
     * An int flag, unlike is_pay and is_open_app_password, which are strings; compare each
     * according to its type.
     */
    private int is_first;
    private String is_open_app_password;
    private String is_pay;
    private int isadmin;
    private String loginip;
    private String logintime;
    private String nickname;
    /**
     * Held as text, so parse it before doing arithmetic.
     */
    private String paper;
    private String phone;
    /**
     * The received and sent counts are strings as well; convert them before comparing or adding.
     */
    private String receivedNum;
    private String sendedNum;
    private String sid;
    private String uid;
    private String usertype;

    /**
     * Returns whatever object Gson built, possibly null.
     */
    public Object getApp_password() {
        return app_password;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getFile() {
        return file;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getIs_first() {
        return is_first;
    }

    public String getIs_open_app_password() {
        return is_open_app_password;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public int getIsadmin() {
        return isadmin;
    }

    public String getLoginip() {
        return loginip;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPaper() {
        return paper;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceivedNum() {
        return receivedNum;
    }

    public String getSendedNum() {
        return sendedNum;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsertype() {
        return usertype;
    }

    /**
     * Takes any object, so a later serialisation writes out whatever type is set here.
     */
    public void setApp_password(Object app_password) {
        this.app_password = app_password;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public void setIs_open_app_password(String is_open_app_password) {
        this.is_open_app_password = is_open_app_password;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setIsadmin(int isadmin) {
        this.isadmin = isadmin;
    }

    public void setLoginip(String loginip) {
        this.loginip = loginip;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReceivedNum(String receivedNum) {
        this.receivedNum = receivedNum;
    }

    public void setSendedNum(String sendedNum) {
        this.sendedNum = sendedNum;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
