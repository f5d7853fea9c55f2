// Stand-in for the app's own API server (which can't be had): the older version's calls (api/ApprovalApi) at
// https://BASE_DOMAIN/approval/<call> and /client/<call>, answered from the same users, tokens, contacts,
// teams and files as the current calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The older envelope is {succeed, msg, data}: succeed 1 is success, 0 an expired login (the app then
 * opens its login screen), 2 here any other refusal with its msg. The caller is the login token sent as
 * the "sid" header (or the sid query of the login calls); the older "sid" is the current login token.
 * Older verification codes are kept in the "codes" table as account|(100 + the older type).
 * Tables of this area: "workflows" (id -> approval), "approvalTemplates" (id -> template).
 */
public final class ApprovalRoutes implements Router.Area {
    private static final int REFUSED = 2;
    private static final int OLD_CODE = 100;

    @Override
    public void register(Router r) {
        for (String base : new String[]{Router.APPROVAL, Router.CLIENT}) {
            // login, register, user info
            post(r, base + "loginByPassword", this::loginByPassword);
            post(r, base + "getToken", this::loginByPassword);
            post(r, base + "loginBySms", this::loginBySms);
            for (String p : new String[]{"sendSmsCode", "requestSmsCode", "sendVerificationCode"}) {
                post(r, base + p, this::sendCode);
            }
            for (String p : new String[]{"getParseToken", "parseToken"}) {
                get(r, base + p, this::parseToken);
            }
            for (String p : new String[]{"login", "loginBySid", "loginWithSid", "completeLogin", "getUserInfo", "getUserData"}) {
                get(r, base + p, req -> old(userInfo(me(req))));
            }
            get(r, base + "getTokenData", this::tokenData);
            r.get(base + "captcha", this::captcha);
            post(r, base + "register", this::register);
            post(r, base + "modifyPassword", this::modifyPassword);
            post(r, base + "updateUserInfo", this::updateUserInfo);
            post(r, base + "logout", this::logout);
            get(r, base + "checkVersion", this::checkVersion);
            get(r, base + "getPushNum", req -> old(Json.obj("num", unread(me(req)))));
            get(r, base + "getBannerList", this::banners);
            post(r, base + "updatePopInfo", this::updatePopInfo);
            get(r, base + "getImportRemainTimes", req -> old(Json.obj("remainFreeTimes", Json.integer(me(req), "importRemainTimes", 10))));
            post(r, base + "updateImportRemainTimes", this::updateImportRemainTimes);
            // account
            post(r, base + "bindEmail", this::sendActivationEmail);
            post(r, base + "sendActivationEmail", this::sendActivationEmail);
            r.get(base + "activateEmail", this::activateEmail);
            post(r, base + "bindPhone", this::bindPhone);
            post(r, base + "bindWechat", this::bindWechat);
            post(r, base + "unbindEmail", this::unbindEmail);
            get(r, base + "checkLogoutAccount", this::checkLogoutAccount);
            post(r, base + "requestLogout", this::requestLogout);
            post(r, base + "logoutAccount", req -> writeOff(req, null));
            post(r, base + "scanCodeLogin", this::scanCodeLogin);
            get(r, base + "getTokenByCode", this::tokenByCode);
            get(r, base + "getWorkflowToken", this::workflowToken);
            // contacts and teams
            get(r, base + "getContactList", this::contactList);
            post(r, base + "addContact", req -> addContacts(req, List.of(req.require("uid"))));
            post(r, base + "addContacts", req -> addContacts(req, strings(req.require("userIds"))));
            post(r, base + "addFriend", this::addFriend);
            post(r, base + "deleteContact", this::deleteContact);
            get(r, base + "searchByPhone", req -> search(req, req.require("phone")));
            get(r, base + "search", req -> search(req, req.require("content")));
            get(r, base + "getTeamList", this::teamList);
            get(r, base + "getTeamAndContactUserList", this::teamAndContacts);
            post(r, base + "createTeam", this::createTeam);
            // the rest of the team calls go through the current ones (client/team, client/teamUser)
            post(r, base + "updateTeam", req -> done(current(req, "PUT", Router.MATRIX + "client/team/" + req.require("cid"),
                    "teamName", req.require("teamName"), "description", req.param("teamInfo"))));
            post(r, base + "dismissTeam", req -> done(current(req, "DELETE", Router.MATRIX + "client/team/" + req.require("cid"))));
            post(r, base + "addTeamMembers", req -> done(current(req, "POST", Router.MATRIX + "client/teamUser",
                    "teamId", req.require("cid"), "userIdList", String.join(",", strings(req.require("members"))))));
            post(r, base + "deleteTeamMembers", req -> done(current(req, "DELETE", Router.MATRIX + "client/teamUser/" + req.require("cid"),
                    "userIdList", String.join(",", strings(req.require("members"))))));
            post(r, base + "removeTeamMember", req -> done(current(req, "DELETE", Router.MATRIX + "client/teamUser/" + req.require("cid"),
                    "userIdList", req.require("userId"))));
            get(r, base + "getTeamMemberList", this::teamMembers);
            get(r, base + "getTeamMembers", this::teamMembers);
            // more contacts and teams
            post(r, base + "checkContactList", this::checkContactList);
            get(r, base + "getAddableContacts", this::addableContacts);
            get(r, base + "getTeamMemberInfo", this::teamMemberInfo);
            post(r, base + "joinTeam", this::joinTeam);
            get(r, base + "searchUserOrTeam", this::searchUserOrTeam);
            post(r, base + "setTeamAdmin", req -> done(current(req, "PUT", Router.MATRIX + "client/teamUser/" + req.require("cid"),
                    "type", "0", "adminStatus", req.require("admin"), "userIdList", req.require("userId"))));
            // approvals and their templates
            get(r, base + "getHeadIconAndColor", this::iconsAndColors);
            post(r, base + "createApprovalTemplate", this::createTemplate);
            post(r, base + "saveApprovalTemplate", this::createTemplate);
            post(r, base + "updateApprovalTemplate", this::createTemplate);
            post(r, base + "deleteApprovalTemplate", this::deleteTemplate);
            get(r, base + "getApprovalTemplateList", this::templateList);
            get(r, base + "getApprovalTempletList", this::templateList);
            get(r, base + "getTempletLevelPersons", this::templateSteps);
            get(r, base + "getApprovalTemplateDetail", this::templateSteps);
            post(r, base + "requestWorkflowId", this::requestWorkflowId);
            post(r, base + "createApproval", req -> saveWorkflow(req, false));
            post(r, base + "saveApprovalDraft", req -> saveWorkflow(req, true));
            get(r, base + "getToBeSignedList", req -> workflowList(req, "wait_sign_list"));
            get(r, base + "getSignedList", req -> workflowList(req, "workflow_finish_list"));
            get(r, base + "getInitiatedList", req -> workflowList(req, "workflow_signing_list"));
            get(r, base + "getApprovalDrafts", this::drafts);
            get(r, base + "getApprovalDetail", this::detail);
            get(r, base + "checkApprovalStatus", this::status);
            get(r, base + "getWorkflowStatus", this::status);
            post(r, base + "approveLevel", req -> approve(req, false));
            post(r, base + "approveWithComment", req -> approve(req, true));
            post(r, base + "cancelWorkflow", this::cancel);
            post(r, base + "deleteWorkflow", this::deleteWorkflow);
            post(r, base + "deleteDraftWorkflow", this::deleteWorkflow);
            // files
            post(r, base + "submitFile", this::submitFile);
            post(r, base + "editFile", req -> capacity(me(req), bytes(req.param("size")) - bytes(req.param("sizeBefore"))));
            post(r, base + "deleteFile", req -> capacity(me(req), -bytes(req.param("size"))));
            post(r, base + "fetchCapacity", req -> capacity(me(req), -bytes(req.param("capacity"))));
            post(r, base + "sendFile", req -> sendFiles(req, "userId"));
            post(r, base + "sendFiles", req -> sendFiles(req, "userIds"));
            post(r, base + "updateFileInfo", this::updateFileInfo);
        }
    }

    /** Every answer of this area is in the older envelope, refusals too. */
    private static void get(Router r, String path, Router.Handler h) {
        r.get(path, wrap(h));
    }

    private static void post(Router r, String path, Router.Handler h) {
        r.post(path, wrap(h));
    }

    // ---- the older envelope and the caller

    static Reply old(Object data) {
        return reply(1, "success", data);
    }

    static Reply reply(int succeed, String msg, Object data) {
        JsonObject o = Json.obj("succeed", succeed, "msg", msg);
        o.add("data", Json.tree(data));
        return Reply.json(200, o);
    }

