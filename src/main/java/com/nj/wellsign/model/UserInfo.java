/*
 * Holds a signed-in user's profile as Gson parses it from server JSON, with @SerializedName
 * mapping JSON keys onto fields, and derives display values, per-user storage folders and
 * message-queue credentials from it. Most getters return fields as stored, some substitute
 * defaults for empty values, and the folder getters create directories under AppContext.rootDir
 * keyed by uid. For credentials, getMnsAccessKeyId calls getMnsAccessPassword to split mnsInfo
 * into an AES key and a hex ciphertext, then decrypts and parses the result. The key secret goes
 * into a static field shared by every instance, which stays null until setMnsAccessKeySecret runs,
 * as getMnsAccessKeyId does.
 */
package com.nj.wellsign.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.model.aliyun.MnsInfo;
import com.nj.wellsign.core.utils.StringUtils;
import com.nj.wellsign.core.utils.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UserInfo {
    @SerializedName("addtime")
    private String addTime;
    private String app_password;
    private UserArea area;
    @SerializedName("begin_time")
    private String beginTime;
    private String birthday;
    /**
     * Filled from the JSON key usedCapacity, so despite its name this holds the used amount;
     * capacityAllow below holds the total.
     */
    @SerializedName("usedCapacity")
    private long capacity;
    @SerializedName("totalCapacity")
    private long capacityAllow;
    private Company company;
    @SerializedName("delete_time")
    private String deleteTime;
    private String department;
    private String email;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("exchangeName")
    private String exchangeName;
    private String expireTime;
    private String FirstChar;
    // 用户文件导入当月剩余总次数
    private int fileImportMonthRemainTimes;
    // 用户文件导入当月总次数
    private int fileImportMonthTotalTimes;
    @SerializedName("freeUserMonthFileNum")
    private int freeUserMonthFileNum;
    /**
     * Read through getHeadImgOSSPath, which turns a relative value into a full address.
     */
    @SerializedName("headPortraitUrl")
    private String headImgOSSPath;
    private String headimg;
    private String importDir;
    private boolean isAdmin;
    @SerializedName("is_pay")
    private int isPay;
    @SerializedName("is_update_2_0")
    private String isUpdate;
    private String is_open_app_password;
    @SerializedName("wxOpenId")
    private String openId;
    private String personId;
    private String phone;
    private String position;
    private String receivedDir;
    public int maximumFileSize;
    // 用户上传文件剩余次数
    @SerializedName("remainTimes")
    public int remainTimes;
    @SerializedName("popInfo")
    public PopInfo popInfo;
    private String sendDir;
    @SerializedName("send_num")
    private String sendNum;
    private String sex;
    @SerializedName("teamFreeDay")
    private int teamFreeDay;
    private String uid;
    @SerializedName("userType")
    private int userType;
    /**
     * Static fields are skipped by Gson, so these constants and the static key fields never come
     * from or go into JSON.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String KEY_ALGORITHM = "AES";
    @SerializedName("nickName")
    private String nickname;
    @SerializedName("parsePassword")
    private String parse_password;
    @SerializedName("queueName")
    private String queueName;
    @SerializedName("receive_num")
    private String receiveNum;
    @SerializedName("sign_pages")
    private String signPages;
    @SerializedName("sign_times")
    private String signTimes;
    /**
     * Mapped from the tokenMobile JSON key.
     */
    @SerializedName("tokenMobile")
    private String sid;
    private String shareNoticeTitle;
    private String shareNoticeContent;
    private boolean joinTrailTeam;

    /**
     * Encoded blob from the server; getMnsAccessPassword expects at least 20 characters, since it
     * reads position 19.
     */
    @SerializedName("mnsInfo")
    private String mnsInfo;
    private static final String RIGHT_KEY = "MNSINFO9";
    private static String mnsAccessKeyId;
    /**
     * Static, so a value set through one instance is seen through all of them.
     */
    private static String mnsAccessKeySecret;
    /**
     * Written only by getMnsAccessPassword and read by getMnsAccessKeyId, so it holds nothing
     * until the password has been derived.
     */
    private String modifiedCiphertext;
    private int maxToWechatSize;

    public UserInfo(String nickname, String phone) {
        this.nickname = nickname;
        this.phone = phone;
    }

    /**
     * Turns each pair of hex digits into one byte as high digit times 16 plus low digit, e.g.
     * "0aff" gives 10 and 255, stored as the byte -1 after the cast. An empty string gives null,
     * an odd length drops the last digit through integer division, and a non-hex digit throws
     * NumberFormatException.
     */
    public static byte[] parseHexStr2Byte(String hexString){
        if (hexString.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[(hexString.length() / 2)];
        for (int i = 0; i < hexString.length() / 2; i++) {
            bytes[i] = (byte) ((Integer.parseInt(hexString.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(hexString.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return bytes;
    }

    /**
     * 解密
     *
     * @param hexString  (密文)
     * @param decodeRule （密钥）
     */
    public String decrypt(String hexString, String decodeRule){
        try {
            // hexStr--->byte[]
            byte[] data = parseHexStr2Byte(hexString);
            IvParameterSpec iv = new IvParameterSpec(decodeRule.getBytes());
            SecretKeySpec spe = new SecretKeySpec(decodeRule.getBytes(), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, spe, iv);// 初始化
            byte[] resultBytes = cipher.doFinal(data);
            return new String(resultBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    public String getAddTime() {
        return this.addTime;
    }

    public String getApp_password() {
        return this.app_password;
    }

    public UserArea getArea() {
        return this.area;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    /**
     * Builds three flag digits in the order openId, email, phone, each 1 when non-empty, e.g. only
     * a phone set gives "001".
     */
    public String getBindState() {
        return "" + ((!StringUtils.isEmpty(getOpenId())) ? "1" : "0") + ((!StringUtils.isEmpty(getEmail())) ? "1" : "0") + ((!StringUtils.isEmpty(getPhone())) ? "1" : "0");
    }

    public String getBirthday() {
        return this.birthday;
    }

    public long getCapacity() {
        return this.capacity;
    }

    public long getCapacityAllow() {
        return this.capacityAllow;
    }

    public Company getCompany() {
        return this.company;
    }

    public String getDeleteTime() {
        return this.deleteTime;
    }

    public String getDepartment() {
        return StringUtils.isEmpty(this.department) ? "" : this.department;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getExchangeName() {
        return this.exchangeName;
    }

    /**
     * parse reads only as much text as the pattern needs, so a value with seconds already matches
     * the first pattern; the second is tried only when the first throws. Empty input returns a
     * fixed failure message and text neither pattern accepts returns "".
     */
    public String getExpireTime() {
        if (StringUtils.isEmpty(this.expireTime)) {
            return "获取会员截止日期失败";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(this.expireTime);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) + " 截止";
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(this.expireTime);
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date) + " 截止";
            } catch (ParseException e1) {
                e1.printStackTrace();
                return "";
            }
        }
    }

    // 用户文件导入当月剩余总次数
    public int getFileImportMonthRemainTimes() {
        return fileImportMonthRemainTimes;
    }

    // 用户文件导入当月总次数
    public int getFileImportMonthTotalTimes() {
        return fileImportMonthTotalTimes;
    }

    /**
     * Stores the upper-cased value back into the field, and returns the whole string, not just its
     * first character, when that character is A to Z; anything else, or empty, gives "#".
     */
    public String getFirstChar() {
        if (TextUtils.isEmpty(this.FirstChar)) {
            return "#";
        }
        this.FirstChar = this.FirstChar.toUpperCase();
        char firstChar = this.FirstChar.charAt(0);
        return (firstChar < 'A' || firstChar > 'Z') ? "#" : this.FirstChar;
    }

    public int getFreeUserMonthFileNum() {
        return this.freeUserMonthFileNum;
    }

    /**
     * Values under 5 characters, or null, give ""; values starting with "http" are returned as
     * they are; anything else is taken as relative and prefixed with AppContext.headImgUrlPrefix.
     */
    public String getHeadImgOSSPath() {
        if ((this.headImgOSSPath == null) || (this.headImgOSSPath.length() < 5)) {
            return "";
        }
        if (this.headImgOSSPath.substring(0,4).equals("http")) {
            return this.headImgOSSPath;
        }else {
            return AppContext.headImgUrlPrefix + this.headImgOSSPath;
        }
    }

    public String getHeadimg() {
        return this.headimg;
    }

    /**
     * Creates rootDir/uid/myimport on demand and returns its absolute path; the mkdirs result is
     * not checked. A null uid becomes the text "null" in the path.
     */
    public String getImportDir() {
        File file = new File(AppContext.rootDir, this.uid + "/myimport/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getImportDirIos() {
        // Like getImportDir but adds a StringUtils.random(20) segment, so separate calls can
        // return different new folders.
        File file = new File(AppContext.rootDir, this.uid + "/myimport/" + StringUtils.random(20) + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public boolean getIsAdmin() {
        return this.isAdmin;
    }

    public int getIsPay() {
        return this.isPay;
    }

    public String getIsUpdate() {
        return this.isUpdate;
    }

    public String getIs_open_app_password() {
        return this.is_open_app_password;
    }

    public int getMaxToWechatSize() {
        return maxToWechatSize;
    }

    /**
     * Order matters: getMnsAccessPassword must run first because it sets modifiedCiphertext, which
     * decrypt then reads. If decrypt returns null, Gson returns a null object and the next line
     * throws NullPointerException. As a side effect it stores the secret in the shared static
     * field.
     */
    public String getMnsAccessKeyId() {
        String mnsAccessPassword = getMnsAccessPassword();
        String decryptJsonString = decrypt(modifiedCiphertext, mnsAccessPassword);

        Gson gson = new Gson();
        MnsInfo mnsInfo = gson.fromJson(decryptJsonString, MnsInfo.class);
        setMnsAccessKeySecret(mnsInfo.getMnsKeySecret());
        return mnsInfo.getMnsKeyId();
    }

    /**
     * Returns null until getMnsAccessKeyId or setMnsAccessKeySecret has run.
     */
    public String getMnsAccessKeySecret() {
        return mnsAccessKeySecret;
    }

    /**
     * Takes the characters at the listed positions, from the last listed down to the first, so the
     * key begins with the character at 19 and ends with the one at 1, then appends RIGHT_KEY.
     * Deleting from the highest position down keeps every lower position valid, since removing a
     * character shifts only what follows it. What remains becomes modifiedCiphertext. A null
     * mnsInfo or one under 20 characters throws.
     */
    public String getMnsAccessPassword() {
        String mnsInfo = getMnsInfo();
        int[] characters = {1, 3, 5, 9, 13, 16, 17, 19};
        StringBuilder mnsAccessPassword = new StringBuilder();
        StringBuilder ciphertext = new StringBuilder(mnsInfo);
        for(int i = 7; i >= 0; i --) {
            mnsAccessPassword.append(mnsInfo.charAt(characters[i]));
            ciphertext.delete(characters[i], characters[i] + 1);
        }
        StringBuilder password = mnsAccessPassword.append(RIGHT_KEY);
        modifiedCiphertext = ciphertext.toString();
        return password.toString();
    }

    public String getMnsInfo() {
        return this.mnsInfo;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getParse_password() {
        return parse_password;
    }

    public String getPersonId() {
        // Falls back to "unknown" when empty.
        return StringUtils.isEmpty(this.personId) ? "unknown" : this.personId;
    }

    public String getPhone() {
        // Stores "" into the field, so later reads and getBindState never see null.
        if (this.phone == null) {
            this.phone = "";
        }
        return this.phone;
    }

    public PopInfo getPopInfo() {
        return this.popInfo;
    }

    public String getPosition() {
        return StringUtils.isEmpty(this.position) ? "" : this.position;
    }

    public String getQueueName()
    {
        return queueName;
    }

    public String getReceiveNum() {
        return this.receiveNum;
    }

    /**
     * Creates rootDir/uid/myreceived on demand, as getImportDir does.
     */
    public String getReceivedDir() {
        File file = new File(AppContext.rootDir, this.uid + "/myreceived");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    /**
     * Creates rootDir/uid/sealdata on demand.
     */
    public String getSealDir() {
        File file = new File(AppContext.rootDir, this.uid + "/sealdata/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Creates rootDir/uid/mysend on demand.
     */
    public String getSendDir() {
        File file = new File(AppContext.rootDir, this.uid + "/mysend");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getSendNum() {
        return this.sendNum;
    }

    public String getSex() {
        return this.sex;
    }

    public String getShareNoticeContent() {
        return this.shareNoticeContent;
    }

    public String getShareNoticeTitle() {
        return this.shareNoticeTitle;
    }

    public String getSid() {
        return this.sid;
    }

    /**
     * Creates rootDir/uid/addsigndata on demand.
     */
    public String getSignDir() {
        File file = new File(AppContext.rootDir, this.uid + "/addsigndata/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getSignPages() {
        return this.signPages;
    }

    public String getSignTimes() {
        return this.signTimes;
    }

    public int getTeamFreeDay() {
        return this.teamFreeDay;
    }

    public String getUid() {
        return this.uid;
    }

    public int getUserType() {
        return this.userType;
    }

    public boolean isJoinTrailTeam() {
        return this.joinTrailTeam;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setArea(UserArea userArea) {
        this.area = userArea;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setCapacityAllow(long capacityAllow) {
        this.capacityAllow = capacityAllow;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public void setFileImportMonthRemainTimes(int fileImportMonthRemainTimes) {
        this.fileImportMonthRemainTimes = fileImportMonthRemainTimes;
    }

    public void setFileImportMonthTotalTimes(int fileImportMonthTotalTimes) {
        this.fileImportMonthTotalTimes = fileImportMonthTotalTimes;
    }

    public void setFirstChar(String firstChar) {
        this.FirstChar = firstChar;
    }

    public void setFreeUserMonthFileNum(int freeUserMonthFileNum) {
        this.freeUserMonthFileNum = freeUserMonthFileNum;
    }

    public void setHeadImgOSSPath(String headImgOSSPath) {
        this.headImgOSSPath = headImgOSSPath;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setMnsInfo(String mnsInfo) {
        this.mnsInfo = mnsInfo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setParse_password(String parse_password) {
        this.parse_password = parse_password;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public void setReceiveNum(String receiveNum) {
        this.receiveNum = receiveNum;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSignPages(String signPages) {
        this.signPages = signPages;
    }

    public void setSignTimes(String signTimes) {
        this.signTimes = signTimes;
    }

    public void setTeamFreeDay(int teamFreeDay) {
        this.teamFreeDay = teamFreeDay;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Static setter: the value applies to every UserInfo instance.
     */
    public static void setMnsAccessKeySecret(String mnsAccessKeySecret) {
        UserInfo.mnsAccessKeySecret = mnsAccessKeySecret;
    }

    /**
     * Company data nested in the user JSON; its isAdmin is a string from is_admin, separate from
     * the outer boolean isAdmin.
     */
    public static class Company {
        private String cid;
        @SerializedName("is_admin")
        private String isAdmin;
        private String name;
        private String position;

        public String getCid() {
            return this.cid;
        }

        public String getIsAdmin() {
            return this.isAdmin;
        }

        public String getName() {
            return this.name;
        }

        public String getPosition() {
            return this.position;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setIsAdmin(String isAdmin) {
            this.isAdmin = isAdmin;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * Province and city nested in the user JSON, held through the area field.
     */
    public static class UserArea {
        private String city;
        private String province;

        public String getCity() {
            return this.city;
        }

        public String getProvince() {
            return this.province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    /**
     * Pop-up data from the popInfo JSON key, read through public fields.
     */
    public static class PopInfo {

        public int adId;
        @SerializedName("popImageUrl")
        public String popImageUrl;
        public String popTitle;
        @SerializedName("popWindow")
        public boolean popWindow;
        public String redirectUrl;

    }
}
