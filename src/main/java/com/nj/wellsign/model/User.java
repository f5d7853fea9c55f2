/*
 * Holds a user's profile values and builds per-user storage folders under
 * AppContext.storageDirName. The count getters turn a null or empty string into "0", so callers
 * always get text to show. The folder getters join the storage root, the uid and a fixed subfolder
 * name, create the folder if it is absent and return its absolute path, so uid must be set before
 * they are called. Static helpers give the values used for a user who has not signed in.
 */
package com.nj.wellsign.model;

import android.text.TextUtils;

import com.nj.wellsign.application.AppContext;

import java.io.File;

/*用户实体*/
public class User {
    /**
     * 是否是默认用户
     */
    private boolean isDefaultUser;
    private String phone;

    /**
     * 昵称
     */
    private String nickname;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 用户头像
     */
    private String headimg;
    /**
     * 用户状态
     */
    private String usertype;
    /**
     * 登陆ip
     */
    private String loginip;
    /**
     * 登陆时间
     */
    private String logintime;
    /**
     * 用户uid
     */
    private String sid;
    /**
     * 发出签名数量
     */
    private String sendedNum;
    /**
     * 接受签名数量
     */
    private String receivedNum;

    /**
     * 文件
     */
    private String file;
    /**
     * 纸质
     */
    private String paper;

    /**
     * 当前展示的文件夹
     */
    private String curFileDir;

    /**
     * 是否是管理员
     */
    private int isadmin = 1;


    /**
     * 是否第一次登录
     */
    private int is_first;

    public int getIs_first() {
        return is_first;
    }

    /**
     * 用户默认名称
     */
    public static String getDefaultName() {
        return "立即登录";
    }

    /**
     * 用户默认id
     */
    public static String getDefaultUid() {
        // The default uid and sid share one literal, which is also the folder name getDefaultDir
        // uses, so a default user's folder is named after its uid.
        return "DefaultUser";
    }

    /**
     * 用户默认sid
     */
    public static String getDefaultSid() {
        return "DefaultUser";
    }

    public boolean isDefaultUser() {
        return isDefaultUser;
    }

    public void setDefaultUser(boolean defaultUser) {
        this.isDefaultUser = defaultUser;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getLoginip() {
        return loginip;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSid() {
        return sid;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset count reads as "0"; any other text,
     * numeric or not, passes through unchanged.
     */
    public String getSendedNum() {
        return TextUtils.isEmpty(sendedNum) ? "0" : sendedNum;
    }

    public String getReceivedNum() {
        return TextUtils.isEmpty(receivedNum) ? "0" : receivedNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setLoginip(String loginip) {
        this.loginip = loginip;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSendedNum(String sendedNum) {
        this.sendedNum = sendedNum;
    }

    public void setReceivedNum(String receivedNum) {
        this.receivedNum = receivedNum;
    }

    /**
     * Uses the same "0" fallback as the counts above.
     */
    public String getFile() {
        return TextUtils.isEmpty(file) ? "0" : file;
    }

    public String getPaper() {
        return TextUtils.isEmpty(paper) ? "0" : paper;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public void setCurFileDir(String curFileDir) {
        // A null or empty value is ignored, leaving the previous folder in place.
        if (!TextUtils.isEmpty(curFileDir)) {
            this.curFileDir = curFileDir;
        }
    }

    /**
     * 收到文件数量
     */
    public void addReceiveFileCount(int count) {
    }

    /**
     * 发出文件数量
     */
    public void addSendFileCount(int count) {
    }

    /**
     * Static, so it does not depend on uid; it creates the folder and any missing parents on first
     * use.
     */
    public static String getDefaultDir() {
        String storageDir = AppContext.storageDirName;
        File file = new File(storageDir, "DefaultUser");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns 1 for a new User, because the field starts at 1 rather than 0.
     */
    public int getIsAdmin(){
        return isadmin;
    }

    public void setIsAdmin(int isadmin){
        this.isadmin = isadmin;
    }

    /**
     *返回待签字文件夹
     */
    public String getWaitSignFileDir() {
        // A null uid makes new File(storageDir, uid) throw NullPointerException, so call this only
        // after setUid; mkdirs also creates the uid folder if needed.
        String storageDir = AppContext.storageDirName;
        File userDir = new File(storageDir, uid);
        File waitSignDir = new File(userDir,"待签字");
        if (!waitSignDir.exists())waitSignDir.mkdirs();
        return waitSignDir.getAbsolutePath();
    }

    /**
     * Follows the same pattern as getWaitSignFileDir with the subfolder mysend; each call checks
     * the disk and may create folders.
     */
    public String getFileSendDir() {
        String storageDir = AppContext.storageDirName;
        File userDir = new File(storageDir, uid);
        File file = new File(userDir,"mysend");
        if (!file.exists())file.mkdirs();
        return file.getAbsolutePath();
    }
    /**
     * Same pattern, with the subfolder myreceived.
     */
    public String getFileReceivedDir() {
        String storageDir = AppContext.storageDirName;
        File userDir = new File(storageDir, uid);
        File file = new File(userDir,"myreceived");
        if (!file.exists())file.mkdirs();
        return file.getAbsolutePath();
    }
    /**
     * Same pattern, with the subfolder myimport.
     */
    public String getFileImportDir() {
        String storageDir = AppContext.storageDirName;
        File userDir = new File(storageDir, uid);
        File file = new File(userDir,"myimport");
        if (!file.exists())file.mkdirs();
        return file.getAbsolutePath();
    }
}