    private static final class Refused extends RuntimeException {
        final int succeed;

        Refused(int succeed, String msg) {
            super(msg);
            this.succeed = succeed;
        }
    }

    /** Runs a handler of this area with the older envelope around its refusals. */
    private static Router.Handler wrap(Router.Handler h) {
        return req -> {
            try {
                return h.handle(req);
            } catch (Refused e) {
                return reply(e.succeed, e.getMessage(), null);
            } catch (ApiError e) {
                return reply(e.code == ApiError.INVALID_TOKEN ? 0 : REFUSED, e.getMessage(), null);
            }
        };
    }

    /** The caller: the login token in the "sid" header, else the sid query; else the expired-login answer. */
    static JsonObject me(Request req) {
        String sid = req.headers.getFirst("sid");
        if (sid == null || sid.isEmpty()) {
            sid = req.param("sid");
        }
        JsonObject u = sid == null || sid.isEmpty() ? null : ApiServer.state.userByToken(sid);
        if (u == null) {
            throw new Refused(0, "登录已失效，请重新登录");
        }
        return u;
    }

    static Refused refuse(String msg) {
        return new Refused(REFUSED, msg);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static List<String> strings(String jsonOrList) {
        List<String> out = new ArrayList<>();
        String s = jsonOrList.trim();
        if (s.startsWith("[")) {
            for (JsonElement e : Json.parse(s).getAsJsonArray()) {
                out.add(e.isJsonObject() ? Json.str(e.getAsJsonObject(), "uid") : e.getAsString());
            }
        } else {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    // ---- login, register, user info

    private static String phone(String value) {
        String p = value == null ? "" : value.replaceAll("[^0-9]", "");
        if (!p.matches("^(?:86)?1[3-9]\\d{9}$")) {
            throw refuse("手机号格式不正确");
        }
        return p.substring(p.length() - 11);
    }

    /** A new login token of user (in the shared "tokens" table): the older sid. */
    private static Reply sid(JsonObject user, Request req, int loginType) {
        JsonObject token = AccountRoutes.issueLogin(user, loginType, req);
        boolean first = Json.number(user, "lastLoginTime", 0) - Json.number(user, "createdAt", 0) < 60_000;
        return old(Json.obj("token_mobile", Json.str(token, "token"), "first_login", first ? "1" : "0"));
    }

    /** loginByPassword and getToken: username (phone or e-mail) and password. */
    Object loginByPassword(Request req) throws Exception {
        return wrap(r -> {
            String username = r.require("username").trim();
            JsonObject user = AccountRoutes.userByAccount(username.contains("@") ? username.toLowerCase() : phone(username));
            if (user == null || !AccountRoutes.passwordMatches(user, r.param("password"))) {
                throw refuse(user != null && Json.str(user, "passwordHash") == null ? "该账号未设置密码，请使用验证码登录" : "账号或密码错误");
            }
            return sid(user, r, 2);
        }).handle(req);
    }

    /** sendSmsCode / requestSmsCode / sendVerificationCode: phone and the older type (1 login, 3 password, 5 bind, 6 logout). */
    Object sendCode(Request req) throws Exception {
        return wrap(r -> {
            String account = phone(r.require("phone"));
            int type = r.intParam("type", 1);
            JsonObject shown = ApiServer.state.get("codes", account + "|captcha");
            if (shown == null || !Json.str(shown, "code").equalsIgnoreCase(r.param("captcha", "").trim())) {
                throw refuse("图形验证码错误");
            }
            ApiServer.state.remove("codes", account + "|captcha");
            if (type == 3 && AccountRoutes.userByAccount(account) == null) {
                throw refuse("该账号未注册");
            }
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
            ApiServer.state.put("codes", account + "|" + (OLD_CODE + type),
                    Json.obj("code", code, "expires", System.currentTimeMillis() + 10 * 60 * 1000L));
            ApiServer.log("VERIFICATION CODE for " + account + " (older type " + type + "): " + code);
            return old(null);
        }).handle(req);
    }

    /** captcha?phone: a new image code for the phone (PNG), needed by its next SMS code; the log shows it too. */
    Object captcha(Request req) throws Exception {
        String account = phone(req.require("phone"));
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        java.security.SecureRandom random = new java.security.SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        ApiServer.state.put("codes", account + "|captcha", Json.obj("code", code.toString()));
        ApiServer.log("CAPTCHA for " + account + ": " + code);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        g.drawString(code.toString(), 18, 29);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** loginBySms: phone and a login code; a new phone number becomes a new user. */
    Object loginBySms(Request req) throws Exception {
        return wrap(r -> {
            String account = phone(r.require("phone"));
            String key = AccountRoutes.checkCode(account, r.param("code"), OLD_CODE + 1);
            JsonObject user = AccountRoutes.userByAccount(account);
            if (user == null) {
                user = AccountRoutes.createUser(account, null);
            }
            Reply out = sid(user, r, 1);
            AccountRoutes.codeUsed(key);
            return out;
        }).handle(req);
    }

    /** register: username (phone), password and a code sent to that phone. */
    Object register(Request req) throws Exception {
        return wrap(r -> {
            String account = phone(r.require("username"));
            String password = r.require("password");
            if (password.length() < 6) {
                throw refuse("密码长度不能少于6位");
            }
            if (AccountRoutes.userByAccount(account) != null) {
                throw refuse("该手机号已注册");
            }
            String key = AccountRoutes.checkCode(account, r.param("code"), OLD_CODE + 1, OLD_CODE + 2);
            AccountRoutes.createUser(account, password);
            AccountRoutes.codeUsed(key);
            return old(null);
        }).handle(req);
    }

    /** getParseToken / parseToken: a Parse session of the sid's user. */
    Object parseToken(Request req) throws Exception {
        return wrap(r -> old(Json.obj("parseToken", AccountRoutes.parseSession(me(r))))).handle(req);
    }

    /** The user as the older UserInfo reads it (is_update_2_0 "1": an account on the 2.0 lists, which its home lists load; "0" would be one still to migrate). */
    static JsonObject userInfo(JsonObject user) {
        JsonObject cur = AccountRoutes.userInfo(user);
        String userId = Json.str(user, "userId");
        String token = null;
        for (java.util.Map.Entry<String, JsonElement> e : ApiServer.state.table("tokens").entrySet()) {
            if (userId.equals(Json.str(e.getValue().getAsJsonObject(), "userId"))) {
                token = e.getKey();
            }
        }
        JsonObject o = Json.obj("uid", userId, "personId", Json.str(user, "haoqianNo"), "nickName", Json.str(user, "nickName"), "phone", Json.str(user, "phone"),
                "email", Json.str(user, "email"), "headimg", Json.str(user, "headImageUrl"),
                "headPortraitUrl", Json.str(user, "headImageUrl"), "tokenMobile", token,
                "exchangeName", Json.str(cur, "exchangeName"), "queueName", Json.str(cur, "queueName"),
                "parsePassword", Json.str(user, "parsePassword"), "userType", 0, "is_update_2_0", "1",
                "remainTimes", Json.integer(user, "importRemainTimes", 10), "freeUserMonthFileNum", 10,
                "fileImportMonthRemainTimes", Json.integer(user, "importRemainTimes", 10), "fileImportMonthTotalTimes", 10,
                "usedCapacity", Json.number(user, "usedCapacity", 0), "totalCapacity", 1024L * 1024 * 1024, "maximumFileSize", 50, "position", Json.str(user, "position"),
                "department", Json.str(user, "department"), "addtime", String.valueOf(Json.number(user, "createdAt", 0)));
        o.add("popInfo", popInfo(userId));
        return o;
    }

    Object tokenData(Request req) throws Exception {
        return wrap(r -> {
            JsonObject u = me(r);
            int waiting = 0;
            for (JsonObject w : ApiServer.state.list("workflows", w -> !Json.bool(w, "draft"))) {
                if ("wait".equals(statusFor(w, Json.str(u, "userId")))) {
                    waiting++;
                }
            }
            return old(Json.obj("wait_sign_num", waiting));
        }).handle(req);
    }

    /** modifyPassword: type 2 (修改密码) with the old password, else (1, 手机找回密码) with a code of older type 3 sent to phone. */
    Object modifyPassword(Request req) throws Exception {
        return wrap(r -> {
            String password = r.require("password");
            if (password.length() < 6) {
                throw refuse("密码长度不能少于6位");
            }
            JsonObject user;
            String key = null;
            if (r.intParam("type", 0) == 2) {
                user = me(r);
                if (!AccountRoutes.passwordMatches(user, r.param("oldPassword"))) {
                    throw refuse("原密码错误");
                }
            } else {
                String account = phone(r.require("phone"));
                key = AccountRoutes.checkCode(account, r.param("code"), OLD_CODE + 3);
                user = AccountRoutes.userByAccount(account);
                if (user == null) {
                    throw refuse("该账号未注册");
                }
            }
            JsonObject u = user;
            ApiServer.state.tx(() -> AccountRoutes.setPassword(u, password));
            AccountRoutes.codeUsed(key);
            return old(null);
        }).handle(req);
    }

    Object updateUserInfo(Request req) throws Exception {
        return wrap(r -> {
            JsonObject u = me(r);
            ApiServer.state.tx(() -> {
                for (String[] f : new String[][]{{"nickName", "nickName"}, {"nickname", "nickName"}, {"position", "position"},
                        {"department", "department"}, {"headimg", "headImageUrl"}}) {
                    if (r.param(f[0]) != null) {
                        u.addProperty(f[1], r.param(f[0]).trim());
                    }
                }
            });
            return old(null);
        }).handle(req);
    }

    Object logout(Request req) throws Exception {
        String sid = req.headers.getFirst("sid");
        if (sid != null) {
            ApiServer.state.remove("tokens", sid);
        }
        return old(null);
    }

    /** checkVersion: the newest version the stand-in knows is the one the app runs, so no install address. */
    Object checkVersion(Request req) throws Exception {
        return old(Json.obj("versionCode", req.intParam("versionCode", 0), "installUrl", "", "note", "", "startDate", now(), "endDate", ""));
    }

    private static int unread(JsonObject user) {
        return ApiServer.state.list("messages", m -> Json.str(user, "userId").equals(Json.str(m, "userId"))
                && Json.integer(m, "status", 0) == 1).size();
    }

    /** getBannerList: the notices of the "notices" table the user has not marked read. */
    Object banners(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            JsonArray ads = new JsonArray();
            for (JsonObject n : ApiServer.state.list("notices", null)) {
                JsonArray readBy = n.getAsJsonArray("readBy");
                if (readBy == null || !readBy.contains(Json.tree(myId))) {
                    ads.add(Json.obj("id", Json.integer(n, "id", 0), "imageUrl", Json.str(n, "imageUrl"), "redirectUrl", Json.str(n, "redirectUrl"),
                            "remark", Json.str(n, "title"), "index", ads.size()));
                }
            }
            return old(Json.obj("adList", ads));
        }).handle(req);
    }

    Object updatePopInfo(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            String id = r.require("adId");
            ApiServer.state.tx(() -> {
                JsonObject n = ApiServer.state.find("notices", x -> id.equals(Json.str(x, "id")));
                if (n != null && Boolean.parseBoolean(r.param("read", "true"))) {
                    if (!n.has("readBy")) {
                        n.add("readBy", new JsonArray());
                    }
                    n.getAsJsonArray("readBy").add(myId);
                }
            });
            return banners(r);
        }).handle(req);
    }

