// Stand-in for the app's own API server (which can't be had): contacts, teams and departments (TeamApiService;
// of UserApiService the contacts, united search, suggested and blocked users, create-team permission, the
// contact card, user object ids, scanned codes, system messages, unread count and notices).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables: "contacts" (userId -> {contactUserId -> {remark, addedAt}}), "blocked" (userId -> {userId -> time}),
 * "teams" (teamId -> {teamId, teamName, description, haoqianNo, adminUserId (the first admin), trialTeam,
 * members [{userId, admin, stampConfirm, joinedAt}], departed [{userId, quitAt, handoverUserId}],
 * departments [{id, name, userIds []}], applies [{id, userId, at}], parseObjectId, fileToken}), "messages" (id -> {userId, title, body, createDatetime, status (1 unread, 2 read), linkParamsMap}),
 * "webLogins" (code -> {userId, at}), "notices" (number -> ProfileBanner; nothing here adds one).
 * A team has its own Parse user ("team" + teamId); its session token is the team identity's fileToken, with
 * which members read the team's files (Parse "filed" records with the teamId): the team calls give that user
 * read access to them. Whom a call tells something (added to a team, made admin, a join request) gets a
 * system message and a RabbitMQ message (tag "team", action, notifyMessage, and the push's messageType and teamid).
 */
public final class TeamRoutes implements Router.Area {
    /** UserApiService.isCanCreateTeam's refusal (create-team-denied dialog). */
    private static final int CREATE_TEAM_DENIED = 1109;
    /** How many teams one user may administer. */
    private static final int MAX_ADMIN_TEAMS = 10;
    static final int MAX_MEMBERS = 50;

    @Override
    public void register(Router r) {
        String m = Router.MATRIX;
        // contacts
        r.post(m + "client/contactUser", this::addContacts);
        r.get(m + "client/contactUser", req -> dashboard(req.user(), true));
        r.delete(m + "client/contactUser", this::deleteContacts);
        r.put(m + "client/contactUser/{userId}", this::remark);
        r.post(m + "client/contactUser/check", this::checkPhones);
        r.post(m + "client/contactUser/{phone}", this::importPhone);
        r.get(m + "client/contactUser/{teamId}", this::externalContacts);
        r.get(m + "client/unitedSearch/{keyword}", this::unitedSearch);
        r.get(m + "client/know/user", this::suggested);
        r.post(m + "client/blackUser", this::block);
        r.get(m + "client/createTeam", this::canCreateTeam);
        r.get(m + "client/teamContactUser/{userId}", this::profile);
        r.post(m + "client/userObjectId", this::userObjectIds);
        r.post(m + "client/scan/hqCode", this::scanCode);
        r.get(m + "client/messages", this::messages);
        r.post(m + "client/messages", this::readMessages);
        r.get(m + "client/unReadMessageNumber", this::unread);
        r.get(m + "client/notice", this::notices);
        // teams
        r.get(m + "client/choose/teamContactUser", req -> dashboard(req.user(), false));
        r.post(m + "client/team", this::createTeam);
        r.get(m + "client/team/{teamId}", this::teamInfo);
        r.put(m + "client/team/{teamId}", this::renameTeam);
        r.delete(m + "client/team/{teamId}", this::dissolve);
        r.post(m + "client/applyTeam/{teamId}", this::apply);
        r.put(m + "client/applyTeam/{applyId}", this::consent);
        r.post(m + "client/teamUser", this::addMembers);
        r.delete(m + "client/teamUser/{teamId}", this::removeMembers);
        r.put(m + "client/teamUser/{teamId}", this::updateMembers);
        r.post(m + "client/handover/admin", this::transferAdmin);
        r.post(m + "client/handOver", this::handover);
        r.get(m + "client/quitTeamUser", this::departed);
        r.get(m + "client/needHandover", this::needHandover);
        r.post(m + "matrix/team/stamp", this::sampleSeal);
        // departments
        r.get(m + "client/departments", this::departments);
        r.post(m + "client/department", this::createDepartment);
        r.put(m + "client/department", this::renameDepartment);
        r.delete(m + "client/department", this::deleteDepartment);
        r.get(m + "client/department/users", this::departmentUsers);
        r.post(m + "client/department/user", this::addDepartmentUser);
        r.delete(m + "client/department/user", this::removeDepartmentUser);
    }

    // ---- helpers

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String s : list.split(",")) {
                if (!s.trim().isEmpty() && !out.contains(s.trim())) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static JsonObject userOrRefuse(String userId) {
        JsonObject u = ApiServer.state.user(userId);
        if (u == null) {
            throw ApiError.bad("用户不存在");
        }
        return u;
    }

    private static String name(JsonObject user) {
        return Json.str(user, "nickName");
    }

    static JsonObject contactsOf(String userId) {
        JsonObject c = ApiServer.state.get("contacts", userId);
        if (c == null) {
            c = new JsonObject();
            ApiServer.state.table("contacts").add(userId, c);
        }
        return c;
    }

    static boolean isContact(String userId, String otherId) {
        JsonObject c = ApiServer.state.get("contacts", userId);
        return c != null && c.has(otherId);
    }

    private static String remarkOf(String userId, String otherId) {
        JsonObject c = ApiServer.state.get("contacts", userId);
        JsonObject e = c == null || !c.has(otherId) ? null : c.getAsJsonObject(otherId);
        String r = Json.str(e, "remark");
        return r == null ? "" : r;
    }

    private static boolean realname(JsonObject user) {
        return Json.integer(user, "personRealNameStatus", 0) == 4;
    }

    /** A user as the app's Contact / TeamUserInfo / UserOrTeamDetail read one (both name spellings). */
    private static JsonObject person(JsonObject user, String viewerId) {
        String userId = Json.str(user, "userId");
        String head = Json.str(user, "headImageUrl");
        return Json.obj("userId", userId, "nickName", name(user), "nickname", name(user),
                "headImageUrl", head, "headImgUrl", head, "phone", Json.str(user, "phone"), "email", Json.str(user, "email"),
                "haoqianNo", Json.str(user, "haoqianNo") == null ? "" : Json.str(user, "haoqianNo"),
                "realNameStatus", Json.integer(user, "personRealNameStatus", 0), "realname", realname(user),
                "remark", viewerId == null ? "" : remarkOf(viewerId, userId));
    }

    static JsonObject team(String teamId) {
        JsonObject t = ApiServer.state.get("teams", teamId);
        if (t == null) {
            throw ApiError.bad("团队不存在");
        }
        return t;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonArray a = o.getAsJsonArray(key);
        if (a == null) {
            a = new JsonArray();
            o.add(key, a);
        }
        return a;
    }

    private static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject member(JsonObject team, String userId) {
        for (JsonObject m : objs(team, "members")) {
            if (userId.equals(Json.str(m, "userId"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject memberOrRefuse(JsonObject team, String userId) {
        JsonObject m = member(team, userId);
        if (m == null) {
            throw ApiError.bad("您不是该团队成员");
        }
        return m;
    }

    static void requireAdmin(JsonObject team, String userId) {
        if (!Json.bool(memberOrRefuse(team, userId), "admin")) {
            throw ApiError.bad("仅团队管理员可操作");
        }
    }

    private static long admins(JsonObject team) {
        return objs(team, "members").stream().filter(m -> Json.bool(m, "admin")).count();
    }

    /** Keeps adminUserId (read by AccountRoutes' write-off check) at the first admin. */
    private static void updateAdminUserId(JsonObject team) {
        String first = null;
        for (JsonObject m : objs(team, "members")) {
            if (Json.bool(m, "admin")) {
                first = Json.str(m, "userId");
                break;
            }
        }
        team.add("adminUserId", Json.tree(first));
    }

    private static JsonObject departmentOf(JsonObject team, String userId) {
        for (JsonObject d : objs(team, "departments")) {
            for (JsonElement u : arr(d, "userIds")) {
                if (userId.equals(u.getAsString())) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Finds the team holding a department, and the department. */
    private static JsonObject[] department(String departmentId) {
        for (JsonObject t : ApiServer.state.list("teams", null)) {
            for (JsonObject d : objs(t, "departments")) {
                if (departmentId != null && departmentId.equals(Json.str(d, "id"))) {
                    return new JsonObject[]{t, d};
                }
            }
        }
        throw ApiError.bad("部门不存在");
    }

    /** A member as TeamUserInfo / Contact. */
    private static JsonObject teamUser(JsonObject team, JsonObject m, String viewerId) {
        String userId = Json.str(m, "userId");
        JsonObject user = ApiServer.state.user(userId);
        JsonObject o = user == null ? Json.obj("userId", userId, "nickName", "已注销用户", "nickname", "已注销用户", "haoqianNo", "", "remark", "")
                : person(user, viewerId);
        JsonObject d = departmentOf(team, userId);
        o.addProperty("adminStatus", Json.bool(m, "admin"));
        o.addProperty("teamAdminStatus", Json.bool(m, "admin"));
        o.addProperty("stampConfirm", Json.bool(m, "stampConfirm"));
        o.addProperty("teamId", Json.str(team, "teamId"));
        o.addProperty("teamName", Json.str(team, "teamName"));
        o.addProperty("departmentName", d == null ? null : Json.str(d, "name"));
        o.addProperty("status", 0);
        o.addProperty("quitStatus", m.has("quitAt") ? 1 : 0);
        o.addProperty("handover", Json.str(m, "handoverUserId") == null ? 0 : 1);
        return o;
    }

    private static JsonArray teamDepartments(JsonObject team, String viewerId) {
        JsonArray out = new JsonArray();
        for (JsonObject d : objs(team, "departments")) {
            JsonArray users = new JsonArray();
            for (JsonElement u : arr(d, "userIds")) {
                JsonObject m = member(team, u.getAsString());
                if (m != null) {
                    users.add(teamUser(team, m, viewerId));
                }
            }
            out.add(Json.obj("departmentId", Json.integer(d, "id", 0), "departmentName", Json.str(d, "name"), "departmentUserList", users));
        }
        return out;
    }

    /** Tells a user something: a system message and a RabbitMQ message. */
    static void tell(String userId, String title, String body, String messageType, JsonObject team, String action) {
        JsonObject user = ApiServer.state.user(userId);
        if (user == null) {
            return;
        }
        String id = String.valueOf(ApiServer.state.next("messageId", 0));
        ApiServer.state.put("messages", id, Json.obj("id", id, "userId", userId, "title", title, "body", body,
                "createDatetime", System.currentTimeMillis(), "status", 1,
                "linkParamsMap", Json.obj("messageType", messageType, "teamid", team == null ? "" : Json.str(team, "teamId"),
                        "teamname", team == null ? "" : Json.str(team, "teamName"))));
        ApiServer.mq.publish(user, Json.obj("tag", "team", "action", action, "notifyMessage", body, "msg", title,
                "messageType", messageType, "teamid", team == null ? "" : Json.str(team, "teamId")));
    }

    // ---- the team's Parse user and its read access to the team's files

    /** Signs up the team's Parse user; its session token is the team identity's fileToken. */
    private static void teamParseUser(JsonObject team) {
        String username = "team" + Json.str(team, "teamId");
        String password = State.newId();
        JsonObject created;
        try {
            created = ApiServer.parse.signUp(username, password, Json.obj("teamId", Json.str(team, "teamId")));
        } catch (Parse.ParseError e) {
            if (e.code != 202) {
                throw e;
            }
            String objectId = Json.str(ApiServer.parse.query("_User", Json.obj("username", username)).get(0), "objectId");
            ApiServer.parse.update("_User", objectId, Json.obj("password", password));
            created = ApiServer.parse.logIn(username, password);
        }
        team.addProperty("parseObjectId", Json.str(created, "objectId"));
        team.addProperty("fileToken", Json.str(created, "sessionToken"));
    }

    /** Gives the team's Parse user (and whom readers names) read access to the team's "filed" records. */
    static void shareTeamFiles(JsonObject team, String userId, String... readers) {
        Set<String> who = new LinkedHashSet<>();
        who.add(Json.str(team, "parseObjectId"));
        for (String r : readers) {
            JsonObject u = ApiServer.state.user(r);
            if (u != null && Json.str(u, "parseObjectId") != null) {
                who.add(Json.str(u, "parseObjectId"));
            }
        }
        JsonObject where = Json.obj("teamId", Json.str(team, "teamId"));
        if (userId != null) {
            where.addProperty("userId", userId);
        }
        try {
            for (JsonObject f : ApiServer.parse.query("filed", where)) {
                JsonObject acl = f.has("ACL") ? f.getAsJsonObject("ACL") : new JsonObject();
                boolean changed = false;
                for (String id : who) {
                    if (id != null && !acl.has(id)) {
                        acl.add(id, Json.obj("read", true));
                        changed = true;
                    }
                }
                if (changed && !acl.has("*")) {
                    ApiServer.parse.update("filed", Json.str(f, "objectId"), Json.obj("ACL", acl));
                }
            }
        } catch (Parse.ParseError e) {
            // no "filed" class or no teamId column yet (Parse on PostgreSQL answers 1): no team files
            if (e.code != 1 && e.code != 101) {
                throw e;
            }
        }
    }

    private static int teamFileCount(JsonObject team, String userId) {
        try {
            return ApiServer.parse.count("filed", Json.obj("teamId", Json.str(team, "teamId"), "userId", userId,
                    "folder", Json.obj("$ne", true)));
        } catch (Parse.ParseError e) {
            // as in shareTeamFiles: no team files yet
            if (e.code != 1 && e.code != 101) {
                throw e;
            }
            return 0;
        }
    }

    // ---- contacts

    /** POST client/contactUser: userIdList (comma-separated); teamId / ownUserTeamId are where they met. */
    Object addContacts(Request req) {
        JsonObject me = req.user();
        String myId = Json.str(me, "userId");
        List<String> list = ids(req.require("userIdList"));
        for (String id : list) {
            if (id.equals(myId)) {
                throw ApiError.bad("不能添加自己为好友");
            }
            userOrRefuse(id);
        }
        ApiServer.state.tx(() -> {
            for (String id : list) {
                if (!contactsOf(myId).has(id)) {
                    contactsOf(myId).add(id, Json.obj("remark", "", "addedAt", System.currentTimeMillis()));
                }
            }
        });
        for (String id : list) {
            tell(id, "好友通知", name(me) + " 已将您添加为好友", "A1301", null, "contactAdded");
        }
        return null;
    }

    /** DELETE client/contactUser: userIdList as ids (version 0) or a JSON list of {userId, teamId} (version 1). */
    Object deleteContacts(Request req) {
        String myId = req.userId();
        String raw = req.require("userIdList");
        List<String> list = new ArrayList<>();
        if (req.intParam("version", 0) == 1) {
            for (JsonElement e : Json.parse(raw).getAsJsonArray()) {
                list.add(Json.str(e.getAsJsonObject(), "userId"));
            }
        } else {
            list.addAll(ids(raw));
        }
        ApiServer.state.tx(() -> {
            for (String id : list) {
                if (contactsOf(myId).remove(id) == null) {
                    throw ApiError.bad("该用户不是您的好友");
                }
            }
        });
        return null;
    }

    /** PUT client/contactUser/{userId}?remark */
    Object remark(Request req) {
        String myId = req.userId();
        String id = req.param("userId");
        String remark = req.param("remark", "");
        ApiServer.state.tx(() -> {
            JsonObject c = contactsOf(myId);
            if (!c.has(id)) {
                throw ApiError.bad("该用户不是您的好友");
            }
            c.getAsJsonObject(id).addProperty("remark", remark.trim());
        });
        return null;
    }

    /** POST client/contactUser/check: phoneNumList, a JSON list of {phone, nickname} from the address book. */
    Object checkPhones(Request req) {
        String myId = req.userId();
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.parse(req.require("phoneNumList")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String phone = Json.str(p, "phone") == null ? "" : Json.str(p, "phone").replaceAll("[^0-9]", "");
            if (phone.length() > 11) {
                phone = phone.substring(phone.length() - 11);
            }
            JsonObject user = phone.isEmpty() ? null : AccountRoutes.userByAccount(phone);
            boolean known = user != null && !myId.equals(Json.str(user, "userId"));
            out.add(Json.obj("phone", Json.str(p, "phone"), "nickName", Json.str(p, "nickname") == null ? "" : Json.str(p, "nickname"),
                    "contactUserStatus", known && isContact(myId, Json.str(user, "userId")) ? 1 : 0,
                    "checkedPhone", known ? phone : "false", "sortKey", "", "updateMatrix", known));
        }
        return out;
    }

    /** POST client/contactUser/{phone}: adds the user of that phone number; an unknown number is refused. */
    Object importPhone(Request req) {
        JsonObject me = req.user();
        String phone = req.param("phone").replaceAll("[^0-9]", "");
        JsonObject user = phone.length() < 11 ? null : AccountRoutes.userByAccount(phone.substring(phone.length() - 11));
        if (user == null) {
            throw ApiError.bad("该手机号未注册好签");
        }
        String id = Json.str(user, "userId");
        if (id.equals(Json.str(me, "userId"))) {
            throw ApiError.bad("不能添加自己为好友");
        }
        ApiServer.state.tx(() -> {
            if (!contactsOf(Json.str(me, "userId")).has(id)) {
                contactsOf(Json.str(me, "userId")).add(id, Json.obj("remark", "", "addedAt", System.currentTimeMillis()));
            }
        });
        tell(id, "好友通知", name(me) + " 已将您添加为好友", "A1301", null, "contactAdded");
        return null;
    }

    /**
     * GET client/contactUser (the Contacts tab) and client/choose/teamContactUser (choosing people): the
     * caller's contacts and teams, each team with its members and departments.
     */
    static JsonObject dashboard(JsonObject me, boolean contactsOnly) {
        String myId = Json.str(me, "userId");
        JsonArray contacts = new JsonArray();
        JsonObject mine = ApiServer.state.get("contacts", myId);
        if (mine != null) {
            for (String id : mine.keySet()) {
                JsonObject u = ApiServer.state.user(id);
                if (u != null) {
                    JsonObject c = person(u, myId);
                    String remark = remarkOf(myId, id);
                    if (!remark.isEmpty()) {
                        c.addProperty("nickname", remark);
                    }
                    contacts.add(c);
                }
            }
        }
        JsonArray teams = new JsonArray();
        for (JsonObject t : AccountRoutes.teamsOf(myId)) {
            JsonArray members = new JsonArray();
            for (JsonObject m : objs(t, "members")) {
                members.add(teamUser(t, m, myId));
            }
            teams.add(Json.obj("teamId", Json.str(t, "teamId"), "teamName", Json.str(t, "teamName"),
                    "currentMemberNum", members.size(), "headImageUrl", "", "vipStatus", 0, "authStepping", 0,
                    "expireDateTime", 0, "raExpireDateTime", 0, "raStartDateTime", 0, "startDateTime", 0,
                    "addressUserJsonList", members, "departmentList", teamDepartments(t, myId)));
        }
        return Json.obj("contactList", contacts, "teamList", teams);
    }

    /** GET client/contactUser/{teamId}: the caller's contacts who are not (or no longer) members of the team. */
    Object externalContacts(Request req) {
        String myId = req.userId();
        JsonObject team = team(req.param("teamId"));
        JsonArray out = new JsonArray();
        JsonObject mine = ApiServer.state.get("contacts", myId);
        if (mine != null) {
            for (String id : mine.keySet()) {
                JsonObject u = ApiServer.state.user(id);
                if (u != null && member(team, id) == null) {
                    out.add(person(u, myId));
                }
            }
        }
        return out;
    }

    /**
     * GET client/unitedSearch/{keyword}: a user by phone, e-mail or haoqian number, or a team by its number,
     * as userOrTeamDetail (type 1 a user, 2 a team); contacts and teams whose name holds the keyword in contactList.
     */
    Object unitedSearch(Request req) {
        String myId = req.userId();
        String kw = req.param("keyword").trim();
        String code = kw.contains("-t") ? kw.substring(0, kw.indexOf("-t")) : kw;
        JsonObject detail = null;
        String account = code.matches("^(?:\\+?86)?1[3-9]\\d{9}$") ? code.substring(code.length() - 11) : code.toLowerCase();
        JsonObject user = AccountRoutes.userByAccount(account);
        if (user == null) {
            user = ApiServer.state.find("users", u -> code.equals(Json.str(u, "haoqianNo")));
        }
        JsonObject blocked = ApiServer.state.get("blocked", user == null ? null : Json.str(user, "userId"));
        if (user != null && !(blocked != null && blocked.has(myId))) {
            detail = person(user, myId);
            detail.addProperty("type", 1);
            detail.addProperty("isContact", isContact(myId, Json.str(user, "userId")));
            detail.addProperty("name", name(user));
            detail.addProperty("mail", Json.str(user, "email"));
            detail.addProperty("headImage", Json.str(user, "headImageUrl"));
        } else {
            JsonObject t = ApiServer.state.find("teams", x -> code.equals(Json.str(x, "haoqianNo")));
            if (t != null) {
                detail = teamDetail(t, myId);
            }
        }
        JsonArray contactUsers = new JsonArray();
        JsonObject mine = ApiServer.state.get("contacts", myId);
        if (mine != null) {
            for (String id : mine.keySet()) {
                JsonObject u = ApiServer.state.user(id);
                if (u != null && (contains(name(u), kw) || contains(remarkOf(myId, id), kw))) {
                    JsonObject d = person(u, myId);
                    d.addProperty("type", 1);
                    d.addProperty("isContact", true);
                    contactUsers.add(d);
                }
            }
        }
        JsonArray teams = new JsonArray();
        for (JsonObject t : ApiServer.state.list("teams", x -> contains(Json.str(x, "teamName"), kw))) {
            teams.add(teamDetail(t, myId));
        }
        return Json.obj("contactList", Json.obj("contactUserList", contactUsers, "teamList", teams,
                "teamUserList", new JsonArray(), "contactUserTeamList", new JsonArray()),
                "userOrTeamDetail", detail, "userTeamList", new JsonArray());
    }

    private static boolean contains(String s, String kw) {
        return s != null && !kw.isEmpty() && s.toLowerCase().contains(kw.toLowerCase());
    }

    /** A team as UserOrTeamDetail; applyTeamStatus 2 when the caller is a member, 1 when it has applied. */
    private static JsonObject teamDetail(JsonObject t, String myId) {
        boolean applied = objs(t, "applies").stream().anyMatch(a -> myId.equals(Json.str(a, "userId")));
        JsonObject admin = ApiServer.state.user(Json.str(t, "adminUserId"));
        return Json.obj("type", 2, "teamId", Json.str(t, "teamId"), "teamName", Json.str(t, "teamName"), "name", Json.str(t, "teamName"),
                "haoqianNo", Json.str(t, "haoqianNo"), "currentMemberNum", arr(t, "members").size(),
                "adminName", admin == null ? "" : name(admin), "realname", false, "isContact", false,
                "applyTeamStatus", member(t, myId) != null ? 2 : applied ? 1 : 0);
    }

    /** GET client/know/user: people who share a team with the caller or added it, not yet contacts nor blocked. */
    Object suggested(Request req) {
        String myId = req.userId();
        JsonObject blocked = ApiServer.state.get("blocked", myId);
        Set<String> seen = new LinkedHashSet<>();
        JsonArray out = new JsonArray();
        List<String[]> candidates = new ArrayList<>();
        for (JsonObject t : AccountRoutes.teamsOf(myId)) {
            for (JsonObject m : objs(t, "members")) {
                candidates.add(new String[]{Json.str(m, "userId"), Json.str(t, "teamId")});
            }
        }
        for (JsonObject u : ApiServer.state.list("users", u -> isContact(Json.str(u, "userId"), myId))) {
            candidates.add(new String[]{Json.str(u, "userId"), null});
        }
        for (String[] c : candidates) {
            JsonObject u = ApiServer.state.user(c[0]);
            if (u == null || c[0].equals(myId) || isContact(myId, c[0]) || (blocked != null && blocked.has(c[0])) || !seen.add(c[0])) {
                continue;
            }
            out.add(Json.obj("userId", c[0], "nickname", name(u), "headImgUrl", Json.str(u, "headImageUrl"),
                    "realNameStatus", Json.integer(u, "personRealNameStatus", 0), "phone", Json.str(u, "phone"),
                    "contactUser", false, "teamId", c[1]));
        }
        return Json.obj("knowUserList", out);
    }

    /** POST client/blackUser: blackUserId is no longer suggested to the caller. */
    Object block(Request req) {
        String myId = req.userId();
        String id = req.require("blackUserId");
        userOrRefuse(id);
        ApiServer.state.tx(() -> {
            JsonObject b = ApiServer.state.get("blocked", myId);
            if (b == null) {
                b = new JsonObject();
                ApiServer.state.table("blocked").add(myId, b);
            }
            b.addProperty(id, System.currentTimeMillis());
        });
        return null;
    }

    /** GET client/createTeam: refused with 1109 once the caller administers MAX_ADMIN_TEAMS teams. */
    Object canCreateTeam(Request req) {
        String myId = req.userId();
        long n = AccountRoutes.teamsOf(myId).stream().filter(t -> Json.bool(member(t, myId), "admin")).count();
        if (n >= MAX_ADMIN_TEAMS) {
            return Reply.envelope(CREATE_TEAM_DENIED, "您创建的团队数量已达上限", null);
        }
        return null;
    }

    /** GET client/teamContactUser/{userId}?teamId: the contact card (UserRelationshipProfile). */
    Object profile(Request req) {
        String myId = req.userId();
        String id = req.param("userId");
        JsonObject user = userOrRefuse(id);
        String teamId = req.param("teamId");
        JsonObject team = teamId == null || teamId.isEmpty() ? null : ApiServer.state.get("teams", teamId);
        JsonObject m = team == null ? null : member(team, id);
        JsonObject teamUser = m != null ? teamUser(team, m, myId) : person(user, myId);
        return Json.obj("adminStatus", m != null && Json.bool(m, "admin"), "contactUserStatus", isContact(myId, id),
                "teamUser", teamUser, "teamUserStatus", m != null);
    }

    /** POST client/userObjectId: userIdList -> the users' Parse object ids. */
    Object userObjectIds(Request req) {
        req.user();
        List<String> out = new ArrayList<>();
        for (String id : ids(req.require("userIdList"))) {
            String objectId = Json.str(userOrRefuse(id), "parseObjectId");
            if (objectId != null) {
                out.add(objectId);
            }
        }
        return out;
    }

    /** POST client/scan/hqCode: codeNumber, a web client's login code, is now the caller's. */
    Object scanCode(Request req) {
        String myId = req.userId();
        String code = req.require("codeNumber");
        ApiServer.state.put("webLogins", code, Json.obj("userId", myId, "at", System.currentTimeMillis()));
        return null;
    }

    // ---- messages

    /** GET client/messages: page, pageSize, status (null, 0 or -1 all, else that status: 1 unread, 2 read), lastMsgId. */
    Object messages(Request req) {
        String myId = req.userId();
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        String status = req.param("status");
        List<JsonObject> mine = ApiServer.state.list("messages", x -> myId.equals(Json.str(x, "userId"))
                && (status == null || status.isEmpty() || "null".equals(status) || "0".equals(status) || "-1".equals(status) || status.equals(Json.str(x, "status"))));
        java.util.Collections.reverse(mine);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            out.add(Json.copy(mine.get(i)));
        }
        return Json.obj("messageRecordVOList", out, "totalSize", mine.size());
    }

    /** POST client/messages: messageIds (comma-separated) or clearAll marks them read. */
    Object readMessages(Request req) {
        String myId = req.userId();
        boolean all = "true".equals(req.param("clearAll"));
        List<String> list = ids(req.param("messageIds"));
        ApiServer.state.tx(() -> {
            for (JsonObject x : ApiServer.state.list("messages", x -> myId.equals(Json.str(x, "userId")))) {
                if (all || list.contains(Json.str(x, "id"))) {
                    x.addProperty("status", 2);
                }
            }
        });
        return null;
    }

    /** GET client/notice: the "notices" records; one the caller closed (its noticesTaken) has noticeStatus false. */
    Object notices(Request req) {
        JsonObject user = req.userOrNull();
        JsonObject taken = user == null ? null : user.getAsJsonObject("noticesTaken");
        JsonArray list = new JsonArray();
        for (JsonObject n : ApiServer.state.list("notices", null)) {
            JsonObject notice = Json.copy(n);
            if (taken != null && taken.has(Json.str(n, "number"))) {
                notice.addProperty("noticeStatus", false);
            }
            list.add(notice);
        }
        return Json.obj("noticeList", list);
    }

    Object unread(Request req) {
        String myId = req.userId();
        return Json.obj("unReadMessageNumber", ApiServer.state.list("messages",
                x -> myId.equals(Json.str(x, "userId")) && Json.integer(x, "status", 0) == 1).size());
    }

    // ---- teams

    /** POST client/team: teamName, description; the creator is its admin. */
    Object createTeam(Request req) {
        JsonObject me = req.user();
        String name = req.require("teamName").trim();
        if (name.isEmpty() || name.length() > 50) {
            throw ApiError.bad("团队名称需为1-50个字符");
        }
        if (canCreateTeam(req) != null) {
            return canCreateTeam(req);
        }
        String teamId = String.valueOf(ApiServer.state.next("teamId", 1000));
        boolean trial = AccountRoutes.teamsOf(Json.str(me, "userId")).isEmpty();
        JsonObject team = Json.obj("teamId", teamId, "teamName", name, "description", req.param("description"),
                "haoqianNo", String.valueOf(ApiServer.state.next("haoqianNo", 10000000)), "adminUserId", Json.str(me, "userId"),
                "trialTeam", trial, "createdAt", System.currentTimeMillis(),
                "members", Json.arr(List.of(Json.obj("userId", Json.str(me, "userId"), "admin", true, "stampConfirm", true,
                        "joinedAt", System.currentTimeMillis()))));
        teamParseUser(team);
        ApiServer.state.tx(() -> ApiServer.state.table("teams").add(teamId, team));
        return Json.obj("teamId", teamId, "trialTeam", trial);
    }

    /** GET client/team/{teamId}: TeamInfo as the caller sees it. */
    Object teamInfo(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.param("teamId"));
        JsonObject me = member(t, myId);
        JsonArray users = new JsonArray();
        String stampId = null;
        for (JsonObject m : objs(t, "members")) {
            users.add(teamUser(t, m, myId));
            if (stampId == null && Json.bool(m, "stampConfirm")) {
                stampId = Json.str(m, "userId");
            }
        }
        JsonArray applies = new JsonArray();
        if (me != null && Json.bool(me, "admin")) {
            for (JsonObject a : objs(t, "applies")) {
                JsonObject u = ApiServer.state.user(Json.str(a, "userId"));
                if (u != null) {
                    applies.add(Json.obj("id", Json.str(a, "id"), "nickName", name(u), "headImageUrl", "",
                            "phone", Json.str(u, "phone"), "email", Json.str(u, "email"), "realName", realname(u),
                            "realNameStatus", Json.integer(u, "personRealNameStatus", 0)));
                }
            }
        }
        JsonObject stamp = ApiServer.state.user(stampId);
        return Json.obj("teamId", Json.str(t, "teamId"), "teamName", Json.str(t, "teamName"), "desc", Json.str(t, "description"),
                "haoqianNo", Json.str(t, "haoqianNo"), "headImageUrl", "", "teamUserInfo", users,
                "adminStatus", me != null && Json.bool(me, "admin"), "maxMemberNum", MAX_MEMBERS, "currentMemberNum", users.size(),
                "applyTeamUserList", applies, "trialTeam", Json.bool(t, "trialTeam"),
                "stampConfirm", me != null && Json.bool(me, "stampConfirm"), "vipStatus", 0, "validityCoins", 0,
                "stampConfirmUserName", stamp == null ? null : name(stamp), "stampConfirmUserId", stampId,
                "stampConfirmRequest", false, "warningType", 0, "authStepping", AccountSettingsRoutes.teamAuthStepping(t), "legalAuthCount", 0,
                "teamIdentity", Json.str(t, "teamId"),
                "departmentUserInfo", teamDepartments(t, myId));
    }

    /** PUT client/team/{teamId}?teamName&description (admins). */
    Object renameTeam(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.param("teamId"));
        requireAdmin(t, myId);
        String name = req.require("teamName").trim();
        ApiServer.state.tx(() -> {
            t.addProperty("teamName", name);
            if (req.param("description") != null) {
                t.addProperty("description", req.param("description"));
            }
        });
        return null;
    }

    /** DELETE client/team/{teamId} (admins): the team and its Parse user go; every member is told. */
    Object dissolve(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.param("teamId"));
        requireAdmin(t, myId);
        ApiServer.state.tx(() -> ApiServer.state.table("teams").remove(Json.str(t, "teamId")));
        try {
            ApiServer.parse.delete("_User", Json.str(t, "parseObjectId"));
        } catch (Parse.ParseError e) {
            ApiServer.log("Parse user of team " + Json.str(t, "teamId") + " not deleted: " + e.getMessage());
        }
        for (JsonObject m : objs(t, "members")) {
            if (!myId.equals(Json.str(m, "userId"))) {
                tell(Json.str(m, "userId"), "团队通知", "团队“" + Json.str(t, "teamName") + "”已解散", "A1327", t, "teamDissolved");
            }
        }
        return null;
    }

    /** POST client/applyTeam/{teamId}: the admins are told of the request. */
    Object apply(Request req) {
        JsonObject me = req.user();
        String myId = Json.str(me, "userId");
        JsonObject t = team(req.param("teamId"));
        if (member(t, myId) != null) {
            throw ApiError.bad("您已是该团队成员");
        }
        if (objs(t, "applies").stream().anyMatch(a -> myId.equals(Json.str(a, "userId")))) {
            throw ApiError.bad("已申请，请等待管理员审核");
        }
        String id = String.valueOf(ApiServer.state.next("applyId", 0));
        ApiServer.state.tx(() -> arr(t, "applies").add(Json.obj("id", id, "userId", myId, "at", System.currentTimeMillis())));
        for (JsonObject m : objs(t, "members")) {
            if (Json.bool(m, "admin")) {
                tell(Json.str(m, "userId"), "团队申请", name(me) + " 申请加入团队“" + Json.str(t, "teamName") + "”", "A1325", t, "teamApply");
            }
        }
        return null;
    }

    /** PUT client/applyTeam/{applyId}?isApprove (admins). */
    Object consent(Request req) {
        String myId = req.userId();
        String applyId = req.param("applyId");
        JsonObject t = ApiServer.state.find("teams", x -> objs(x, "applies").stream().anyMatch(a -> applyId.equals(Json.str(a, "id"))));
        if (t == null) {
            throw ApiError.bad("申请不存在或已处理");
        }
        requireAdmin(t, myId);
        boolean approve = "true".equals(req.param("isApprove"));
        String[] applicant = new String[1];
        ApiServer.state.tx(() -> {
            JsonArray a = arr(t, "applies");
            for (int i = 0; i < a.size(); i++) {
                if (applyId.equals(Json.str(a.get(i).getAsJsonObject(), "id"))) {
                    applicant[0] = Json.str(a.remove(i).getAsJsonObject(), "userId");
                    break;
                }
            }
            if (approve && member(t, applicant[0]) == null) {
                join(t, applicant[0]);
            }
        });
        tell(applicant[0], "团队通知", approve ? "您已加入团队“" + Json.str(t, "teamName") + "”" : "团队“" + Json.str(t, "teamName") + "”拒绝了您的申请",
                "A1321", t, approve ? "teamJoined" : "teamRefused");
        return null;
    }

    static void join(JsonObject t, String userId) {
        JsonArray departed = arr(t, "departed");
        for (int i = departed.size() - 1; i >= 0; i--) {
            if (userId.equals(Json.str(departed.get(i).getAsJsonObject(), "userId"))) {
                departed.remove(i);
            }
        }
        arr(t, "members").add(Json.obj("userId", userId, "admin", false, "stampConfirm", false, "joinedAt", System.currentTimeMillis()));
    }

    /** POST client/teamUser: teamId, userIdList; a member adds users, who are told. */
    Object addMembers(Request req) {
        JsonObject me = req.user();
        JsonObject t = team(req.require("teamId"));
        memberOrRefuse(t, Json.str(me, "userId"));
        List<String> list = ids(req.require("userIdList"));
        for (String id : list) {
            userOrRefuse(id);
        }
        // refused before anything changes: state.tx keeps what was changed before a refusal
        if (arr(t, "members").size() + list.stream().distinct().filter(id -> member(t, id) == null).count() > MAX_MEMBERS) {
            throw ApiError.bad("团队人数已达上限");
        }
        List<String> added = new ArrayList<>();
        ApiServer.state.tx(() -> {
            for (String id : list) {
                if (member(t, id) == null) {
                    join(t, id);
                    added.add(id);
                }
            }
        });
        for (String id : added) {
            tell(id, "团队通知", name(me) + " 已将您添加到团队“" + Json.str(t, "teamName") + "”", "A1321", t, "teamJoined");
        }
        return null;
    }

    /**
     * DELETE client/teamUser/{teamId}?userIdList: the caller quits (its own id) or an admin removes members.
     * The last admin can't quit while others stay. Removed members are departed members; their team
     * files stay theirs and the team's Parse user may read them.
     */
    Object removeMembers(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.param("teamId"));
        memberOrRefuse(t, myId);
        List<String> list = ids(req.require("userIdList"));
        if (!(list.size() == 1 && list.get(0).equals(myId))) {
            requireAdmin(t, myId);
        }
        ApiServer.state.tx(() -> {
            for (String id : list) {
                JsonObject m = member(t, id);
                if (m == null) {
                    throw ApiError.bad("该用户不是团队成员");
                }
                if (Json.bool(m, "admin") && admins(t) <= 1 && arr(t, "members").size() > 1) {
                    throw ApiError.bad("请先移交团队管理员");
                }
                arr(t, "members").remove(m);
                for (JsonObject d : objs(t, "departments")) {
                    arr(d, "userIds").remove(Json.tree(id));
                }
                JsonObject departed = Json.obj("userId", id, "quitAt", System.currentTimeMillis());
                if (Json.str(m, "handoverUserId") != null) {
                    departed.addProperty("handoverUserId", Json.str(m, "handoverUserId"));
                }
                arr(t, "departed").add(departed);
            }
            updateAdminUserId(t);
        });
        for (String id : list) {
            shareTeamFiles(t, id);
            if (!id.equals(myId)) {
                tell(id, "团队通知", "您已被移出团队“" + Json.str(t, "teamName") + "”", "A1327", t, "teamRemoved");
            }
        }
        return null;
    }

    /** PUT client/teamUser/{teamId}?type&adminStatus&stampConfirm&userIdList (admins): type 0 admins, 1 who may stamp. */
    Object updateMembers(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.param("teamId"));
        requireAdmin(t, myId);
        int type = req.intParam("type", 0);
        boolean value = "true".equals(req.param(type == 0 ? "adminStatus" : "stampConfirm"));
        List<String> list = ids(req.require("userIdList"));
        ApiServer.state.tx(() -> {
            for (String id : list) {
                if (member(t, id) == null) {
                    throw ApiError.bad("该用户不是团队成员");
                }
            }
            // refused before anything changes (tx keeps what changed before a refusal)
            if (type == 0 && !value && objs(t, "members").stream().allMatch(m -> !Json.bool(m, "admin") || list.contains(Json.str(m, "userId")))) {
                throw ApiError.bad("团队至少需要一位管理员");
            }
            for (String id : list) {
                member(t, id).addProperty(type == 0 ? "admin" : "stampConfirm", value);
            }
            updateAdminUserId(t);
        });
        if (type == 0 && value) {
            for (String id : list) {
                if (!id.equals(myId)) {
                    tell(id, "团队通知", "您已成为团队“" + Json.str(t, "teamName") + "”的管理员", "A1321", t, "teamAdmin");
                }
            }
        }
        return null;
    }

    /** POST client/handover/admin: teamId, userIdList; they become the admins and the caller no longer is. */
    Object transferAdmin(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.require("teamId"));
        requireAdmin(t, myId);
        List<String> list = ids(req.require("userIdList"));
        ApiServer.state.tx(() -> {
            for (String id : list) {
                if (member(t, id) == null) {
                    throw ApiError.bad("该用户不是团队成员");
                }
            }
            for (String id : list) {
                member(t, id).addProperty("admin", true);
            }
            if (!list.contains(myId)) {
                member(t, myId).addProperty("admin", false);
            }
            updateAdminUserId(t);
        });
        for (String id : list) {
            if (!id.equals(myId)) {
                tell(id, "团队通知", "您已成为团队“" + Json.str(t, "teamName") + "”的管理员", "A1321", t, "teamAdmin");
            }
        }
        return null;
    }

    /**
     * POST client/handOver: quitUserId's team files go to handoverUserId (who may read them; they stay
     * listed under the departed member). The quitting user may be a member still or a departed one.
     */
    Object handover(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.require("teamId"));
        String quit = req.require("quitUserId");
        String to = req.require("handoverUserId");
        if (!quit.equals(myId)) {
            requireAdmin(t, myId);
        }
        if (member(t, to) == null || quit.equals(to)) {
            throw ApiError.bad("请选择在职的团队成员");
        }
        ApiServer.state.tx(() -> {
            JsonObject m = member(t, quit);
            if (m == null) {
                for (JsonObject d : objs(t, "departed")) {
                    if (quit.equals(Json.str(d, "userId"))) {
                        m = d;
                    }
                }
            }
            if (m == null) {
                throw ApiError.bad("该用户不是团队成员");
            }
            m.addProperty("handoverUserId", to);
        });
        shareTeamFiles(t, quit, to);
        JsonObject q = ApiServer.state.user(quit);
        tell(to, "团队通知", (q == null ? "" : name(q)) + " 的团队文件已交接给您", "A1321", t, "teamHandover");
        return null;
    }

    /** GET client/quitTeamUser?teamId (members): the departed members, latest first. */
    Object departed(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.require("teamId"));
        memberOrRefuse(t, myId);
        shareTeamFiles(t, null);
        JsonArray out = new JsonArray();
        List<JsonObject> list = objs(t, "departed");
        java.util.Collections.reverse(list);
        for (JsonObject d : list) {
            out.add(teamUser(t, d, myId));
        }
        return out;
    }

    /** GET client/needHandover?teamId&quitUserId: the user has team files and no successor yet. */
    Object needHandover(Request req) {
        req.user();
        JsonObject t = team(req.require("teamId"));
        String quit = req.require("quitUserId");
        JsonObject m = member(t, quit);
        boolean need = m != null && Json.str(m, "handoverUserId") == null && teamFileCount(t, quit) > 0;
        return Json.obj("needHandover", need);
    }

    /**
     * POST matrix/team/stamp: teamId (admins); the team's three sample seals (its round seal, contract and
     * finance seals, drawn with its name) as seal templates of the team in "sdkoStamps", where the signing
     * service's sign/stamps lists a team's seals (tmplId, userID, teamId, stampName, width, height, type 2,
     * img: the image's object key).
     */
    Object sampleSeal(Request req) throws java.io.IOException {
        String myId = req.userId();
        JsonObject t = team(req.require("teamId"));
        requireAdmin(t, myId);
        String teamName = Json.str(t, "teamName");
        String time = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<JsonObject> seals = new ArrayList<>();
        long first = -System.currentTimeMillis();
        for (String name : new String[]{teamName, teamName + "合同专用章", teamName + "财务专用章"}) {
            String id = State.newId();
            String img = "sdko/stamp/" + myId + "/" + id + ".png";
            ApiServer.oss.write(img, sealImage(teamName, name.substring(teamName.length())), "image/png");
            seals.add(Json.obj("tmplId", id, "userID", myId, "teamId", Json.str(t, "teamId"), "stampName", name,
                    "width", 40.0, "height", 40.0, "type", 2, "img", img, "addTime", time, "order", first + seals.size()));
        }
        ApiServer.state.tx(() -> seals.forEach(x -> ApiServer.state.table("sdkoStamps").add(Json.str(x, "tmplId"), x)));
        return null;
    }

    /** A round red seal: the team's name along the top arc, a star, and the seal's use below it. */
    private static byte[] sealImage(String teamName, String use) throws java.io.IOException {
        int size = 400;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new java.awt.Color(0xE0, 0x20, 0x20));
        g.setStroke(new java.awt.BasicStroke(12));
        g.drawOval(10, 10, size - 20, size - 20);
        java.awt.Polygon star = new java.awt.Polygon();
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? 60 : 24;
            double a = -Math.PI / 2 + i * Math.PI / 5;
            star.addPoint((int) (size / 2 + r * Math.cos(a)), (int) (size / 2 + r * Math.sin(a)));
        }
        g.fill(star);
        g.setFont(new java.awt.Font("Noto Sans CJK SC", java.awt.Font.BOLD, 44));
        int n = teamName.length();
        double span = Math.min(Math.PI * 1.3, n * 0.32);
        for (int i = 0; i < n; i++) {
            double a = -Math.PI / 2 - span / 2 + span * (i + 0.5) / n;
            java.awt.geom.AffineTransform keep = g.getTransform();
            g.translate(size / 2 + 145 * Math.cos(a), size / 2 + 145 * Math.sin(a));
            g.rotate(a + Math.PI / 2);
            String c = teamName.substring(i, i + 1);
            g.drawString(c, -g.getFontMetrics().stringWidth(c) / 2, 16);
            g.setTransform(keep);
        }
        if (!use.isEmpty()) {
            g.setFont(g.getFont().deriveFont(36f));
            g.drawString(use, (size - g.getFontMetrics().stringWidth(use)) / 2, 300);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- departments

    /** GET client/departments?teamId: {departmentList: [{id, name, departmentUserCount}]}. */
    Object departments(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.require("teamId"));
        memberOrRefuse(t, myId);
        JsonArray out = new JsonArray();
        for (JsonObject d : objs(t, "departments")) {
            out.add(Json.obj("id", Json.str(d, "id"), "name", Json.str(d, "name"), "departmentUserCount", arr(d, "userIds").size()));
        }
        return Json.obj("departmentList", out);
    }

    /** POST client/department: teamId, name (admins); names are unique in a team. */
    Object createDepartment(Request req) {
        String myId = req.userId();
        JsonObject t = team(req.require("teamId"));
        requireAdmin(t, myId);
        String name = req.require("name").trim();
        if (objs(t, "departments").stream().anyMatch(d -> name.equals(Json.str(d, "name")))) {
            throw ApiError.bad("部门名称已存在");
        }
        String id = String.valueOf(ApiServer.state.next("departmentId", 0));
        ApiServer.state.tx(() -> arr(t, "departments").add(Json.obj("id", id, "name", name, "userIds", new JsonArray())));
        return null;
    }

    Object renameDepartment(Request req) {
        String myId = req.userId();
        JsonObject[] td = department(req.require("departmentId"));
        requireAdmin(td[0], myId);
        String name = req.require("name").trim();
        ApiServer.state.tx(() -> td[1].addProperty("name", name));
        return null;
    }

    Object deleteDepartment(Request req) {
        String myId = req.userId();
        JsonObject[] td = department(req.require("departmentId"));
        requireAdmin(td[0], myId);
        ApiServer.state.tx(() -> arr(td[0], "departments").remove(td[1]));
        return null;
    }

    /** GET client/department/users?departmentId&showOutUser: its members and (showOutUser) the team's others. */
    Object departmentUsers(Request req) {
        String myId = req.userId();
        JsonObject[] td = department(req.require("departmentId"));
        memberOrRefuse(td[0], myId);
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonObject m : objs(td[0], "members")) {
            String id = Json.str(m, "userId");
            JsonObject u = ApiServer.state.user(id);
            JsonObject d = Json.obj("userId", id, "nickname", u == null ? "" : name(u), "headImgUrl", "",
                    "phone", Json.str(u, "phone"), "email", Json.str(u, "email"),
                    "realNameStatus", Json.integer(u, "personRealNameStatus", 0), "adminStatus", Json.bool(m, "admin"));
            if (arr(td[1], "userIds").contains(Json.tree(id))) {
                in.add(d);
            } else if ("true".equals(req.param("showOutUser"))) {
                out.add(d);
            }
        }
        return Json.obj("departmentUserList", in, "outDepartmentUserList", out);
    }

    /** POST client/department/user: departmentId, addUserId (a team member; one department each). */
    Object addDepartmentUser(Request req) {
        String myId = req.userId();
        JsonObject[] td = department(req.require("departmentId"));
        requireAdmin(td[0], myId);
        List<String> list = ids(req.require("addUserId"));
        ApiServer.state.tx(() -> {
            for (String id : list) {
                if (member(td[0], id) == null) {
                    throw ApiError.bad("该用户不是团队成员");
                }
                for (JsonObject d : objs(td[0], "departments")) {
                    arr(d, "userIds").remove(Json.tree(id));
                }
                arr(td[1], "userIds").add(id);
            }
        });
        return null;
    }

    Object removeDepartmentUser(Request req) {
        String myId = req.userId();
        JsonObject[] td = department(req.require("departmentId"));
        requireAdmin(td[0], myId);
        ApiServer.state.tx(() -> {
            for (String id : ids(req.require("removeUserId"))) {
                arr(td[1], "userIds").remove(Json.tree(id));
            }
        });
        return null;
    }
}
