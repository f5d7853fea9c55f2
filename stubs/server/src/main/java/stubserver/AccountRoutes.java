// Stand-in for the app's own API server (which can't be had): the account calls (LoginApiService: login,
// bind, unbind; of UserApiService: verification codes, register, user info, activate, passwords, write-off
// and the app version; TeamApiService's client/accounts) and the signing service's /sdko/api/sign/token;
// with a stand-in for WeChat's sign-in service (the code exchange of a WeChat login or binding).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;

/**
 * A user is created on the first login by SMS or e-mail code or by WeChat (or by client/register/email) and gets a
 * numeric userId, a haoqianNo, its RabbitMQ exchange and queues, and a Parse user (username = userId,
 * a password only the stand-in knows). Each login issues a login token (the "token" header of later
 * calls), a Parse session token (Parse's REST login, for ParseUser.become) and an SDK token (the
 * "token" header of /sdko/api/sign/token). A verification code is written to the log, where the user
 * reads it, and holds for ten minutes for the purpose (type) it was asked for.
 */
public final class AccountRoutes implements Router.Area {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_MILLIS = 10 * 60 * 1000L;
    /** The app's own phone-number rule (jallavio StringKtx.isValidPhoneNumber). */
    private static final String PHONE = "^(?:(?:\\+|00)86)?1[3-9]\\d{9}$";
    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$";

    // Verification.Obtain types (the purpose a code is asked for)
    private static final int SMS_LOGIN = 1;
    private static final int SMS_RECOVER = 2;
    private static final int EMAIL_RECOVER = 3;
    private static final int EMAIL_REGISTER = 6;
    private static final int LINK_PHONE = 4;
    static final int LINK_EMAIL = 5;
    private static final int UNLINK_PHONE = 7;
    private static final int UNLINK_EMAIL = 8;
    private static final int WRITE_OFF = 11;
    private static final int EMAIL_LOGIN = 16;

    // LoginMethod types
    private static final int LOGIN_SMS = 1;
    private static final int LOGIN_PHONE_PASSWORD = 2;
    static final int LOGIN_WECHAT = 3;
    private static final int LOGIN_EMAIL_PASSWORD = 4;
    private static final int LOGIN_EMAIL_CODE = 10;

    @Override
    public void register(Router r) {
        r.post(Router.MATRIX + "client/verificationCode", this::sendVerificationCode);
        r.post(Router.MATRIX + "client/login/mobile", this::login);
        r.post(Router.MATRIX + "client/register/email", this::registerWithEmail);
        r.post(Router.MATRIX + "client/bind", this::bind);
        r.post(Router.MATRIX + "client/unbind", this::unbind);
        r.get(Router.MATRIX + "client/userInfo", req -> userInfo(req.user()));
        r.put(Router.MATRIX + "client/userInfo", this::updateUserInfo);
        r.post(Router.MATRIX + "client/activate", this::activate);
        r.get(Router.MATRIX + "client/accounts", this::accounts);
        r.put(Router.MATRIX + "client/password", this::updatePassword);
        r.put(Router.MATRIX + "client/forget/password", this::forgetPassword);
        r.post(Router.MATRIX + "client/writeOffCheck", this::writeOffCheck);
        r.post(Router.MATRIX + "client/writeOff", this::writeOff);
        r.post(Router.MATRIX + "client/appMatrixConfig/version", this::appVersion);
        r.get(Router.SDKO + "sign/token", this::sdkoToken);
    }

    // ---- verification codes