    /** updateImportRemainTimes: remainTimes is how many imports were just made (the app's "扣除次数"), taken off the month's. */
    Object updateImportRemainTimes(Request req) throws Exception {
        return wrap(r -> {
            JsonObject u = me(r);
            int times = ApiServer.state.tx(() -> {
                int left = Math.max(0, Json.integer(u, "importRemainTimes", 10) - Math.max(0, r.intParam("remainTimes", 0)));
                u.addProperty("importRemainTimes", left);
                return left;
            });
            return old(Json.obj("remainFreeTimes", times));
        }).handle(req);
    }

    /** A current call's answer when it is a refusal in the envelope (a Reply with a code other than 0), else null. */
    private static JsonObject refusal(Object out) {
        if (out instanceof Reply) {
            JsonObject o = Json.parse(new String(((Reply) out).body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (Json.integer(o, "code", Reply.OK) != Reply.OK) {
                return o;
            }
        }
        return null;
    }

    /** out, unless it is a refusal of a current call: then that refusal, with its msg. */
    private static Object checked(Object out) {
        JsonObject refused = refusal(out);
        if (refused != null) {
            throw refuse(Json.str(refused, "msg"));
        }
        return out;
    }

    /**
     * bindEmail / sendActivationEmail: email; an activation mail (written to the log) whose link binds
     * the address to the caller as the current client/bind does, with a code of its link-e-mail type.
     */
    Object sendActivationEmail(Request req) {
        JsonObject u = me(req);
        String email = AccountRoutes.account(req);
        String code = State.newId();
        ApiServer.state.put("codes", email + "|" + AccountRoutes.LINK_EMAIL,
                Json.obj("code", code, "userId", Json.str(u, "userId"), "expires", System.currentTimeMillis() + 24 * 3600 * 1000L));
        ApiServer.log("ACTIVATION MAIL for " + email + ": https://" + req.headers.getFirst("Host") + Router.APPROVAL
                + "activateEmail?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&code=" + code);
        return old(null);
    }

    /** activateEmail?email&code: the activation mail's link, opened in a browser; a page with the outcome. */
    Object activateEmail(Request req) {
        String email = req.require("email").toLowerCase();
        JsonObject c = ApiServer.state.get("codes", email + "|" + AccountRoutes.LINK_EMAIL);
        JsonObject user = c == null || Json.str(c, "userId") == null ? null : ApiServer.state.user(Json.str(c, "userId"));
        String msg = "邮箱已激活";
        try {
            if (user == null) {
                throw refuse("激活链接已失效");
            }
            checked(AccountRoutes.link(user, 2, email, req.param("code"), AccountRoutes.LINK_EMAIL));
        } catch (Refused | ApiError e) {
            msg = e.getMessage();
        }
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邮箱激活</title>"
                + "</head><body><p>" + msg + "</p></body></html>");
    }

    /** bindPhone: phone and a code of older type 5 sent to it, as the current client/bind links a phone. */
    Object bindPhone(Request req) {
        JsonObject u = me(req);
        checked(AccountRoutes.link(u, 1, phone(req.require("phone")), req.param("code"), OLD_CODE + 5));
        return old(null);
    }

    /** bindWechat: code, through the current client/bind (type 3). */
    Object bindWechat(Request req) throws Exception {
        me(req);
        checked(current(req, "POST", Router.MATRIX + "client/bind", "type", "3", "code", req.require("code")));
        return old(null);
    }

    Object unbindEmail(Request req) {
        JsonObject u = me(req);
        if (Json.str(u, "email") == null) {
            throw refuse("未绑定邮箱");
        }
        AccountRoutes.unlink(u, "email");
        return old(null);
    }

    /** checkLogoutAccount: 1087 (the app offers the team screen) with the current client/writeOffCheck's refusal. */
    Object checkLogoutAccount(Request req) throws Exception {
        me(req);
        JsonObject refused = refusal(current(req, "POST", Router.MATRIX + "client/writeOffCheck"));
        return refused == null ? old(null) : reply(1087, Json.str(refused, "msg"), null);
    }

    /** requestLogout: code, of older type 6 sent to the user's phone (none without one); deletes the account. */
    Object requestLogout(Request req) throws Exception {
        String phone = Json.str(me(req), "phone");
        return writeOff(req, phone == null ? null : AccountRoutes.checkCode(phone, req.param("code"), OLD_CODE + 6));
    }

    /** logoutAccount (no code) and requestLogout: deletes the caller's account as the current client/writeOff does. */
    private static Reply writeOff(Request req, String codeKey) throws Exception {
        JsonObject u = me(req);
        JsonObject refused = refusal(current(req, "POST", Router.MATRIX + "client/writeOffCheck"));
        if (refused != null) {
            return reply(1087, Json.str(refused, "msg"), null);
        }
        AccountRoutes.codeUsed(codeKey);
        AccountRoutes.deleteUser(u);
        return old(null);
    }

    /** scanCodeLogin: code, the scanned text of a web client's login, through the current scan (client/scan/hqCode). */
    Object scanCodeLogin(Request req) throws Exception {
        me(req);
        checked(current(req, "POST", Router.MATRIX + "client/scan/hqCode", "codeNumber", req.require("code")));
        return old(null);
    }

    /** getTokenByCode: a WeChat code, through the current login (client/login/mobile, type WeChat). */
    Object tokenByCode(Request req) throws Exception {
        JsonObject token = (JsonObject) checked(current(req, "POST", Router.MATRIX + "client/login/mobile",
                "type", String.valueOf(AccountRoutes.LOGIN_WECHAT), "wxCode", req.require("code")));
        return old(Json.obj("token_mobile", Json.str(token, "token"), "first_login", Json.bool(token, "needUpdateName") ? "1" : "0"));
    }

    /** The pop-up of the older "mine" tab: the first notice userId has not marked read (updatePopInfo), else none. */
    private static JsonObject popInfo(String userId) {
        for (JsonObject n : ApiServer.state.list("notices", null)) {
            JsonArray readBy = n.getAsJsonArray("readBy");
            if (readBy == null || !readBy.contains(Json.tree(userId))) {
                return Json.obj("adId", Json.integer(n, "id", 0), "popImageUrl", Json.str(n, "imageUrl"), "popTitle", Json.str(n, "title"),
                        "redirectUrl", Json.str(n, "redirectUrl"), "popWindow", true);
            }
        }
        return Json.obj("popWindow", false);
    }

    /** getWorkflowToken: the caller's status of an approval it is in ("finished" once closed). */
    Object workflowToken(Request req) {
        String myId = Json.str(me(req), "userId");
        JsonObject w = visibleWorkflow(req, myId);
        String status = statusFor(w, myId);
        return old(Json.obj("workflow_status", "close".equals(status) ? "finished" : status, "work_flow_id", Json.number(w, "id", 0)));
    }

    // ---- contacts and teams (the current "contacts" and "teams" tables)

    private static JsonObject contact(JsonObject u) {
        String head = Json.str(u, "headImageUrl");
        return Json.obj("uid", Long.parseLong(Json.str(u, "userId")), "nickName", Json.str(u, "nickName"), "phone", Json.str(u, "phone"),
                "headImage", head == null ? "" : head, "positionName", Json.str(u, "position"), "departmentName", Json.str(u, "department"),
                "personId", Json.str(u, "haoqianNo"), "update2_5", 1);
    }

    Object contactList(Request req) throws Exception {
        return wrap(r -> {
            return old(Json.obj("user_list", contacts(Json.str(me(r), "userId"))));
        }).handle(req);
    }

    /** The caller's contacts, as the older lists read them. */
    private static JsonArray contacts(String myId) {
        JsonObject mine = ApiServer.state.get("contacts", myId);
        JsonArray users = new JsonArray();
        if (mine != null) {
            for (String id : mine.keySet()) {
                JsonObject u = ApiServer.state.user(id);
                if (u != null) {
                    users.add(contact(u));
                }
            }
        }
        return users;
    }

    private Object addContacts(Request req, List<String> ids) throws Exception {
        return wrap(r -> {
            JsonObject me = me(r);
            String myId = Json.str(me, "userId");
            for (String id : ids) {
                if (id.equals(myId)) {
                    throw refuse("不能添加自己为好友");
                }
                if (ApiServer.state.user(id) == null) {
                    throw refuse("用户不存在");
                }
            }
            ApiServer.state.tx(() -> {
                JsonObject c = TeamRoutes.contactsOf(myId);
                for (String id : ids) {
                    if (!c.has(id)) {
                        c.add(id, Json.obj("remark", "", "addedAt", System.currentTimeMillis()));
                    }
                }
            });
            for (String id : ids) {
                TeamRoutes.tell(id, "好友通知", Json.str(me, "nickName") + " 已将您添加为好友", "A1301", null, "contactAdded");
            }
            return old(null);
        }).handle(req);
    }

    Object addFriend(Request req) throws Exception {
        return wrap(r -> {
            JsonObject u = AccountRoutes.userByAccount(phone(r.require("phone")));
            if (u == null) {
                throw refuse("该手机号未注册好签");
            }
            return addContacts(r, List.of(Json.str(u, "userId")));
        }).handle(req);
    }

    Object deleteContact(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            String id = r.require("userId");
            boolean removed = ApiServer.state.tx(() -> {
                JsonObject c = ApiServer.state.get("contacts", myId);
                return c != null && c.remove(id) != null;
            });
            if (!removed) {
                throw refuse("该用户不是您的好友");
            }
            return old(null);
        }).handle(req);
    }

    /** search / searchByPhone: a user by phone, e-mail or haoqian number (type 1), teams by name or number (type 2). */
    private Object search(Request req, String value) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            String kw = value.trim();
            JsonArray out = new JsonArray();
            String digits = kw.replaceAll("[^0-9]", "");
            JsonObject u = digits.length() >= 11 && digits.matches("^(?:86)?1[3-9]\\d{9}$")
                    ? AccountRoutes.userByAccount(digits.substring(digits.length() - 11)) : AccountRoutes.userByAccount(kw.toLowerCase());
            if (u == null) {
                u = ApiServer.state.find("users", x -> kw.equals(Json.str(x, "haoqianNo")));
            }
            if (u != null) {
                out.add(userFound(u, myId));
            }
            for (JsonObject t : ApiServer.state.list("teams", t -> kw.equals(Json.str(t, "haoqianNo"))
                    || (Json.str(t, "teamName") != null && Json.str(t, "teamName").contains(kw)))) {
                out.add(team(t, myId));
            }
            return old(out);
        }).handle(req);
    }

    private static JsonObject team(JsonObject t, String myId) {
        JsonArray members = t.getAsJsonArray("members");
        boolean admin = false;
        boolean joined = false;
        for (JsonElement m : members) {
            if (myId.equals(Json.str(m.getAsJsonObject(), "userId"))) {
                joined = true;
                admin = Json.bool(m.getAsJsonObject(), "admin");
            }
        }
        JsonObject a = ApiServer.state.user(Json.str(t, "adminUserId"));
        long cid = Long.parseLong(Json.str(t, "teamId"));
        return Json.obj("type", 2, "cid", cid, "id", cid, "teamId", Json.str(t, "teamId"), "name", Json.str(t, "teamName"),
                "desc", Json.str(t, "description"), "headImage", "", "adminFlag", admin, "isJoin", joined,
                "adminName", a == null ? "" : Json.str(a, "nickName"), "currentMemberNum", members.size(), "maxMemberNum", 50,
                "personId", Json.str(t, "haoqianNo"), "unUseAble", false);
    }

    Object teamList(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            JsonArray out = new JsonArray();
            for (JsonObject t : AccountRoutes.teamsOf(myId)) {
                out.add(team(t, myId));
            }
            return old(Json.obj("team", out));
        }).handle(req);
    }

    /** getTeamAndContactUserList: the people the caller may choose (contacts, then members of its teams). */
    Object teamAndContacts(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            JsonArray contacts = contacts(myId);
            JsonArray teams = new JsonArray();
            for (JsonObject t : AccountRoutes.teamsOf(myId)) {
                JsonArray members = new JsonArray();
                for (JsonElement m : t.getAsJsonArray("members")) {
                    JsonObject u = ApiServer.state.user(Json.str(m.getAsJsonObject(), "userId"));
                    if (u != null) {
                        members.add(contact(u));
                    }
                }
                JsonObject o = team(t, myId);
                o.add("member_info", members);
                teams.add(o);
            }
            return old(Json.obj("contact", contacts, "team", teams));
        }).handle(req);
    }

    /** createTeam: through the current call (client/team), so both versions make the same team. */
    Object createTeam(Request req) throws Exception {
        return wrap(r -> {
            JsonObject me = me(r);
            Object out = current(r, "POST", Router.MATRIX + "client/team",
                    "teamName", r.require("teamName"), "description", r.param("teamInfo", ""));
            JsonObject data = out instanceof JsonObject ? (JsonObject) out : new JsonObject();
            return old(Json.obj("cid", Long.parseLong(Json.str(data, "teamId")), "token_mobile", r.headers.getFirst("sid"),
                    "nickName", Json.str(me, "nickName")));
        }).handle(req);
    }

    private static Reply done(Object ignored) {
        return old(null);
    }

    /** getTeamMemberList / getTeamMembers: the team (cid) and its members, for a member of it. */
    Object teamMembers(Request req) throws Exception {
        String myId = Json.str(me(req), "userId");
        JsonObject t = TeamRoutes.team(req.require("cid"));
        JsonObject o = team(t, myId);
        if (!Json.bool(o, "isJoin")) {
            throw refuse("您不是该团队成员");
        }
        JsonArray members = new JsonArray();
        for (JsonElement m : t.getAsJsonArray("members")) {
            JsonObject u = ApiServer.state.user(Json.str(m.getAsJsonObject(), "userId"));
            if (u != null) {
                JsonObject c = contact(u);
                c.addProperty("adminFlag", Json.bool(m.getAsJsonObject(), "admin"));
                members.add(c);
            }
        }
        return old(Json.obj("adminFlag", Json.bool(o, "adminFlag"), "Id", o.get("cid"), "teamId", Json.str(t, "teamId"),
                "teamName", Json.str(t, "teamName"), "desc", Json.str(t, "description"), "maxMemberNum", 50,
                "currentMemberNum", members.size(), "headImage", "", "trialTeam", Json.bool(t, "trialTeam"), "memberInfo", members));
    }

    /** Calls the current version's route of method and path with these form values, as the caller. */
    private static Object current(Request req, String method, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] != null) {
                body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            }
        }
        Headers h = new Headers();
        if (req.headers.getFirst("sid") != null) {
            h.add("token", req.headers.getFirst("sid"));
        }
        h.add("Content-Type", "application/x-www-form-urlencoded");
        Router.Match m = ApiServer.router.find(method, path);
        return m.handler.handle(new Request(method, path, null, h, body.toString().getBytes(StandardCharsets.UTF_8), m.params));
    }

    /** checkContactList: the address book (json, a list of {nickname, phone}) against the users (client/contactUser/check). */
    Object checkContactList(Request req) throws Exception {
        me(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : (JsonArray) current(req, "POST", Router.MATRIX + "client/contactUser/check", "phoneNumList", req.require("json"))) {
            JsonObject c = e.getAsJsonObject();
            String checked = Json.str(c, "checkedPhone");
            JsonObject u = "false".equals(checked) ? null : AccountRoutes.userByAccount(checked);
            out.add(Json.obj("checked", checked, "friendType", Json.integer(c, "contactUserStatus", 0), "nickName", Json.str(c, "nickName"),
                    "phone", Json.str(c, "phone"), "sortKey", Json.str(c, "sortKey"), "uid", u == null ? 0 : Long.parseLong(Json.str(u, "userId"))));
        }
        return old(out);
    }

    /** getAddableContacts: the caller's contacts who are not members of the team cid (client/contactUser/{teamId}). */
    Object addableContacts(Request req) throws Exception {
        me(req);
        JsonArray members = new JsonArray();
        for (JsonElement e : (JsonArray) current(req, "GET", Router.MATRIX + "client/contactUser/" + req.require("cid"))) {
            JsonObject u = ApiServer.state.user(Json.str(e.getAsJsonObject(), "userId"));
            if (u != null) {
                members.add(contact(u));
            }
        }
        return old(Json.obj("Id", Long.parseLong(req.require("cid")), "memberInfo", members));
    }

    /** getTeamMemberInfo: a member (userId) of the team cid, for a member of it (client/teamContactUser/{userId}). */
    Object teamMemberInfo(Request req) throws Exception {
        String myId = Json.str(me(req), "userId");
        String cid = req.require("cid");
        if (!Json.bool(team(TeamRoutes.team(cid), myId), "isJoin")) {
            throw refuse("您不是该团队成员");
        }
        JsonObject p = (JsonObject) current(req, "GET", Router.MATRIX + "client/teamContactUser/" + req.require("userId"), "teamId", cid);
        if (!Json.bool(p, "teamUserStatus")) {
            throw refuse("该用户不是团队成员");
        }
        JsonObject info = contact(ApiServer.state.user(req.require("userId")));
        String department = Json.str(p.getAsJsonObject("teamUser"), "departmentName");
        if (department != null) {
            info.addProperty("departmentName", department);
        }
        info.addProperty("adminFlag", Json.bool(p, "adminStatus") ? 1 : 0);
        info.addProperty("displayAdmin", Json.bool(p, "adminStatus"));
        return old(Json.obj("member_info", info));
    }

    /**
     * joinTeam: the caller joins the team cid on the invitation of its member userId (a shared link), or
     * the team userId (the card of a scanned team); the team's admins are told.
     */
    Object joinTeam(Request req) throws Exception {
        JsonObject me = me(req);
        String myId = Json.str(me, "userId");
        String cid = req.param("cid");
        JsonObject t = TeamRoutes.team(cid != null ? cid : req.require("userId"));
        if (cid != null && !Json.bool(team(t, req.require("userId")), "isJoin")) {
            throw refuse("邀请已失效");
        }
        ApiServer.state.tx(() -> {
            if (Json.bool(team(t, myId), "isJoin")) {
                throw refuse("您已是该团队成员");
            }
            if (t.getAsJsonArray("members").size() >= TeamRoutes.MAX_MEMBERS) {
                throw refuse("团队人数已达上限");
            }
            TeamRoutes.join(t, myId);
        });
        for (JsonElement m : t.getAsJsonArray("members")) {
            if (Json.bool(m.getAsJsonObject(), "admin")) {
                TeamRoutes.tell(Json.str(m.getAsJsonObject(), "userId"), "团队通知",
                        Json.str(me, "nickName") + " 已加入团队“" + Json.str(t, "teamName") + "”", "A1321", t, "teamMemberJoined");
            }
        }
        return old(Json.obj("cid", Long.parseLong(Json.str(t, "teamId"))));
    }

    /** A user found by a search, as the older search results read one (type 1). */
    private static JsonObject userFound(JsonObject u, String myId) {
        JsonObject c = contact(u);
        return Json.obj("type", 1, "uid", c.get("uid"), "name", Json.str(u, "nickName"), "phone", Json.str(u, "phone"),
                "mail", Json.str(u, "email"), "headImage", Json.str(c, "headImage"), "personId", Json.str(u, "haoqianNo"),
                "isContact", TeamRoutes.isContact(myId, Json.str(u, "userId")));
    }

    /** searchUserOrTeam: the user or team of a scanned code (value), found as client/unitedSearch finds it. */
    Object searchUserOrTeam(Request req) throws Exception {
        String myId = Json.str(me(req), "userId");
        String value = req.require("value").trim();
        JsonObject found = (JsonObject) current(req, "GET", Router.MATRIX + "client/unitedSearch/"
                + URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20"));
        JsonObject d = found.has("userOrTeamDetail") && found.get("userOrTeamDetail").isJsonObject()
                ? found.getAsJsonObject("userOrTeamDetail") : null;
        if (d == null) {
            throw refuse("未找到该用户或团队");
        }
        if (Json.integer(d, "type", 0) == 2) {
            // the card shows teamId as the team's number
            JsonObject t = team(TeamRoutes.team(Json.str(d, "teamId")), myId);
            t.addProperty("teamId", Json.str(d, "haoqianNo"));
            return old(t);
        }
        return old(userFound(ApiServer.state.user(Json.str(d, "userId")), myId));
    }

    // ---- approvals and their templates

    private static final String[] COLORS = {"#3D7CFF", "#FF8A3D", "#2DBE6C", "#9B59FF", "#FF4D4F", "#16B3C3"};

    Object iconsAndColors(Request req) throws Exception {
        JsonArray colors = new JsonArray();
        for (int i = 0; i < COLORS.length; i++) {
            colors.add(Json.obj("id", i + 1, "color", COLORS[i]));
        }
        JsonArray icons = new JsonArray();
        for (int i = 1; i <= ICONS.length(); i++) {
            icons.add(Json.obj("id", i, "showIconUrl", icon(i, false), "selectIconUrl", icon(i, true)));
        }
        return old(Json.obj("color_info_list", colors, "icon_info_list", icons));
    }

    /** The icons' words: 审批, 请假, 出差, 报销, 采购, 用章. */
    private static final String ICONS = "审假差报购章";

    /**
     * The address of icon i (1..6) as an object approval/icon/i.png (white, drawn on the template's colour) or
     * i_s.png (grey, shown alone), drawn once: its word in a CJK font of this machine (as sysNameImg's).
     */
    static String icon(int i, boolean alone) throws java.io.IOException {
        String key = "approval/icon/" + i + (alone ? "_s" : "") + ".png";
        if (ApiServer.oss.meta(key) == null) {
            String word = ICONS.substring(i - 1, i);
            java.awt.Font font = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 56);
            for (java.awt.Font f : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                if (f.canDisplayUpTo(word) == -1) {
                    font = f.deriveFont(java.awt.Font.BOLD, 56f);
                    break;
                }
            }
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(alone ? new java.awt.Color(0x666666) : java.awt.Color.WHITE);
            g.setFont(font);
            java.awt.FontMetrics m = g.getFontMetrics();
            g.drawString(word, (96 - m.stringWidth(word)) / 2, (96 - m.getHeight()) / 2 + m.getAscent());
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            ApiServer.oss.write(key, png.toByteArray(), "image/png");
        }
        return FileRoutes.absolute(key);
    }

    /** The levels of a stepJsonString: a list of levels, each a list of {uid, nickName, headImage, positionName}. */
    private static JsonArray steps(String stepJson) {
        JsonArray out = new JsonArray();
        if (stepJson == null || stepJson.isEmpty()) {
            return out;
        }
        for (JsonElement level : Json.parse(stepJson).getAsJsonArray()) {
            JsonArray l = new JsonArray();
            for (JsonElement p : level.getAsJsonArray()) {
                String uid = Json.str(p.getAsJsonObject(), "uid");
                JsonObject u = ApiServer.state.user(uid);
                if (u == null) {
                    throw refuse("审批人不存在");
                }
                JsonObject c = contact(u);
                l.add(Json.obj("uid", uid, "nickName", Json.str(u, "nickName"), "headImage", Json.str(c, "headImage"),
                        "positionName", Json.str(u, "position")));
            }
            if (l.size() > 0) {
                out.add(l);
            }
        }
        return out;
    }

    /**
     * createApprovalTemplate / saveApprovalTemplate (from a workflow's levels) / updateApprovalTemplate
     * (templateId): iconId, colorId, templateName, isShare and the levels.
     */
    Object createTemplate(Request req) throws Exception {
        return wrap(r -> {
            JsonObject me = me(r);
            String name = r.require("templateName").trim();
            if (name.isEmpty()) {
                throw refuse("请输入模板名称");
            }
            JsonArray levels;
            if (r.param("stepJsonString") != null) {
                levels = steps(r.param("stepJsonString"));
            } else {
                JsonObject w = ApiServer.state.get("workflows", r.require("workflowId"));
                if (w == null) {
                    throw refuse("审批不存在");
                }
                levels = w.getAsJsonArray("levels").deepCopy();
            }
            String id = r.param("templateId") != null ? r.param("templateId") : String.valueOf(ApiServer.state.next("approvalTemplateId", 0));
            JsonObject old = ApiServer.state.get("approvalTemplates", id);
            if (old != null && !Json.str(me, "userId").equals(Json.str(old, "ownerId"))) {
                throw refuse("无权修改该模板");
            }
            int color = Math.max(1, Math.min(COLORS.length, r.intParam("colorId", 1)));
            JsonObject t = Json.obj("id", Long.parseLong(id), "ownerId", Json.str(me, "userId"), "name", name,
                    "createUsername", Json.str(me, "nickName"), "createTime", now(), "teamShare", Boolean.parseBoolean(r.param("isShare", "false")),
                    "flowIconId", r.intParam("iconId", 1), "flowColorId", color, "flowColor", COLORS[color - 1],
                    "flowIcon", icon(Math.max(1, Math.min(ICONS.length(), r.intParam("iconId", 1))), false));
            t.add("levels", levels);
            ApiServer.state.tx(() -> ApiServer.state.table("approvalTemplates").add(id, t));
            return old(Json.obj("id", Long.parseLong(id)));
        }).handle(req);
    }

    Object deleteTemplate(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            JsonObject t = ApiServer.state.get("approvalTemplates", r.require("templateId"));
            if (t == null || !myId.equals(Json.str(t, "ownerId"))) {
                throw refuse("模板不存在");
            }
            ApiServer.state.remove("approvalTemplates", r.require("templateId"));
            return old(null);
        }).handle(req);
    }

    /** The caller's templates and those shared with a team it is in. */
    private static boolean visible(JsonObject t, String myId) {
        if (myId.equals(Json.str(t, "ownerId"))) {
            return true;
        }
        if (!Json.bool(t, "teamShare")) {
            return false;
        }
        for (JsonObject team : AccountRoutes.teamsOf(myId)) {
            for (JsonElement m : team.getAsJsonArray("members")) {
                if (Json.str(t, "ownerId").equals(Json.str(m.getAsJsonObject(), "userId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final int PAGE = 20;

    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page - 1) * PAGE; i < all.size() && out.size() < PAGE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int pages(int size) {
        return Math.max(1, (size + PAGE - 1) / PAGE);
    }

    Object templateList(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : ApiServer.state.list("approvalTemplates", t -> visible(t, myId))) {
                JsonObject c = Json.copy(t);
                c.remove("levels");
                c.remove("ownerId");
                all.add(0, c);
            }
            return old(Json.obj("total_page_size", pages(all.size()), "template_list", page(all, r.intParam("page", 1))));
        }).handle(req);
    }

    Object templateSteps(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            JsonObject t = ApiServer.state.get("approvalTemplates", r.require("templateId"));
            if (t == null || !visible(t, myId)) {
                throw refuse("模板不存在");
            }
            return old(Json.obj("step_list", t.getAsJsonArray("levels")));
        }).handle(req);
    }

    Object requestWorkflowId(Request req) throws Exception {
        return wrap(r -> {
            JsonObject me = me(r);
            long id = ApiServer.state.next("workflowId", 1000);
            JsonObject w = Json.obj("id", id, "startUserId", Json.str(me, "userId"), "draft", true, "name", "", "content", "",
                    "createdAt", now());
            w.add("levels", new JsonArray());
            w.add("fileList", new JsonArray());
            ApiServer.state.put("workflows", String.valueOf(id), w);
            return old(Json.obj("work_flow_id", id));
        }).handle(req);
    }

    private static JsonObject ownWorkflow(Request r, String myId) {
        JsonObject w = ApiServer.state.get("workflows", r.require("workflowId"));
        if (w == null || !myId.equals(Json.str(w, "startUserId"))) {
            throw refuse("审批不存在");
        }
        return w;
    }

    /** createApproval (draft false) / saveApprovalDraft: workflowId, title, comment, fileJsonString, stepJsonString. */
    Object saveWorkflow(Request req, boolean draft) throws Exception {
        return wrap(r -> {
            JsonObject me = me(r);
            String myId = Json.str(me, "userId");
            JsonObject w = ownWorkflow(r, myId);
            if (!Json.bool(w, "draft")) {
                throw refuse("审批已发起");
            }
            String title = r.param("title", "").trim();
            if (title.isEmpty()) {
                throw refuse("请输入审批标题");
            }
            JsonArray levels = steps(r.param("stepJsonString"));
            if (!draft && levels.size() == 0) {
                throw refuse("请添加审批人");
            }
            JsonArray files = r.param("fileJsonString") == null ? new JsonArray() : Json.parse(r.param("fileJsonString")).getAsJsonArray();
            ApiServer.state.tx(() -> {
                w.addProperty("name", title);
                w.addProperty("content", r.param("comment", ""));
                w.add("levels", levels);
                w.add("fileList", files);
                w.add("signs", new JsonObject());
                w.addProperty("draft", draft);
                w.addProperty("updatedAt", now());
                if (!draft) {
                    w.addProperty("startTime", now());
                }
            });
            if (!draft) {
                tellLevel(w, me);
            }
            return old(Json.obj("work_flow_id", Json.number(w, "id", 0)));
        }).handle(req);
    }

    /** The index of the first level someone of which has not signed; levels.size() when all have. */
    private static int currentLevel(JsonObject w) {
        JsonArray levels = w.getAsJsonArray("levels");
        JsonObject signs = w.has("signs") ? w.getAsJsonObject("signs") : new JsonObject();
        for (int i = 0; i < levels.size(); i++) {
            for (JsonElement p : levels.get(i).getAsJsonArray()) {
                if (!signs.has(Json.str(p.getAsJsonObject(), "uid"))) {
                    return i;
                }
            }
        }
        return levels.size();
    }

    /** For userId: "cancel", "close" (all signed), "wait" (its turn), "signing" (otherwise) or "draft". */
    private static String statusFor(JsonObject w, String userId) {
        if (Json.bool(w, "draft")) {
            return "draft";
        }
        if (Json.bool(w, "cancelStatus")) {
            return "cancel";
        }
        if (Json.bool(w, "finished")) {
            return "close";
        }
        int level = currentLevel(w);
        JsonArray levels = w.getAsJsonArray("levels");
        if (level < levels.size() && !w.getAsJsonObject("signs").has(userId)) {
            for (JsonElement p : levels.get(level).getAsJsonArray()) {
                if (userId.equals(Json.str(p.getAsJsonObject(), "uid"))) {
                    return "wait";
                }
            }
        }
        return "signing";
    }

    private static boolean involves(JsonObject w, String userId) {
        for (JsonElement l : w.getAsJsonArray("levels")) {
            for (JsonElement p : l.getAsJsonArray()) {
                if (userId.equals(Json.str(p.getAsJsonObject(), "uid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Tells the people of the current level (RabbitMQ and a message) that an approval waits for them. */
    private static void tellLevel(JsonObject w, JsonObject from) {
        int level = currentLevel(w);
        JsonArray levels = w.getAsJsonArray("levels");
        if (level >= levels.size()) {
            return;
        }
        for (JsonElement p : levels.get(level).getAsJsonArray()) {
            String uid = Json.str(p.getAsJsonObject(), "uid");
            JsonObject u = ApiServer.state.user(uid);
            if (u != null && !w.getAsJsonObject("signs").has(uid)) {
                ApiServer.mq.publish(u, Json.obj("tag", "approval", "action", "wait", "workflowId", String.valueOf(Json.number(w, "id", 0)),
                        "msg", "审批通知", "notifyMessage", Json.str(from, "nickName") + " 提交的审批“" + Json.str(w, "name") + "”待您审批"));
            }
        }
    }

    private static JsonObject listItem(JsonObject w) {
        JsonObject start = ApiServer.state.user(Json.str(w, "startUserId"));
        List<String> waiting = new ArrayList<>();
        int level = currentLevel(w);
        JsonArray levels = w.getAsJsonArray("levels");
        if (level < levels.size() && !Json.bool(w, "cancelStatus")) {
            for (JsonElement p : levels.get(level).getAsJsonArray()) {
                if (!w.getAsJsonObject("signs").has(Json.str(p.getAsJsonObject(), "uid"))) {
                    waiting.add(Json.str(p.getAsJsonObject(), "nickName"));
                }
            }
        }
        String startName = start == null ? "" : Json.str(start, "nickName");
        return Json.obj("id", Json.number(w, "id", 0), "title", Json.str(w, "name"), "cancelStatus", Json.bool(w, "cancelStatus"),
                "createUserName", startName, "startUserName", startName, "startUserUid", Long.parseLong(Json.str(w, "startUserId")),
                "startTime", Json.str(w, "startTime"), "publishTime", Json.str(w, "startTime"), "endTime", Json.str(w, "endTime"),
                "endUserName", Json.str(w, "endUserName"), "waitSignUserName", String.join("、", waiting),
                "flowColor", Json.str(w, "flowColor") == null ? COLORS[0] : Json.str(w, "flowColor"), "flowIcon", Json.str(w, "flowIcon"),
                "status", Json.bool(w, "finished") ? "close" : Json.bool(w, "cancelStatus") ? "cancel" : "signing");
    }

    /** wait_sign_list: waiting for the caller; workflow_finish_list: ones it signed; workflow_signing_list: its own. */
    Object workflowList(Request req, String kind) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject w : ApiServer.state.list("workflows", w -> !Json.bool(w, "draft"))) {
                boolean in;
                switch (kind) {
                    case "wait_sign_list":
                        in = "wait".equals(statusFor(w, myId));
                        break;
                    case "workflow_finish_list":
                        in = involves(w, myId) && w.getAsJsonObject("signs").has(myId);
                        break;
                    default:
                        in = myId.equals(Json.str(w, "startUserId"));
                }
                if (in) {
                    all.add(0, listItem(w));
                }
            }
            return old(Json.obj("current_page", r.intParam("page", 1), "total_page_size", pages(all.size()),
                    "total_size", all.size(), kind, page(all, r.intParam("page", 1))));
        }).handle(req);
    }

    /** getApprovalDrafts: the caller's drafts, and the templates it may use (template_info, the page's favourites). */
    Object drafts(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject w : ApiServer.state.list("workflows", w -> Json.bool(w, "draft") && myId.equals(Json.str(w, "startUserId"))
                    && !Json.str(w, "name").isEmpty())) {
                all.add(0, Json.obj("id", Json.number(w, "id", 0), "name", Json.str(w, "name"), "content", Json.str(w, "content"),
                        "createTime", Json.str(w, "createdAt"), "updateTime", Json.str(w, "updatedAt"),
                        "fileList", w.getAsJsonArray("fileList"), "userList", w.getAsJsonArray("levels")));
            }
            JsonArray templates = new JsonArray();
            for (JsonObject t : ApiServer.state.list("approvalTemplates", t -> visible(t, myId))) {
                JsonObject c = Json.copy(t);
                c.remove("levels");
                c.remove("ownerId");
                templates.add(c);
            }
            return old(Json.obj("total_page_size", pages(all.size()), "saved_workflow_list", page(all, r.intParam("page", 1)),
                    "template_info", templates));
        }).handle(req);
    }

    private static JsonObject visibleWorkflow(Request r, String myId) {
        JsonObject w = ApiServer.state.get("workflows", r.require("workflowId"));
        if (w == null || !(myId.equals(Json.str(w, "startUserId")) || involves(w, myId))) {
            throw refuse("审批不存在");
        }
        return w;
    }

    Object detail(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            JsonObject w = visibleWorkflow(r, myId);
            JsonObject signs = w.has("signs") ? w.getAsJsonObject("signs") : new JsonObject();
            JsonArray users = new JsonArray();
            for (JsonElement l : w.getAsJsonArray("levels")) {
                JsonArray level = new JsonArray();
                for (JsonElement p : l.getAsJsonArray()) {
                    JsonObject o = p.getAsJsonObject().deepCopy();
                    JsonObject s = signs.has(Json.str(o, "uid")) ? signs.getAsJsonObject(Json.str(o, "uid")) : null;
                    o.addProperty("uid", Long.parseLong(Json.str(o, "uid")));
                    o.addProperty("signedStatus", s != null);
                    o.addProperty("comment", s == null ? "" : Json.str(s, "comment"));
                    o.addProperty("signedTime", s == null ? "" : Json.str(s, "time"));
                    level.add(o);
                }
                users.add(level);
            }
            JsonObject start = ApiServer.state.user(Json.str(w, "startUserId"));
            JsonObject workflow = Json.obj("id", Json.number(w, "id", 0), "name", Json.str(w, "name"), "content", Json.str(w, "content"),
                    "createUsername", Json.str(start, "nickName"), "cancelStatus", Json.bool(w, "cancelStatus"),
                    "flowColor", Json.str(w, "flowColor") == null ? COLORS[0] : Json.str(w, "flowColor"), "flowIcon", Json.str(w, "flowIcon"),
                    "startTime", Json.str(w, "startTime"), "fileList", w.getAsJsonArray("fileList"), "userList", users);
            int levels = w.getAsJsonArray("levels").size();
            JsonObject out = Json.obj("signed_level_num", Math.max(1, Math.min(levels, currentLevel(w) + 1)),
                    "start_user_info", Json.obj("uid", Long.parseLong(Json.str(start, "userId")), "nickName", Json.str(start, "nickName"),
                            "headImage", Json.str(contact(start), "headImage"), "positionName", Json.str(start, "position"),
                            "signedStatus", true, "signedTime", Json.str(w, "startTime"), "comment", Json.str(w, "content")),
                    "update_time_map", w.has("updateTimeMap") ? w.getAsJsonObject("updateTimeMap").deepCopy() : new JsonObject());
            out.add(Json.bool(w, "draft") ? "draft_info" : "workflow", workflow);
            if (Json.bool(w, "draft")) {
                out.add("workflow", workflow);
            }
            return old(out);
        }).handle(req);
    }

    Object status(Request req) throws Exception {
        return wrap(r -> {
            String myId = Json.str(me(r), "userId");
            JsonObject w = visibleWorkflow(r, myId);
            return old(Json.obj("workflow_status", statusFor(w, myId), "work_flow_id", Json.number(w, "id", 0)));
        }).handle(req);
    }

    /**
     * approveLevel: the caller signs its level with remark; is_last tells the app that this was the last
     * signature, after which it uploads the signed files and calls approveWithComment, which closes it.
     */
    Object approve(Request req, boolean closing) throws Exception {
        return wrap(r -> {
            JsonObject me = me(r);
            String myId = Json.str(me, "userId");
            JsonObject w = visibleWorkflow(r, myId);
            boolean last = ApiServer.state.tx(() -> {
                String status = statusFor(w, myId);
                if (!"wait".equals(status) && !(closing && currentLevel(w) == w.getAsJsonArray("levels").size() && w.getAsJsonObject("signs").has(myId)
                        && !Json.bool(w, "finished"))) {
                    throw refuse("cancel".equals(status) ? "该审批已撤销" : "当前无需您审批");
                }
                if (!w.getAsJsonObject("signs").has(myId)) {
                    w.getAsJsonObject("signs").add(myId, Json.obj("comment", r.param("remark", ""), "time", now()));
                }
                boolean done = currentLevel(w) == w.getAsJsonArray("levels").size();
                if (done && closing) {
                    w.addProperty("finished", true);
                    w.addProperty("endTime", now());
                    w.addProperty("endUserName", Json.str(me, "nickName"));
                }
                return done;
            });
            JsonObject start = ApiServer.state.user(Json.str(w, "startUserId"));
            if (Json.bool(w, "finished") && start != null) {
                ApiServer.mq.publish(start, Json.obj("tag", "approval", "action", "close", "workflowId", String.valueOf(Json.number(w, "id", 0)),
                        "msg", "审批通知", "notifyMessage", "您的审批“" + Json.str(w, "name") + "”已通过"));
            } else if (!last) {
                tellLevel(w, me);
            }
            return old(Json.obj("is_last", last, "work_flow_id", Json.number(w, "id", 0)));
        }).handle(req);
    }

    Object cancel(Request req) throws Exception {
        return wrap(r -> {
            JsonObject w = ownWorkflow(r, Json.str(me(r), "userId"));
            if (Json.bool(w, "finished")) {
                throw refuse("审批已完成，无法撤销");
            }
            ApiServer.state.tx(() -> w.addProperty("cancelStatus", true));
            return old(null);
        }).handle(req);
    }

    Object deleteWorkflow(Request req) throws Exception {
        return wrap(r -> {
            JsonObject w = ownWorkflow(r, Json.str(me(r), "userId"));
            ApiServer.state.remove("workflows", String.valueOf(Json.number(w, "id", 0)));
            return old(null);
        }).handle(req);
    }

    // ---- files (the older lists' Parse records "myImport", "myReceive", "mySend"; capacity on the user record)

    private static final long TOTAL_CAPACITY = 1024L * 1024 * 1024;

    /** A size in bytes as the older screens send it; 0 when absent or not a number. */
    private static long bytes(String size) {
        try {
            return size == null ? 0 : Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds delta bytes (never below 0) to user's used capacity; the user's capacity after it. */
    private static Reply capacity(JsonObject user, long delta) {
        long used = ApiServer.state.tx(() -> {
            long u = Math.max(0, Json.number(user, "usedCapacity", 0) + delta);
            user.addProperty("usedCapacity", u);
            return u;
        });
        return old(Json.obj("usedCapacity", used, "totalCapacity", TOTAL_CAPACITY));
    }

    /** submitFile: fileName, url (the uploaded object), md5 and size (else the object's): it counts against the capacity. */
    Object submitFile(Request req) throws Exception {
        JsonObject me = me(req);
        JsonObject meta = ApiServer.oss.meta(FileRoutes.ossKey(req.require("url")));
        if (meta == null) {
            throw refuse("文件不存在");
        }
        long size = req.param("size") != null && !req.param("size").trim().isEmpty() ? bytes(req.param("size")) : Json.number(meta, "size", 0);
        if (Json.number(me, "usedCapacity", 0) + size > TOTAL_CAPACITY) {
            throw refuse("云盘容量不足");
        }
        return capacity(me, size);
    }

    /**
     * updateFileInfo: workflowId, md5 (the signed files' new length) and size (their length before): the
     * approval's files changed, on its starter's capacity, and the other parties fetch them anew.
     */
    Object updateFileInfo(Request req) throws Exception {
        JsonObject me = me(req);
        JsonObject w = visibleWorkflow(req, Json.str(me, "userId"));
        JsonObject start = ApiServer.state.user(Json.str(w, "startUserId"));
        String time = now();
        ApiServer.state.tx(() -> {
            JsonObject times = w.has("updateTimeMap") ? w.getAsJsonObject("updateTimeMap") : new JsonObject();
            for (JsonElement f : w.getAsJsonArray("fileList")) {
                String id = f.isJsonObject() ? Json.str(f.getAsJsonObject(), "fileId") : null;
                if (id != null) {
                    times.addProperty(id, time);
                }
            }
            w.add("updateTimeMap", times);
        });
        if (start != null) {
            capacity(start, bytes(req.param("md5")) - bytes(req.param("size")));
        }
        return capacity(me, 0);
    }

    private static final List<String> OLD_CLASSES = List.of("myImport", "myReceive", "mySend");
    // signState of a received or sent file as the older lists read it (FileReceived.SIGNED)
    private static final String WAITING = "1";
    private static final String SIGNED = "8";

    /**
     * sendFile (userId) / sendFiles (userIds): files [{classes, objectId}] of the caller's older lists. Each
     * user gets a copy of each: a "myReceive" record (the older list) and a finished record of the current
     * version (a share, oldFileSource 1); the caller gets a "mySend" record of it.
     */
    Object sendFiles(Request req, String usersParam) throws Exception {
        JsonObject me = me(req);
        String myId = Json.str(me, "userId");
        List<String> to = strings(req.require(usersParam));
        if (to.isEmpty()) {
            throw refuse("请选择联系人");
        }
        List<JsonObject> users = new ArrayList<>();
        for (String id : to) {
            JsonObject u = ApiServer.state.user(id);
            if (u == null) {
                throw refuse("用户不存在");
            }
            users.add(u);
        }
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement e : FileRoutes.array(req.require("files"), "files")) {
            JsonObject item = e.getAsJsonObject();
            String cls = Json.str(item, "classes");
            JsonObject o = OLD_CLASSES.contains(cls) && Json.str(item, "objectId") != null ? ApiServer.parse.get(cls, Json.str(item, "objectId")) : null;
            if (o == null || !myId.equals(Json.str(o, "userID"))) {
                throw refuse("文件不存在");
            }
            String key = FileRoutes.ossKey(Json.str(o, "remoteUrl"));
            if (key == null || key.isEmpty() || ApiServer.oss.meta(key) == null) {
                throw refuse("文件“" + Json.str(o, "fileName") + "”尚未上传完成");
            }
            o.addProperty("className", cls);
            files.add(o);
        }
        String time = now();
        for (JsonObject u : users) {
            String id = Json.str(u, "userId");
            for (JsonObject o : files) {
                String copy = FileRoutes.absolute(FileRoutes.copyObject(FileRoutes.ossKey(Json.str(o, "remoteUrl")), "file"));
                String size = Json.str(o, "fileSize") != null && !Json.str(o, "fileSize").isEmpty() ? Json.str(o, "fileSize")
                        : String.valueOf(Json.number(ApiServer.oss.meta(FileRoutes.ossKey(copy)), "size", 0));
                ApiServer.parse.create("myReceive", Json.obj("userID", id, "fileName", Json.str(o, "fileName"), "fileSize", size,
                        "remoteUrl", copy, "UUID", State.newId(), "fileState", "", "fileResult", 1, "isOpened", 0, "isRead", false,
                        "isDeleted", false, "signState", WAITING, "updatetime", time, "fromUserId", myId, "fromUserName", FileRoutes.nick(me),
                        "fromUserPortraitUrl", FileRoutes.head(me), "fromOssPath", Json.str(o, "remoteUrl"), "ACL", FileRoutes.acl(id)));
                JsonObject filed = FileRoutes.shareRecord(id, Json.obj("fileName", Json.str(o, "fileName"), "ossUrl", copy,
                        "sequenceId", State.newId(), "bucketName", FileRoutes.bucket()), me);
                filed.addProperty("oldFileSource", 1);
                ApiServer.parse.create("filed", filed);
                ApiServer.parse.create("mySend", Json.obj("userID", myId, "fileName", Json.str(o, "fileName"), "fileSize", size,
                        "remoteUrl", copy, "UUID", State.newId(), "fileState", "", "fileResult", 1, "isOpened", 1, "isDeleted", false,
                        "signState", WAITING, "updatetime", time, "toUserId", id, "toUserName", FileRoutes.nick(u), "ACL", FileRoutes.acl(myId)));
            }
        }
        // a received file sent back to its sender is signed, for both of them
        for (JsonObject o : files) {
            if ("myReceive".equals(Json.str(o, "className")) && to.contains(Json.str(o, "fromUserId"))) {
                ApiServer.parse.update("myReceive", Json.str(o, "objectId"), Json.obj("signState", SIGNED));
                for (JsonObject s : ApiServer.parse.query("mySend", Json.obj("userID", Json.str(o, "fromUserId"), "remoteUrl", Json.str(o, "remoteUrl")))) {
                    ApiServer.parse.update("mySend", Json.str(s, "objectId"), Json.obj("signState", SIGNED));
                }
            }
        }
        return old(Json.obj("remainTimes", Json.integer(me, "importRemainTimes", 10), "userType", 0));
    }
}