    /** client/verificationCode: phone or email and type (SendVerificationCodeRequest.asHashMap). */
    Object sendVerificationCode(Request req) {
        String account = account(req);
        int type = req.intParam("type", SMS_LOGIN);
        JsonObject user = userByAccount(account);
        if (user == null && (type == SMS_RECOVER || type == EMAIL_RECOVER)) {
            throw ApiError.bad("该账号未注册");
        }
        if (user != null && type == EMAIL_REGISTER) {
            throw ApiError.bad("该邮箱已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        ApiServer.state.put("codes", account + "|" + type,
                Json.obj("code", code, "expires", System.currentTimeMillis() + CODE_MILLIS));
        ApiServer.log("VERIFICATION CODE for " + account + " (type " + type + "): " + code);
        return null;
    }

    /**
     * Checks the code sent to account for one of types and returns its key in the "codes" table; the
     * caller removes it once the call has succeeded (a code is used once). Else refuses.
     */
    static String checkCode(String account, String code, int... types) {
        if (code == null || code.isEmpty()) {
            throw ApiError.bad("请输入验证码");
        }
        for (int type : types) {
            JsonObject c = ApiServer.state.get("codes", account + "|" + type);
            if (c != null && code.equals(Json.str(c, "code"))) {
                if (Json.number(c, "expires", 0) < System.currentTimeMillis()) {
                    throw ApiError.bad("验证码已过期");
                }
                return account + "|" + type;
            }
        }
        throw ApiError.bad("验证码错误");
    }

    static void codeUsed(String key) {
        if (key != null) {
            ApiServer.state.remove("codes", key);
        }
    }

    /** The normalized phone ("+86" dropped) or lower-case e-mail the request names, else refused. */
    static String account(Request req) {
        String phone = req.param("phone");
        String email = req.param("email");
        if (phone != null && !phone.isEmpty()) {
            if (!phone.matches(PHONE)) {
                throw ApiError.bad("手机号格式不正确");
            }
            return phone.substring(phone.length() - 11);
        }
        if (email != null && !email.isEmpty()) {
            if (!email.matches(EMAIL)) {
                throw ApiError.bad("邮箱格式不正确");
            }
            return email.toLowerCase();
        }
        throw ApiError.bad("请输入手机号或邮箱");
    }

    public static JsonObject userByAccount(String account) {
        return ApiServer.state.find("users", u -> account.equals(Json.str(u, "phone")) || account.equals(Json.str(u, "email")));
    }

    // ---- login and register

    /** client/login/mobile (LoginRequest.asHashMap): by SMS or e-mail code (creating the user), or password. */
    Object login(Request req) {
        int type = req.intParam("type", 0);
        String password = req.param("password");
        JsonObject user;
        String code = null;
        switch (type) {
            case LOGIN_SMS:
            case LOGIN_EMAIL_CODE: {
                String account = account(req);
                code = checkCode(account, req.param("smsCode"), type == LOGIN_SMS ? SMS_LOGIN : EMAIL_LOGIN);
                user = userByAccount(account);
                if (user == null) {
                    user = createUser(account, password);
                } else if (password != null && !password.isEmpty() && Json.str(user, "passwordHash") == null) {
                    JsonObject u = user;
                    ApiServer.state.tx(() -> setPassword(u, password));
                }
                break;
            }
            case LOGIN_PHONE_PASSWORD:
            case LOGIN_EMAIL_PASSWORD: {
                String account = account(req);
                user = userByAccount(account);
                if (user == null || !passwordMatches(user, password)) {
                    throw ApiError.bad(user != null && Json.str(user, "passwordHash") == null
                            ? "该账号未设置密码，请使用验证码登录" : "账号或密码错误");
                }
                break;
            }
            case LOGIN_WECHAT: {
                JsonObject wechat = wechatIdentity(req.param("wxCode"));
                user = userByWechat(Json.str(wechat, "openId"));
                if (user == null) {
                    user = createUser(null, password, wechat);
                }
                break;
            }
            default:
                throw ApiError.bad("不支持的登录方式 " + type);
        }
        JsonObject token = issueLogin(user, type, req);
        codeUsed(code);
        return token;
    }

    /** client/register/email: email, password, emailCode (a code of type 6) and the device fields. */
    Object registerWithEmail(Request req) {
        String email = req.require("email").toLowerCase();
        if (!email.matches(EMAIL)) {
            throw ApiError.bad("邮箱格式不正确");
        }
        String password = req.require("password");
        if (userByAccount(email) != null) {
            throw ApiError.bad("该邮箱已注册");
        }
        String code = checkCode(email, req.param("emailCode"), EMAIL_REGISTER);
        JsonObject token = issueLogin(createUser(email, password), LOGIN_EMAIL_PASSWORD, req);
        codeUsed(code);
        return token;
    }

    static JsonObject createUser(String account, String password) {
        return createUser(account, password, null);
    }

    /** A new user of a phone or e-mail account, or (account null) of a WeChat identity (wechatIdentity), bound to it. */
    static JsonObject createUser(String account, String password, JsonObject wechat) {
        JsonObject user = ApiServer.state.tx(() -> {
            JsonObject u = account == null ? userByWechat(Json.str(wechat, "openId")) : userByAccount(account);
            if (u != null) {
                return u;
            }
            String userId = String.valueOf(ApiServer.state.next("userId", 100000));
            boolean phone = account != null && account.matches(PHONE);
            u = Json.obj("userId", userId, "phone", phone ? account : null, "email", phone ? null : account,
                    "nickName", account == null ? Json.str(wechat, "nickName")
                            : phone ? "用户" + account.substring(7) : account.substring(0, account.indexOf('@')),
                    "haoqianNo", String.valueOf(ApiServer.state.next("haoqianNo", 10000000)),
                    "needUpdateName", true, "createdAt", System.currentTimeMillis(),
                    "smsNotifyStatus", 0, "defaultFileTeamId", "-1", "personRealNameStatus", 0);
            if (password != null && !password.isEmpty()) {
                setPassword(u, password);
            }
            if (wechat != null) {
                bindWechat(u, wechat);
            }
            ApiServer.mq.prepare(u);
            ApiServer.state.table("users").add(userId, u);
            FileRoutes.claim(u);
            return u;
        });
        ApiServer.log("new user " + Json.str(user, "userId") + " for " + (account != null ? account : "WeChat " + Json.str(wechat, "account")));
        return user;
    }

    /**
     * The Token (features/login/Token) of a new login: the login token, a Parse session of the user's
     * Parse user (created on its first login) and the SDK token; the device fields are kept.
     */
    static JsonObject issueLogin(JsonObject user, int loginType, Request req) {
        String parseToken = parseSession(user);
        String token = State.newId();
        String sdkoToken = State.newId();
        String userId = Json.str(user, "userId");
        ApiServer.state.tx(() -> {
            ApiServer.state.table("tokens").add(token, Json.obj("userId", userId, "created", System.currentTimeMillis()));
            ApiServer.state.table("sdkoTokens").add(sdkoToken, Json.obj("userId", userId, "created", System.currentTimeMillis()));
            for (String f : new String[]{"deviceToken", "deviceId", "deviceInfo", "deviceType", "appVersion", "productType"}) {
                if (req.param(f) != null) {
                    user.addProperty(f, req.param(f));
                }
            }
            user.addProperty("lastLoginType", loginType);
            user.addProperty("lastLoginTime", System.currentTimeMillis());
        });
        return Json.obj("token", token, "parseToken", parseToken, "sdkoToken", sdkoToken,
                "bucketName", ApiServer.setting("STUB_OSS_BUCKET", "wellsign-local"), "region", "local",
                "loginType", loginType, "needUpdateName", Json.bool(user, "needUpdateName"),
                "wechatBind", Json.str(user, "wechatOpenId") != null, "parseUserObjectId", Json.str(user, "parseObjectId"),
                "uploadOssDomain", "http://localhost:" + ApiServer.setting("STUB_OSS_PORT", "9000"),
                "downloadOssDomain", "http://localhost:" + ApiServer.setting("STUB_OSS_PORT", "9000"));
    }

    /** Logs the user's Parse user in over REST (signing it up first if it has none) and returns the session token. */
    static String parseSession(JsonObject user) {
        String userId = Json.str(user, "userId");
        String password = Json.str(user, "parsePassword");
        if (password != null) {
            try {
                return Json.str(ApiServer.parse.logIn(userId, password), "sessionToken");
            } catch (Parse.ParseError e) {
                if (e.code != 101) {
                    throw e;
                }
                ApiServer.log("Parse user of " + userId + " is gone; signing it up again");
            }
        }
        String newPassword = State.newId();
        JsonObject fields = Json.obj("userId", userId, "nickName", Json.str(user, "nickName"), "haoqianNo", Json.str(user, "haoqianNo"));
        String objectId;
        String sessionToken;
        try {
            JsonObject created = ApiServer.parse.signUp(userId, newPassword, fields);
            objectId = Json.str(created, "objectId");
            sessionToken = Json.str(created, "sessionToken");
        } catch (Parse.ParseError e) {
            if (e.code != 202) {
                throw e;
            }
            // A Parse user of this name left from an earlier state file: it gets the new password.
            objectId = Json.str(ApiServer.parse.query("_User", Json.obj("username", userId)).get(0), "objectId");
            fields.addProperty("password", newPassword);
            ApiServer.parse.update("_User", objectId, fields);
            sessionToken = Json.str(ApiServer.parse.logIn(userId, newPassword), "sessionToken");
        }
        String parseObjectId = objectId;
        ApiServer.state.tx(() -> {
            user.addProperty("parsePassword", newPassword);
            user.addProperty("parseObjectId", parseObjectId);
        });
        return sessionToken;
    }

    // ---- linked accounts

    /**
     * client/bind (LinkAccountRequest): type 1 a phone or 2 an e-mail address, with the code sent to it
     * (types 4, 5); one that another user has is refused with 1043 (the app's "link failed"). Type 3 links
     * the WeChat identity of the authorization code (wechatIdentity); 1044 if another user has it.
     */
    Object bind(Request req) {
        JsonObject user = req.user();
        int type = req.intParam("type", 0);
        if (type == 3) {
            JsonObject wechat = wechatIdentity(req.param("code"));
            JsonObject other = userByWechat(Json.str(wechat, "openId"));
            if (other != null && other != user) {
                return Reply.envelope(1044, "该微信已绑定其他用户", null);
            }
            ApiServer.state.tx(() -> bindWechat(user, wechat));
            return null;
        }
        if (type != 1 && type != 2) {
            throw ApiError.bad("不支持的绑定类型 " + type);
        }
        String account = account(req);
        if ((type == 1) != account.matches(PHONE)) {
            throw ApiError.bad(type == 1 ? "请输入手机号" : "请输入邮箱");
        }
        return link(user, type, account, req.param("code"), type == 1 ? LINK_PHONE : LINK_EMAIL);
    }

    /** Links account (type 1 a phone, 2 an e-mail address) to user with the code of codeType sent to it; 1043 if another user has it. */
    static Reply link(JsonObject user, int type, String account, String code, int codeType) {
        JsonObject other = userByAccount(account);
        if (other != null && other != user) {
            return Reply.envelope(1043, "该账号已绑定其他用户", null);
        }
        String key = checkCode(account, code, codeType);
        ApiServer.state.tx(() -> user.addProperty(type == 1 ? "phone" : "email", account));
        codeUsed(key);
        return null;
    }

    /**
     * client/unbind (UnlinkAccountRequest): type 1 the phone or 2 the e-mail address, with the code sent
     * to it (types 7, 8); operateType 1 unlinks it (refused if the user could then no longer log in),
     * 2 only checks the code before the app links a new one (client/bind replaces it). Type 3: WeChat.
     */
    Object unbind(Request req) {
        JsonObject user = req.user();
        int type = req.intParam("type", 0);
        if (type == 3) {
            if (Json.str(user, "wechatOpenId") == null) {
                throw ApiError.bad("未绑定微信");
            }
            if (Json.str(user, "phone") == null && Json.str(user, "email") == null) {
                throw ApiError.bad("解绑后将无法登录，请先绑定其他账号");
            }
            ApiServer.state.tx(() -> {
                user.remove("wechatOpenId");
                user.remove("weChatName");
            });
            return null;
        }
        String field = type == 1 ? "phone" : type == 2 ? "email" : null;
        if (field == null || Json.str(user, field) == null) {
            throw ApiError.bad("未绑定该账号");
        }
        String code = checkCode(Json.str(user, field), req.param("code"), type == 1 ? UNLINK_PHONE : UNLINK_EMAIL);
        if (req.intParam("operateType", 1) == 1) {
            unlink(user, field);
        }
        codeUsed(code);
        return null;
    }

    /** Unlinks field ("phone" or "email") from user; refused if the user could then no longer log in. */
    static void unlink(JsonObject user, String field) {
        if (Json.str(user, field.equals("phone") ? "email" : "phone") == null && Json.str(user, "wechatOpenId") == null) {
            throw ApiError.bad("解绑后将无法登录，请先绑定其他账号");
        }
        ApiServer.state.tx(() -> user.remove(field));
    }

    // ---- WeChat

    /**
     * Stands in for WeChat's sign-in service (which can't be had), where the server exchanges the authorization
     * code that the WeChat app handed the app for the WeChat identity (openid) and its nick name. A code here
     * names its WeChat account in the part before its first '.' (the account "alice" gives the codes "alice.1",
     * "alice.2" ...); each account has one identity, kept in the "wechatIdentities" table, and a code is used once.
     */
    static JsonObject wechatIdentity(String code) {
        if (code == null || code.isEmpty()) {
            throw ApiError.bad("微信授权失败");
        }
        String account = code.contains(".") ? code.substring(0, code.indexOf('.')) : code;
        return ApiServer.state.tx(() -> {
            if (ApiServer.state.get("wechatCodes", code) != null) {
                throw ApiError.bad("微信授权码已使用，请重新授权");
            }
            JsonObject wechat = ApiServer.state.get("wechatIdentities", account);
            if (wechat == null) {
                wechat = Json.obj("account", account, "openId", State.newId(), "nickName", "微信用户" + account);
                ApiServer.state.table("wechatIdentities").add(account, wechat);
            }
            ApiServer.state.table("wechatCodes").add(code, Json.obj("openId", Json.str(wechat, "openId"), "used", System.currentTimeMillis()));
            return wechat;
        });
    }

    static JsonObject userByWechat(String openId) {
        return ApiServer.state.find("users", u -> openId.equals(Json.str(u, "wechatOpenId")));
    }

    static void bindWechat(JsonObject user, JsonObject wechat) {
        user.addProperty("wechatOpenId", Json.str(wechat, "openId"));
        user.addProperty("weChatName", Json.str(wechat, "nickName"));
    }

    // ---- user info

    /** The user as features/settings/UserInfo reads it. */
    public static JsonObject userInfo(JsonObject user) {
        String userId = Json.str(user, "userId");
        JsonObject o = Json.obj("userId", userId, "uid", userId);
        for (String f : new String[]{"nickName", "phone", "email", "headImageUrl", "haoqianNo", "deviceId", "deviceInfo",
                "appVersion", "deviceToken", "exchangeName", "queueName", "padQueueName", "department", "position"}) {
            o.add(f, Json.tree(Json.str(user, f)));
        }
        o.addProperty("deviceType", Json.integer(user, "deviceType", 0));
        o.addProperty("personRealNameStatus", Json.integer(user, "personRealNameStatus", 0));
        o.addProperty("personIdentityId", userId);
        if (Json.integer(user, "personRealNameStatus", 0) == 4) {
            o.addProperty("raName", Json.str(user, "realName"));
            o.addProperty("idNo", Json.str(user, "idCardNumber"));
        }
        o.addProperty("smsNotifyStatus", Json.integer(user, "smsNotifyStatus", 0));
        o.addProperty("defaultFileTeamId", Json.str(user, "defaultFileTeamId") == null ? "-1" : Json.str(user, "defaultFileTeamId"));
        o.addProperty("loginPwdStatus", Json.str(user, "passwordHash") != null);
        o.addProperty("setRealNamePassword", Json.str(user, "realNamePasswordHash") != null);
        o.addProperty("needUpdateName", Json.bool(user, "needUpdateName"));
        o.addProperty("bindWechat", Json.str(user, "wechatOpenId") != null);
        o.add("weChatName", Json.tree(Json.str(user, "weChatName")));
        o.addProperty("bindDing", false);
        o.addProperty("bindApple", false);
        o.addProperty("noviceStatus", Json.integer(user, "noviceStatus", 0));
        List<JsonObject> teams = teamsOf(userId);
        o.addProperty("haveTeam", !teams.isEmpty());
        JsonObject contacts = ApiServer.state.get("contacts", userId);
        o.addProperty("haveFriends", contacts != null && contacts.size() > 0);
        o.addProperty("validityCoins", Json.integer(user, "coins", 0));
        o.addProperty("payStatus", 0);
        return o;
    }

    /** PUT client/userInfo (UpdateUserInfoRequest in the query): head, nick name, SMS notices, default team. */
    Object updateUserInfo(Request req) {
        JsonObject user = req.user();
        ApiServer.state.tx(() -> {
            if (req.param("profileHead") != null) {
                user.addProperty("headImageUrl", req.param("profileHead"));
            }
            String name = req.param("profileNickName") != null ? req.param("profileNickName") : req.param("userName");
            if (name != null) {
                if (name.trim().isEmpty()) {
                    throw ApiError.bad("昵称不能为空");
                }
                user.addProperty("nickName", name.trim());
                user.addProperty("needUpdateName", false);
            }
            if (req.param("smsClauseType") != null) {
                user.addProperty("smsNotifyStatus", req.intParam("smsClauseType", 0));
            }
            if (req.param("receiveFileIdentityId") != null) {
                user.addProperty("defaultFileTeamId", req.param("receiveFileIdentityId"));
            }
        });
        return null;
    }

    /** client/activate: productType (4 phone, 5 tablet); the activation is recorded on the user. */
    Object activate(Request req) {
        JsonObject user = req.user();
        ApiServer.state.tx(() -> {
            user.addProperty("productType", req.param("productType"));
            user.addProperty("activatedAt", System.currentTimeMillis());
            user.addProperty("activations", Json.integer(user, "activations", 0) + 1);
        });
        return null;
    }

    /**
     * client/accounts: features/main/directory/IdentityInfo, the personal identity and the user's teams.
     * Teams are the records of the "teams" table (teamId int, teamName, members [{userId, ...}]).
     */
    Object accounts(Request req) {
        JsonObject user = req.user();
        JsonArray teams = new JsonArray();
        for (JsonObject t : teamsOf(Json.str(user, "userId"))) {
            teams.add(Json.obj("teamId", Json.integer(t, "teamId", 0), "teamname", Json.str(t, "teamName"),
                    "readStatus", 0, "realname", Json.bool(t, "realname"),
                    "fileToken", Json.str(t, "fileToken") == null ? "" : Json.str(t, "fileToken"),
                    "personTeamHaoqianNo", Json.str(user, "haoqianNo") == null ? "" : Json.str(user, "haoqianNo")));
        }
        boolean realname = Json.integer(user, "personRealNameStatus", 0) == 4;
        return Json.obj("personStatus", Json.obj("nickname", Json.str(user, "nickName"), "readStatus", 0, "realname", realname),
                "teamStatusList", teams);
    }

    /** The teams that list userId among their members. */
    static List<JsonObject> teamsOf(String userId) {
        return ApiServer.state.list("teams", t -> {
            JsonArray members = t.getAsJsonArray("members");
            if (members != null) {
                for (JsonElement m : members) {
                    if (m.isJsonObject() && userId.equals(Json.str(m.getAsJsonObject(), "userId"))) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    // ---- passwords

    /** PUT client/password: password, and oldPassword once a password is set. */
    Object updatePassword(Request req) {
        JsonObject user = req.user();
        String password = req.require("password");
        checkNewPassword(password);
        if (Json.str(user, "passwordHash") != null && !passwordMatches(user, req.param("oldPassword"))) {
            throw ApiError.bad("原密码错误");
        }
        ApiServer.state.tx(() -> setPassword(user, password));
        return null;
    }

    /** PUT client/forget/password: type 0 (phone) or 1 (email), the recover code and the new password; a new login. */
    Object forgetPassword(Request req) {
        String account = account(req);
        String password = req.require("password");
        checkNewPassword(password);
        JsonObject user = userByAccount(account);
        if (user == null) {
            throw ApiError.bad("该账号未注册");
        }
        String code = checkCode(account, req.param("code"), req.intParam("type", 0) == 1 ? EMAIL_RECOVER : SMS_RECOVER);
        ApiServer.state.tx(() -> setPassword(user, password));
        codeUsed(code);
        return issueLogin(user, req.intParam("type", 0) == 1 ? LOGIN_EMAIL_PASSWORD : LOGIN_PHONE_PASSWORD, req);
    }

    private static void checkNewPassword(String password) {
        if (password.length() < 6) {
            throw ApiError.bad("密码至少6位");
        }
    }

    static void setPassword(JsonObject user, String password) {
        String salt = State.newId();
        user.addProperty("passwordSalt", salt);
        user.addProperty("passwordHash", hash(salt, password));
    }

    static boolean passwordMatches(JsonObject user, String password) {
        String h = Json.str(user, "passwordHash");
        return h != null && password != null && h.equals(hash(Json.str(user, "passwordSalt"), password));
    }

    static String hash(String salt, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- write-off

    /** client/writeOffCheck: refused (data = the phone) while the user is the admin of a team with other members. */
    Object writeOffCheck(Request req) {
        JsonObject user = req.user();
        String userId = Json.str(user, "userId");
        for (JsonObject t : teamsOf(userId)) {
            if (userId.equals(Json.str(t, "adminUserId")) && t.getAsJsonArray("members").size() > 1) {
                return Reply.envelope(ApiError.BAD_REQUEST, "请先移交团队“" + Json.str(t, "teamName") + "”的管理员", Json.str(user, "phone"));
            }
        }
        return null;
    }

    /** client/writeOff: code (a code of type 11 sent to the user's phone, needed when it has one). */
    Object writeOff(Request req) {
        JsonObject user = req.user();
        String code = Json.str(user, "phone") == null ? null : checkCode(Json.str(user, "phone"), req.param("code"), WRITE_OFF);
        Object refused = writeOffCheck(req);
        if (refused != null) {
            return refused;
        }
        codeUsed(code);
        deleteUser(user);
        return null;
    }

    /** Deletes user: its Parse user, its record, and its login and SDK tokens. */
    static void deleteUser(JsonObject user) {
        String userId = Json.str(user, "userId");
        if (Json.str(user, "parseObjectId") != null) {
            try {
                ApiServer.parse.delete("_User", Json.str(user, "parseObjectId"));
            } catch (Parse.ParseError e) {
                ApiServer.log("Parse user of " + userId + " not deleted: " + e.getMessage());
            }
        }
        ApiServer.state.tx(() -> {
            ApiServer.state.table("users").remove(userId);
            for (String table : new String[]{"tokens", "sdkoTokens"}) {
                ApiServer.state.table(table).entrySet().removeIf(e -> userId.equals(Json.str(e.getValue().getAsJsonObject(), "userId")));
            }
        });
        ApiServer.log("user " + userId + " written off");
    }

    // ---- app version

    /**
     * client/appMatrixConfig/version: versionName and buildNo (the app's version code) and deviceKind.
     * The latest version is the "appVersions" record for the device kind (none: the caller's own), and
     * upgrade says whether the caller is older.
     */
    Object appVersion(Request req) {
        int current = req.intParam("versionName", 0);
        JsonObject latest = ApiServer.state.get("appVersions", req.param("deviceKind", "0"));
        int version = latest == null ? current : Json.integer(latest, "version", current);
        return Json.obj("note", latest == null ? "" : Json.str(latest, "note"),
                "startDate", latest == null ? "" : Json.str(latest, "startDate"),
                "endDate", latest == null ? "" : Json.str(latest, "endDate"),
                "installUrl", latest == null ? "" : Json.str(latest, "installUrl"),
                "buildNum", latest == null ? req.intParam("buildNo", current) : Json.integer(latest, "buildNum", version),
                "version", version, "upgrade", version > current);
    }

    // ---- signing service

    /**
     * /sdko/api/sign/token (SDKORequestUtil.initAuth: the SDK token in the "token" header, userID): the
     * application id and the user's SDK auth token, and no licence (no sn, no key): the stand-in has
     * none, so WellSign.initializeMuSNKey refuses, as the code shows it.
     */
    Object sdkoToken(Request req) {
        String token = req.token();
        JsonObject t = token == null ? null : ApiServer.state.get("sdkoTokens", token);
        if (t == null) {
            throw new ApiError(ApiError.INVALID_TOKEN, "登录状态失效，请重新登录");
        }
        String userId = Json.str(t, "userId");
        if (req.param("userID") != null && !req.param("userID").equals(userId)) {
            throw ApiError.bad("用户不符");
        }
        return Json.obj("applicationId", ApiServer.setting("STUB_SDKO_APPLICATION_ID", "wellsign"),
                "userID", userId, "authToken", token);
    }
}
