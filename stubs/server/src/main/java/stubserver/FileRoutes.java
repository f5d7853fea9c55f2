// Stand-in for the app's own API server (which can't be had): the calls about files, sign flows and templates
// (FileApiService, FlowApiService, FileTemplateApiService and UserApiService's sign-link calls).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The files themselves are the app's Parse records ({@code fileList}: drafts, tab 1; To-others, tab 2; To-me,
 * tab 3; {@code filed}: finished files and folders), read and written with the master key, each with an ACL
 * for its owner's Parse user (and the role "administrators", as the app's own ACLs). A sign flow (sign link)
 * is kept in State's table "signLinks" (id -> link: files, attachments, signer steps, settings, status and
 * the Parse records it wrote); starting it moves the drafts into a To-others record for the sender and, step
 * by step, To-me records for the signers; once every step has signed (or the sender closes it) each party
 * gets a {@code filed} record. Signers are told over RabbitMQ ({@code workFlowId} = the numeric link id).
 * Templates: "flowTemplates" and "fileTemplates". Prices: one unit per file and signer ({@link #unitCoins}),
 * paid from the payer's "coins" (user record, or team record for a team) when the flow starts or, when the
 * signer pays, when the signer signs; what is left unsigned is refunded on revoke or close.
 */
public final class FileRoutes implements Router.Area {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");

    // fileList tabs (features/main/files/FileType)
    static final int TAB_DRAFT = 1;
    static final int TAB_OTHERS = 2;
    static final int TAB_SELF = 3;

    // signLinkStatus as the app reads it (SystemMessageViewModel): 1 signing, 2 ended unfinished, 3 finished
    static final int LINK_SIGNING = 1;
    static final int LINK_ENDED = 2;
    static final int LINK_FINISHED = 3;

    // a signer's status (SignDetailComponent): 1 to sign, 3 refused, 4 signed, 6 returned
    static final int SIGNER_WAITING = 1;
    static final int SIGNER_REFUSED = 3;
    static final int SIGNER_SIGNED = 4;
    static final int SIGNER_RETURNED = 6;

    // waitSignType of a record: 1 the sender's own, 2 a signer's, 3 a carbon copy
    static final int WAIT_SENDER = 1;
    static final int WAIT_SIGNER = 2;
    static final int WAIT_CC = 3;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sign-link-timer");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void register(Router r) {
        // HttpManager's base is https://BASE_DOMAIN/matrix/, and these services' paths begin "matrix/" or "client/".
        String m = Router.MATRIX + "matrix/";
        String c = Router.MATRIX + "client/";
        // files
        r.get(m + "file/search", this::search);
        r.post(m + "file/delete", this::deleteFiles);
        r.post(m + "filed/filename", this::renameFinished);
        r.post(m + "file/toTeam", this::migrate);
        r.post(m + "file/move", this::moveToFinished);
        r.post(m + "folder", this::createFolder);
        r.post(m + "folder/share", this::shareFolder);
        r.post(m + "folder/moveOutTeam", this::moveOutTeamFolder);
        r.post(m + "signLink/filed/copy", this::copyFinished);
        r.post(m + "file/download", this::downloadFile);
        r.post(m + "archive/file", this::archive);
        r.post(m + "attachment", this::previewAttachment);
        r.put(m + "file/pwd", this::updatePwd);
        r.post(m + "file/toFriend", this::shareToFriends);
        r.post(c + "email", this::sendEmail);
        r.put(c + "parse/{objectId}", this::upgradeOldObject);
        // sign links
        r.post(m + "signLink/coins", this::startCoins);
        r.post(m + "signLink", this::startSign);
        r.put(m + "signLink", this::closeSign);
        r.delete(m + "signLink/{signLinkId}", this::revoke);
        r.get(m + "signLink/detail/{signLinkId}", this::detail);
        r.post(m + "signLink/file/check", this::commitCheck);
        r.post(m + "signLink/file", this::commit);
        r.delete(m + "signLinkSignatory/{signLinkId}", this::reject);
        r.post(m + "urgeSign", this::urge);
        r.post(m + "signLink/expireDate", this::updateExpireDate);
        r.post(m + "signLink/timingSendTime", this::updateTimingSendTime);
        r.put(m + "expend/signLink/{signLinkId}", req -> expand(req, link(req.param("signLinkId"))));
        r.put(c + "expend/signLink/{objectId}", req -> expand(req, linkOfRecord(req.param("objectId"))));
        r.get(c + "expend/signLink/{objectId}", this::paymentInfo);
        r.get(c + "signLink/{objectId}", this::oldDetail4);
        r.get(c + "signLink/detail", req -> detail1(req, linkOfRecord(req.require("objectId")), req.param("objectId")));
        r.post(m + "sign/delete/record", this::deleteSignRecord);
        r.get(m + "get/back/workflow", this::backWorkflow);
        r.post(m + "back/workflow", this::returnSign);
        r.post(m + "signLinkUser", this::recentSigners);
        // flow templates
        r.get(m + "signLink/template/exist", this::flowTemplateExists);
        r.get(m + "signLink/template", this::flowTemplates);
        r.get(m + "signLink/template/detail", this::flowTemplateDetail);
        r.post(m + "signLink/template", this::createFlowTemplate);
        r.put(m + "signLink/template", this::updateFlowTemplate);
        r.delete(m + "signLink/template", this::deleteFlowTemplate);
        r.post(m + "signLink/template/share", this::shareFlowTemplate);
        // file templates
        r.post(m + "user/file", req -> createFileTemplate(req, null));
        r.post(m + "team/file", req -> createFileTemplate(req, req.require("teamId")));
        r.get(m + "user/file", req -> fileTemplates(req, null));
        r.get(m + "team/file", req -> fileTemplates(req, req.require("teamId")));
        r.get(m + "team/file/detail", this::teamFileTemplateDetail);
        r.put(m + "user/file", req -> updateFileTemplates(req, "delUserFileIds", "updateUserFileId"));
        r.put(m + "team/file", req -> updateFileTemplates(req, "delTeamFileIds", "updateTeamFileId"));
        r.post(m + "user/file/draft", req -> draftFromTemplate(req, req.require("userFileId")));
        r.post(m + "team/file/draft", req -> draftFromTemplate(req, req.require("teamFileId")));
        r.post(m + "user/file/copy", this::publishFileTemplate);

        // Timed flows start, and flows past their deadline end, on their own.
        timer.scheduleWithFixedDelay(this::tick, 15, 15, TimeUnit.SECONDS);
        timer.execute(FileRoutes::ensureSchema);
    }

    private static volatile boolean schemaReady;

    /** The fields the app's list queries name (ParseRepositoryImpl), also where records leave them out. */
    static void ensureSchema() {
        if (schemaReady) {
            return;
        }
        try {
            Map<String, String> common = new LinkedHashMap<>();
            for (String f : new String[]{"userId", "teamId", "signLinkId", "sequenceId", "fileName"}) {
                common.put(f, "String");
            }
            Map<String, String> fileList = new LinkedHashMap<>(common);
            fileList.put("filelistTabType", "Number");
            ApiServer.parse.ensureFields("fileList", fileList);
            Map<String, String> filed = new LinkedHashMap<>(common);
            filed.put("folder", "Boolean");
            filed.put("parentFolderId", "String");
            ApiServer.parse.ensureFields("filed", filed);
            schemaReady = true;
        } catch (RuntimeException e) {
            ApiServer.log("Parse schema of fileList/filed not checked yet: " + e.getMessage());
        }
    }

    // =====================================================================================================
    // helpers
    // =====================================================================================================

    static String now() {
        return LocalDateTime.now(ZONE).format(MINUTE);
    }

    static String minute(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE).format(MINUTE);
    }

    /** The end of a yyyy-MM-dd day, in ms. */
    static long endOfDay(String day) {
        return LocalDate.parse(day, DAY).plusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli() - 1000;
    }

    static String nick(JsonObject user) {
        String n = Json.str(user, "nickName");
        return n == null ? "" : n;
    }

    static String head(JsonObject user) {
        String h = Json.str(user, "headImageUrl");
        return h == null ? "" : h;
    }

    static JsonObject user(String userId) {
        return userId == null ? null : ApiServer.state.user(userId);
    }

    /** The Parse ACL giving these users (and the administrators role) read and write. */
    static JsonObject acl(Iterable<String> userIds) {
        JsonObject acl = new JsonObject();
        for (String id : userIds) {
            JsonObject u = user(id);
            if (u == null) {
                continue;
            }
            if (Json.str(u, "parseObjectId") == null) {
                AccountRoutes.parseSession(u);
            }
            acl.add(Json.str(u, "parseObjectId"), Json.obj("read", true, "write", true));
        }
        acl.add("role:administrators", Json.obj("read", true, "write", true));
        return acl;
    }

    static JsonObject acl(String userId) {
        return acl(List.of(userId));
    }

    /** "https://host/a/b.pdf" or "a/b.pdf" -> "a/b.pdf" (the object key). */
    static String ossKey(String url) {
        if (url == null) {
            return null;
        }
        String u = url;
        if (u.startsWith("https://") || u.startsWith("http://")) {
            int slash = u.indexOf('/', u.indexOf("//") + 2);
            u = slash < 0 ? "" : u.substring(slash + 1);
        }
        int q = u.indexOf('?');
        return q < 0 ? u : u.substring(0, q);
    }

    static String absolute(String key) {
        return key == null || key.startsWith("https://") ? key : "https://" + ApiServer.setting("STUB_DOWNLOAD_DOMAIN", "localhost") + "/" + key;
    }

    static String bucket() {
        return ApiServer.setting("STUB_OSS_BUCKET", "wellsign-local");
    }

    static JsonArray array(String json, String what) {
        if (json == null || json.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement e = Json.parse(json);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw ApiError.bad(what + " 格式不正确");
    }

    static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList != null) {
            for (String s : commaList.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /** The Parse record of cls that the caller owns, else refused. */
    static JsonObject ownRecord(String cls, String objectId, String userId) {
        JsonObject o = objectId == null ? null : ApiServer.parse.get(cls, objectId);
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        if (!userId.equals(Json.str(o, "userId"))) {
            throw ApiError.bad("无权操作该文件");
        }
        return o;
    }

    /** A team the user is a member of, else refused. */
    static JsonObject team(String teamId, String userId) {
        for (JsonObject t : AccountRoutes.teamsOf(userId)) {
            if (teamId.equals(Json.str(t, "teamId"))) {
                return t;
            }
        }
        throw ApiError.bad("你不是该团队成员");
    }

    static boolean isTeamAdmin(JsonObject team, String userId) {
        return userId.equals(Json.str(team, "adminUserId"));
    }

    /** One file of a record, as its fileInfoList entries and the app's Attachment read it. */
    static JsonObject fileInfo(JsonObject record) {
        JsonObject f = new JsonObject();
        f.addProperty("_id", Json.str(record, "objectId"));
        f.addProperty("cn", Json.str(record, "className") == null ? "fileList" : Json.str(record, "className"));
        for (String k : new String[]{"fileName", "ossUrl", "originUrl", "sequenceId", "bucketName", "pwd", "ePwd"}) {
            if (Json.str(record, k) != null) {
                f.addProperty(k, Json.str(record, k));
            }
        }
        for (String k : new String[]{"buildNo", "savedBuildNo", "boxModeNumber", "boxModeType"}) {
            if (record.has(k) && !record.get(k).isJsonNull()) {
                f.addProperty(k, Json.integer(record, k, 0));
            }
        }
        if (Json.str(f, "bucketName") == null) {
            f.addProperty("bucketName", bucket());
        }
        return f;
    }

    /** The files of a record: its fileInfoList, or the record itself as one file. */
    static List<JsonObject> filesOf(JsonObject record) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray list = record.has("fileInfoList") && record.get("fileInfoList").isJsonArray() ? record.getAsJsonArray("fileInfoList") : null;
        if (list != null && list.size() > 0) {
            for (JsonElement e : list) {
                out.add(e.getAsJsonObject());
            }
        } else {
            out.add(fileInfo(record));
        }
        return out;
    }

    /** Copies an object to a new key beside it; the new key. */
    static String copyObject(String key, String folder) throws IOException {
        byte[] data = key == null ? null : ApiServer.oss.read(key);
        if (data == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在: " + key);
        }
        String ext = key.contains(".") ? key.substring(key.lastIndexOf('.')) : "";
        String copy = "wellsign/" + folder + "/" + LocalDate.now(ZONE).format(COMPACT) + "/" + State.newId().substring(0, 10) + "/"
                + State.newId().substring(0, 6) + ext;
        ApiServer.oss.write(copy, data, Json.str(ApiServer.oss.meta(key), "contentType"));
        return copy;
    }

    /** A new draft (fileList, tab 1) of the user, as the app's own import saves one (ExternalDocuments). */
    static JsonObject createDraft(String userId, String teamId, String fileName, String ossKey, String sequenceId, JsonObject from) {
        JsonObject d = Json.obj("userId", userId, "filelistTabType", TAB_DRAFT, "fileName", fileName,
                "ossUrl", absolute(ossKey), "originUrl", absolute(ossKey), "sequenceId", sequenceId, "signStatus", 1,
                "buildNo", 0, "savedBuildNo", 0, "paid", false, "payStatus", 1, "bucketName", bucket(), "convPDFstatus", 1);
        if (teamId != null && !teamId.isEmpty()) {
            d.addProperty("teamId", teamId);
        }
        JsonObject meta = ApiServer.oss.meta(ossKey);
        if (meta != null) {
            d.addProperty("fileSize", Json.number(meta, "size", 0));
        }
        if (from != null) {
            for (String k : new String[]{"pwd", "ePwd", "caSigned", "fileSource"}) {
                if (from.has(k) && !from.get(k).isJsonNull()) {
                    d.add(k, from.get(k));
                }
            }
        }
        d.add("ACL", acl(userId));
        JsonObject created = ApiServer.parse.create("fileList", d);
        d.addProperty("objectId", Json.str(created, "objectId"));
        return d;
    }

    // =====================================================================================================
    // files
    // =====================================================================================================

    /**
     * file/search: tabType 0 all lists, 1 drafts, 2 sent (To-others), 3 received (To-me), 4 finished (of
     * teamUserId in teamId when given); key matches a name or a file name, case-insensitively.
     */
    Object search(Request req) {
        String me = req.userId();
        int tab = req.intParam("tabType", 0);
        String key = req.param("key", "").trim().toLowerCase(Locale.ROOT);
        int pageCount = Math.max(1, req.intParam("pageCount", 3));
        int page = Math.max(1, req.intParam("page", 1));
        String teamId = req.param("teamId");
        String teamUserId = req.param("teamUserId");
        if (teamUserId != null && !teamUserId.isEmpty()) {
            team(teamId == null ? "" : teamId, me);
        }
        JsonObject out = new JsonObject();
        String[][] lists = {{"1", "draftFileList", "draftMore"}, {"2", "sendFileList", "sendMore"},
                {"3", "receiveFileList", "receiveMore"}, {"4", "completeFileList", "completeMore"}};
        for (String[] l : lists) {
            int t = Integer.parseInt(l[0]);
            if (tab != 0 && tab != t) {
                continue;
            }
            JsonObject where = new JsonObject();
            String owner = t == 4 && teamUserId != null && !teamUserId.isEmpty() ? teamUserId : me;
            where.addProperty("userId", owner);
            if (teamId != null && !teamId.isEmpty()) {
                where.addProperty("teamId", teamId);
            } else {
                where.add("teamId", Json.obj("$exists", false));
            }
            if (t == 4) {
                where.add("folder", Json.obj("$ne", true));
            } else {
                where.addProperty("filelistTabType", t);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : ApiServer.parse.query(t == 4 ? "filed" : "fileList", where)) {
                if (matches(o, key)) {
                    found.add(o);
                }
            }
            found.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Json.str(o, "updatedAt"))).reversed());
            JsonArray items = new JsonArray();
            int from = (page - 1) * pageCount;
            for (int i = from; i < Math.min(found.size(), from + pageCount); i++) {
                items.add(resultObject(found.get(i), t));
            }
            out.add(l[1], items);
            out.addProperty(l[2], found.size() > from + pageCount ? 1 : 0);
        }
        out.addProperty("webMore", 0);
        out.add("webSearchFileInfoList", new JsonArray());
        return out;
    }

    private static boolean matches(JsonObject o, String key) {
        if (key.isEmpty()) {
            return true;
        }
        List<String> texts = new ArrayList<>();
        texts.add(Json.str(o, "name"));
        texts.add(Json.str(o, "fileName"));
        for (JsonObject f : filesOf(o)) {
            texts.add(Json.str(f, "fileName"));
        }
        for (String s : texts) {
            if (s != null && s.toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** features/main/files/ResultObject. */
    private static JsonObject resultObject(JsonObject o, int tab) {
        List<JsonObject> files = filesOf(o);
        JsonArray web = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject f : files) {
            web.add(Json.obj("buildNo", Json.integer(f, "buildNo", 0), "fileName", Json.str(f, "fileName"),
                    "ossUrl", Json.str(f, "ossUrl"), "sequenceId", Json.str(f, "sequenceId")));
            names.add(Json.str(f, "fileName"));
        }
        String updated = Json.str(o, "updatedAt");
        String updatedStr = updated == null ? "" : minute(Instant.parse(updated).toEpochMilli());
        boolean flow = Json.str(o, "signLinkId") != null;
        return Json.obj("listTab", tab, "name", flow ? Json.str(o, "name") : Json.str(o, "fileName"),
                "objectId", Json.str(o, "objectId"), "sendUserName", Json.str(o, "fromUserName"),
                "signerUserName", Json.str(o, "signerName"),
                "content", flow ? String.join("、", names) : "更新于 " + updatedStr,
                "updateTime", updated, "updateTimeStr", updatedStr, "webFileInfoList", web);
    }

    /** file/delete: fileStr [{oi, si}] of finished files (filed) or folders the caller owns. */
    Object deleteFiles(Request req) {
        String me = req.userId();
        JsonArray list = array(req.require("fileStr"), "fileStr");
        int deleted = 0;
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            String objectId = Json.str(item, "oi");
            JsonObject o = ApiServer.parse.get("filed", objectId);
            if (o == null) {
                o = ApiServer.parse.get("fileList", objectId);
                if (o == null) {
                    continue;
                }
                o.addProperty("className", "fileList");
            } else {
                o.addProperty("className", "filed");
            }
            if (!me.equals(Json.str(o, "userId"))) {
                throw ApiError.bad("无权删除该文件");
            }
            String cls = Json.str(o, "className");
            String si = Json.str(item, "si");
            List<JsonObject> files = filesOf(o);
            if (si != null && files.size() > 1) {
                // one file of several: the record keeps the others
                JsonArray rest = new JsonArray();
                for (JsonObject f : files) {
                    if (!si.equals(Json.str(f, "sequenceId"))) {
                        rest.add(f);
                    }
                }
                if (rest.size() > 0) {
                    ApiServer.parse.update(cls, objectId, Json.obj("fileInfoList", rest));
                    deleted++;
                    continue;
                }
            }
            if ("filed".equals(cls) && Json.bool(o, "folder")) {
                deleteFolderTree(objectId);
            }
            ApiServer.parse.delete(cls, objectId);
            deleted++;
        }
        if (deleted == 0 && list.size() > 0) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        return null;
    }

    private static void deleteFolderTree(String folderId) {
        for (JsonObject child : ApiServer.parse.query("filed", Json.obj("parentFolderId", folderId))) {
            if (Json.bool(child, "folder")) {
                deleteFolderTree(Json.str(child, "objectId"));
            }
            ApiServer.parse.delete("filed", Json.str(child, "objectId"));
        }
    }

    /** filed/filename: objectId, sequenceId, filename of a finished file the caller owns. */
    Object renameFinished(Request req) {
        String me = req.userId();
        String name = req.require("filename").trim();
        checkFileName(name);
        JsonObject o = ownRecord("filed", req.require("objectId"), me);
        String si = req.require("sequenceId");
        JsonObject change = new JsonObject();
        if (o.has("fileInfoList") && o.getAsJsonArray("fileInfoList").size() > 0) {
            JsonArray list = o.getAsJsonArray("fileInfoList").deepCopy();
            boolean found = false;
            for (JsonElement e : list) {
                if (si.equals(Json.str(e.getAsJsonObject(), "sequenceId"))) {
                    e.getAsJsonObject().addProperty("fileName", name);
                    found = true;
                }
            }
            if (!found) {
                throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
            }
            change.add("fileInfoList", list);
        }
        if (si.equals(Json.str(o, "sequenceId")) || !change.has("fileInfoList")) {
            change.addProperty("fileName", name);
        }
        ApiServer.parse.update("filed", Json.str(o, "objectId"), change);
        return null;
    }

    static void checkFileName(String name) {
        if (name.isEmpty()) {
            throw ApiError.bad("文件名不能为空");
        }
        if (name.length() >= 85 || name.matches(".*[\\\\/:*?\"<>|&%].*")) {
            throw ApiError.bad("文件名不能包含特殊字符");
        }
    }

    /** file/toTeam: objectIds of drafts (tabType 1) or finished files (4) the caller owns go to teamId. */
    Object migrate(Request req) {
        String me = req.userId();
        String teamId = req.require("teamId");
        team(teamId, me);
        String cls = req.intParam("tabType", 1) == 4 ? "filed" : "fileList";
        List<String> objectIds = ids(req.require("objectIds"));
        if (objectIds.isEmpty()) {
            throw ApiError.bad("请选择要迁移的文件");
        }
        for (String id : objectIds) {
            ownRecord(cls, id, me);
        }
        for (String id : objectIds) {
            ApiServer.parse.update(cls, id, Json.obj("teamId", teamId));
        }
        return null;
    }

    /** file/move: drafts (objectIds) become finished files, in folderId or at the top; teamId the identity. */
    Object moveToFinished(Request req) {
        String me = req.userId();
        String folderId = emptyToNull(req.param("folderId"));
        String teamId = emptyToNull(req.param("teamId"));
        JsonObject team = teamId == null ? null : team(teamId, me);
        JsonObject folder = folderId == null ? null : ApiServer.parse.get("filed", folderId);
        if (folderId != null && (folder == null || !Json.bool(folder, "folder"))) {
            throw new ApiError(ApiError.NOT_FOUND, "文件夹不存在");
        }
        List<String> objectIds = ids(req.require("objectIds"));
        List<JsonObject> drafts = new ArrayList<>();
        for (String id : objectIds) {
            JsonObject d = ownRecord("fileList", id, me);
            if (Json.integer(d, "filelistTabType", TAB_DRAFT) != TAB_DRAFT) {
                throw ApiError.bad("只能移动草稿箱的文件");
            }
            drafts.add(d);
        }
        for (JsonObject d : drafts) {
            JsonObject f = d.deepCopy();
            for (String k : new String[]{"objectId", "createdAt", "updatedAt", "filelistTabType", "ACL"}) {
                f.remove(k);
            }
            f.addProperty("signStatus", 2);
            f.addProperty("folder", false);
            if (teamId != null) {
                f.addProperty("teamId", teamId);
            }
            if (folder != null) {
                f.addProperty("parentFolderId", folderId);
                f.addProperty("shareFolder", Json.bool(folder, "shareFolder"));
                if (folder.has("shareList")) {
                    f.add("shareList", folder.get("shareList"));
                }
                f.add("ACL", folder.has("ACL") ? folder.get("ACL") : acl(me));
            } else {
                f.add("ACL", acl(me));
            }
            ApiServer.parse.create("filed", f);
            ApiServer.parse.delete("fileList", Json.str(d, "objectId"));
        }
        if (team != null) {
            // the team's readers (its Parse user, whose session reads the members' lists) see the moved files at once
            TeamRoutes.shareTeamFiles(team, me);
        }
        return null;
    }

    static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    /** folder: folderName, parentFolderId, teamId; a name its siblings already have is refused. */
    Object createFolder(Request req) {
        String me = req.userId();
        String name = req.require("folderName").trim();
        checkFileName(name);
        String parent = emptyToNull(req.param("parentFolderId"));
        String teamId = emptyToNull(req.param("teamId"));
        if (teamId != null) {
            team(teamId, me);
        }
        JsonObject parentFolder = null;
        if (parent != null) {
            parentFolder = ApiServer.parse.get("filed", parent);
            if (parentFolder == null || !Json.bool(parentFolder, "folder")) {
                throw new ApiError(ApiError.NOT_FOUND, "上级文件夹不存在");
            }
        }
        JsonObject where = Json.obj("folder", true, "fileName", name);
        where.add("parentFolderId", parent == null ? Json.obj("$exists", false) : Json.tree(parent));
        where.add("teamId", teamId == null ? Json.obj("$exists", false) : Json.tree(teamId));
        if (parent == null) {
            where.addProperty("userId", me);
        }
        if (!ApiServer.parse.query("filed", where).isEmpty()) {
            throw ApiError.bad(name + "已被占用，请使用其它名称");
        }
        JsonObject f = Json.obj("folder", true, "fileName", name, "userId", me, "shareFolder",
                parentFolder != null && Json.bool(parentFolder, "shareFolder"));
        if (parent != null) {
            f.addProperty("parentFolderId", parent);
            if (parentFolder.has("shareList")) {
                f.add("shareList", parentFolder.get("shareList"));
            }
        }
        if (teamId != null) {
            f.addProperty("teamId", teamId);
        }
        f.add("ACL", parentFolder != null && parentFolder.has("ACL") ? parentFolder.get("ACL") : acl(me));
        JsonObject created = ApiServer.parse.create("filed", f);
        return Json.obj("objectId", Json.str(created, "objectId"));
    }

    /**
     * folder/share: parentFolderId (a folder the caller owns), shareUsers and deleteUsers (user ids): the
     * folder and everything in it get the users in shareList and in their ACL.
     */
    Object shareFolder(Request req) {
        String me = req.userId();
        JsonObject folder = ownRecord("filed", req.require("parentFolderId"), me);
        if (!Json.bool(folder, "folder")) {
            throw ApiError.bad("只能共享文件夹");
        }
        JsonObject shareList = folder.has("shareList") && folder.get("shareList").isJsonObject()
                ? folder.getAsJsonObject("shareList").deepCopy() : new JsonObject();
        for (String id : ids(req.param("shareUsers"))) {
            JsonObject u = user(id);
            if (u == null) {
                throw new ApiError(ApiError.NOT_FOUND, "用户不存在: " + id);
            }
            if (!id.equals(me)) {
                shareList.addProperty(id, nick(u));
            }
        }
        for (String id : ids(req.param("deleteUsers"))) {
            shareList.remove(id);
        }
        List<String> readers = new ArrayList<>();
        readers.add(me);
        readers.addAll(shareList.keySet());
        JsonObject change = Json.obj("shareList", shareList, "shareFolder", shareList.size() > 0, "ACL", acl(readers));
        applyToTree(Json.str(folder, "objectId"), change);
        return null;
    }

    private static void applyToTree(String folderId, JsonObject change) {
        ApiServer.parse.update("filed", folderId, change);
        for (JsonObject child : ApiServer.parse.query("filed", Json.obj("parentFolderId", folderId))) {
            if (Json.bool(child, "folder")) {
                applyToTree(Json.str(child, "objectId"), change);
            } else {
                ApiServer.parse.update("filed", Json.str(child, "objectId"), change);
            }
        }
    }

    /** folder/moveOutTeam: folderId, teamId: the team folder (the caller's, or any as the admin) leaves the team. */
    Object moveOutTeamFolder(Request req) {
        String me = req.userId();
        String teamId = req.require("teamId");
        JsonObject team = team(teamId, me);
        JsonObject folder = ApiServer.parse.get("filed", req.require("folderId"));
        if (folder == null || !teamId.equals(Json.str(folder, "teamId"))) {
            throw new ApiError(ApiError.NOT_FOUND, "文件夹不存在");
        }
        if (!me.equals(Json.str(folder, "userId")) && !isTeamAdmin(team, me)) {
            throw ApiError.bad("无权操作该文件夹");
        }
        applyToTree(Json.str(folder, "objectId"), Json.obj("teamId", Json.obj("__op", "Delete")));
        return null;
    }

    /** signLink/filed/copy: fileInfo [{objectId, sequenceId}] of finished files -> drafts; {sequenceId: new objectId}. */
    Object copyFinished(Request req) throws IOException {
        String me = req.userId();
        JsonObject out = new JsonObject();
        for (JsonElement e : array(req.require("fileInfo"), "fileInfo")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = ApiServer.parse.get("filed", Json.str(item, "objectId"));
            if (o == null) {
                throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
            }
            checkReadable(o, me);
            String si = Json.str(item, "sequenceId");
            JsonObject file = null;
            for (JsonObject f : filesOf(o)) {
                if (si == null || si.equals(Json.str(f, "sequenceId"))) {
                    file = f;
                    break;
                }
            }
            if (file == null) {
                throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
            }
            String key = copyObject(ossKey(Json.str(file, "ossUrl")), "file");
            String teamId = IdentityTeam.of(req, me);
            JsonObject d = createDraft(me, teamId, Json.str(file, "fileName"), key, State.newId(), o);
            out.addProperty(si == null ? Json.str(file, "sequenceId") : si, Json.str(d, "objectId"));
        }
        return out;
    }

    /** The caller may read a record it owns, or one shared with it. */
    static void checkReadable(JsonObject o, String me) {
        if (me.equals(Json.str(o, "userId"))) {
            return;
        }
        JsonObject share = o.has("shareList") && o.get("shareList").isJsonObject() ? o.getAsJsonObject("shareList") : null;
        if (share != null && share.has(me)) {
            return;
        }
        String teamId = Json.str(o, "teamId");
        if (teamId != null) {
            for (JsonObject t : AccountRoutes.teamsOf(me)) {
                if (teamId.equals(Json.str(t, "teamId"))) {
                    return;
                }
            }
        }
        throw ApiError.bad("无权查看该文件");
    }

    /** The team of a request's teamId, if the caller is in it. */
    static final class IdentityTeam {
        static String of(Request req, String me) {
            String teamId = emptyToNull(req.param("teamId"));
            if (teamId != null) {
                team(teamId, me);
            }
            return teamId;
        }
    }

    /** A record of any of the file classes by objectId (className added), or null. */
    static JsonObject anyRecord(String objectId) {
        for (String cls : new String[]{"fileList", "filed"}) {
            JsonObject o = objectId == null ? null : ApiServer.parse.get(cls, objectId);
            if (o != null) {
                o.addProperty("className", cls);
                return o;
            }
        }
        return null;
    }

    /** file/download: objectId of a file the caller may read -> its object (OthersSignFileDownloadInfo). */
    Object downloadFile(Request req) {
        String me = req.userId();
        JsonObject o = anyRecord(req.require("objectId"));
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        checkReadable(o, me);
        checkDownloadPermit(o, me);
        JsonObject f = filesOf(o).get(0);
        String key = ossKey(Json.str(f, "ossUrl"));
        JsonObject meta = ApiServer.oss.meta(key);
        if (meta == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        return Json.obj("fileName", Json.str(f, "fileName"), "fileSize", Json.number(meta, "size", 0), "ossPath", key);
    }

    static void checkDownloadPermit(JsonObject o, String me) {
        if (o.has("downLoadPermit") && !Json.bool(o, "downLoadPermit") && !me.equals(Json.str(o, "fromUserId"))) {
            throw ApiError.bad("发起人未允许下载该文件");
        }
    }

    /** archive/file: fileInfo [{objectId, sequenceId}], listTab, title: the files in one zip object. */
    Object archive(Request req) throws IOException {
        String me = req.userId();
        JsonArray items = array(req.require("fileInfo"), "fileInfo");
        if (items.size() == 0) {
            throw ApiError.bad("请选择文件");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Set<String> names = new LinkedHashSet<>();
        String first = null;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject o = anyRecord(Json.str(item, "objectId"));
                if (o == null) {
                    throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
                }
                checkReadable(o, me);
                checkDownloadPermit(o, me);
                for (JsonObject f : filesOf(o)) {
                    String si = Json.str(item, "sequenceId");
                    if (si != null && !si.equals(Json.str(f, "sequenceId"))) {
                        continue;
                    }
                    byte[] data = ApiServer.oss.read(ossKey(Json.str(f, "ossUrl")));
                    if (data == null) {
                        throw new ApiError(ApiError.NOT_FOUND, "文件不存在: " + Json.str(f, "fileName"));
                    }
                    String name = Json.str(f, "fileName") + ".pdf";
                    for (int i = 2; !names.add(name); i++) {
                        name = Json.str(f, "fileName") + "(" + i + ").pdf";
                    }
                    first = first == null ? Json.str(f, "fileName") : first;
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(data);
                    zip.closeEntry();
                }
            }
        }
        String title = req.param("title");
        String fileName = title != null && !title.isEmpty() ? title : first + "_等" + names.size() + "个文件";
        String key = "wellsign/archive/" + LocalDate.now(ZONE).format(COMPACT) + "/" + State.newId().substring(0, 10) + ".zip";
        ApiServer.oss.write(key, bytes.toByteArray(), "application/zip");
        return Json.obj("fileName", fileName, "fileSize", bytes.size(), "ossPath", key);
    }

    /** attachment: url of a stored object -> the address it is previewed at (pictures and PDFs as they are). */
    Object previewAttachment(Request req) {
        req.userId();
        String key = ossKey(req.require("url"));
        if (ApiServer.oss.meta(key) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "附件不存在");
        }
        return Json.obj("previewUrl", absolute(key));
    }

    /** file/pwd: signLinkId, sequenceId, pwd: the file's password, on the flow and every party's record. */
    Object updatePwd(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireParty(link, me);
        String si = req.require("sequenceId");
        String pwd = req.require("pwd");
        JsonObject file = null;
        for (JsonElement e : link.getAsJsonArray("files")) {
            if (si.equals(Json.str(e.getAsJsonObject(), "sequenceId"))) {
                file = e.getAsJsonObject();
            }
        }
        if (file == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不属于该签署");
        }
        JsonObject f = file;
        ApiServer.state.tx(() -> f.addProperty("pwd", pwd));
        syncRecords(link);
        return null;
    }

    /**
     * file/toFriend: fileInfo [{objectId, sequenceId}], userIds: each user gets the file among its finished
     * files (fileSource 6, "分享"); listTab 1 a finished file, 0 a draft.
     */
    Object shareToFriends(Request req) {
        String me = req.userId();
        JsonObject sender = req.user();
        List<String> to = ids(req.require("userIds"));
        if (to.isEmpty()) {
            throw ApiError.bad("请选择联系人");
        }
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement e : array(req.require("fileInfo"), "fileInfo")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = anyRecord(Json.str(item, "objectId"));
            if (o == null) {
                throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
            }
            checkReadable(o, me);
            for (JsonObject f : filesOf(o)) {
                if (Json.str(item, "sequenceId") == null || Json.str(item, "sequenceId").equals(Json.str(f, "sequenceId"))) {
                    files.add(f);
                }
            }
        }
        for (String id : to) {
            if (user(id) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "用户不存在: " + id);
            }
        }
        for (String id : to) {
            for (JsonObject f : files) {
                ApiServer.parse.create("filed", shareRecord(id, f, sender));
            }
        }
        return null;
    }

    /** The finished record (fileSource 6, "分享") of file f that sender gives user id. */
    static JsonObject shareRecord(String id, JsonObject f, JsonObject sender) {
        return Json.obj("userId", id, "fileName", Json.str(f, "fileName"), "ossUrl", Json.str(f, "ossUrl"),
                "originUrl", Json.str(f, "originUrl") == null ? Json.str(f, "ossUrl") : Json.str(f, "originUrl"),
                "sequenceId", Json.str(f, "sequenceId"), "bucketName", Json.str(f, "bucketName"), "fileSource", 6,
                "fromUserId", Json.str(sender, "userId"), "fromUserName", nick(sender), "fromHeadUrl", head(sender), "signStatus", 2,
                "folder", false, "readStatus", 0, "ACL", acl(id));
    }

    /** client/email: sendEmail, fileUrl, fileName: the mail a real mail service would send is written to the log. */
    Object sendEmail(Request req) {
        JsonObject u = req.user();
        String to = req.require("sendEmail");
        for (String a : to.split("[,;]")) {
            if (!a.trim().matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
                throw ApiError.bad("邮箱格式不正确");
            }
        }
        String key = ossKey(req.require("fileUrl"));
        if (ApiServer.oss.meta(key) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        ApiServer.log("E-MAIL to " + to + " from " + nick(u) + ": " + req.param("fileName", "") + " " + absolute(key));
        return null;
    }

    /** client/parse/{objectId}?className: an older version's record (oldFileSource 1) becomes a current one. */
    Object upgradeOldObject(Request req) {
        String me = req.userId();
        String cls = req.require("className");
        if (!"filed".equals(cls) && !"fileList".equals(cls)) {
            throw ApiError.bad("不支持的类型 " + cls);
        }
        JsonObject o = ApiServer.parse.get(cls, req.require("objectId"));
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
        }
        checkReadable(o, me);
        if (Json.integer(o, "oldFileSource", 0) != 1) {
            return null;
        }
        JsonObject change = Json.obj("oldFileSource", 0);
        if (Json.str(o, "bucketName") == null) {
            change.addProperty("bucketName", bucket());
        }
        if (Json.str(o, "originUrl") == null && Json.str(o, "ossUrl") != null) {
            change.addProperty("originUrl", Json.str(o, "ossUrl"));
        }
        ApiServer.parse.update(cls, Json.str(o, "objectId"), change);
        return null;
    }

    // =====================================================================================================
    // sign links: state, records, notices
    // =====================================================================================================

    static JsonObject link(String signLinkId) {
        JsonObject l = signLinkId == null ? null : ApiServer.state.get("signLinks", signLinkId);
        if (l == null) {
            throw new ApiError(ApiError.NOT_FOUND, "签署不存在");
        }
        return l;
    }

    /** The link that wrote the Parse record objectId (any party's), else refused. */
    static JsonObject linkOfRecord(String objectId) {
        JsonObject found = ApiServer.state.find("signLinks", l -> {
            for (String[] r : records(l)) {
                if (r[1].equals(objectId)) {
                    return true;
                }
            }
            return false;
        });
        if (found == null) {
            throw new ApiError(ApiError.NOT_FOUND, "签署不存在");
        }
        return found;
    }

    /** [className, objectId] of every Parse record the link wrote that is still there. */
    static List<String[]> records(JsonObject link) {
        List<String[]> out = new ArrayList<>();
        if (Json.str(link, "senderRecord") != null) {
            out.add(new String[]{"fileList", Json.str(link, "senderRecord")});
        }
        for (String table : new String[]{"records", "filed"}) {
            JsonObject m = link.getAsJsonObject(table);
            if (m != null) {
                for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                    out.add(new String[]{"records".equals(table) ? "fileList" : "filed", e.getValue().getAsString()});
                }
            }
        }
        return out;
    }

    static List<JsonObject> signatories(JsonObject link) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement step : link.getAsJsonArray("steps")) {
            for (JsonElement s : step.getAsJsonArray()) {
                out.add(s.getAsJsonObject());
            }
        }
        return out;
    }

    /** The signatories of the current step (1-based "step"); empty once every step is done. */
    static List<JsonObject> currentStep(JsonObject link) {
        int step = Json.integer(link, "step", 1);
        JsonArray steps = link.getAsJsonArray("steps");
        List<JsonObject> out = new ArrayList<>();
        if (step >= 1 && step <= steps.size()) {
            for (JsonElement s : steps.get(step - 1).getAsJsonArray()) {
                out.add(s.getAsJsonObject());
            }
        }
        return out;
    }

    /** The caller's waiting signatory entry in the current step, or null. */
    static JsonObject waitingSignatory(JsonObject link, String userId) {
        for (JsonObject s : currentStep(link)) {
            if (userId.equals(Json.str(s, "userId")) && Json.integer(s, "status", 0) != SIGNER_SIGNED) {
                return s;
            }
        }
        return null;
    }

    static boolean isSender(JsonObject link, String userId) {
        return userId.equals(Json.str(link, "sendUserId"));
    }

    static void requireSender(JsonObject link, String userId) {
        if (!isSender(link, userId)) {
            throw ApiError.bad("只有发起人可以操作");
        }
    }

    static boolean isParty(JsonObject link, String userId) {
        if (isSender(link, userId)) {
            return true;
        }
        for (JsonObject s : signatories(link)) {
            if (userId.equals(Json.str(s, "userId"))) {
                return true;
            }
        }
        for (JsonElement c : link.getAsJsonArray("cc")) {
            if (userId.equals(Json.str(c.getAsJsonObject(), "userId"))) {
                return true;
            }
        }
        return false;
    }

    static void requireParty(JsonObject link, String userId) {
        if (!isParty(link, userId)) {
            throw ApiError.bad("无权查看该签署");
        }
    }

    /** The link is still being signed (ending it first if its deadline has passed), else refused. */
    static void requireSigning(JsonObject link) {
        expireIfDue(link);
        int status = Json.integer(link, "status", LINK_SIGNING);
        if (status != LINK_SIGNING) {
            String reason = Json.str(link, "endReason");
            throw ApiError.bad("expired".equals(reason) ? "签署已过期" : "revoked".equals(reason) ? "签署已撤销"
                    : "refused".equals(reason) ? "签署已被拒绝" : "签署已结束");
        }
    }

    /** Signers a flow is priced for: every signer but the sender itself, WeChat signers by their count. */
    static int pricedSigners(JsonObject link) {
        int n = 0;
        for (JsonObject s : signatories(link)) {
            if (Json.integer(s, "type", 1) == 3) {
                n += Json.integer(s, "wxUserCount", 0);
            } else if (!isSender(link, String.valueOf(Json.str(s, "userId")))) {
                n++;
            }
        }
        return n;
    }

    static int unsignedPricedSigners(JsonObject link) {
        int n = 0;
        for (JsonObject s : signatories(link)) {
            if (Json.integer(s, "type", 1) == 3) {
                n += Math.max(0, Json.integer(s, "wxUserCount", 0) - Json.integer(s, "wxSigned", 0));
            } else if (!isSender(link, String.valueOf(Json.str(s, "userId"))) && Json.integer(s, "status", 0) != SIGNER_SIGNED) {
                n++;
            }
        }
        return n;
    }

    /** One unit per file and signer; a real-name (CA) flow costs two. */
    static int unitCoins(boolean raSign) {
        return raSign ? 2 : 1;
    }

    /** What the payer gets back if the flow ended now: the part still unsigned, at most what was paid. */
    static int refundable(JsonObject link) {
        if (!Json.bool(link, "sendUserPay") || Json.integer(link, "status", LINK_SIGNING) != LINK_SIGNING) {
            return 0;
        }
        int due = unitCoins(Json.bool(link, "raSign")) * link.getAsJsonArray("files").size() * unsignedPricedSigners(link);
        return Math.min(due, Json.integer(link, "paidCoins", 0) - Json.integer(link, "refunded", 0));
    }

    /** Takes coins from a team (teamId) or a user, else refused. Call inside a tx. */
    static void charge(String userId, String teamId, int coins) {
        if (coins <= 0) {
            return;
        }
        JsonObject account = teamId == null ? user(userId) : team(teamId, userId);
        int have = Json.integer(account, "coins", 0);
        if (have < coins) {
            throw ApiError.bad((teamId == null ? "余额不足" : "团队余额不足") + "，需要 " + coins + " 份，剩余 " + have + " 份");
        }
        account.addProperty("coins", have - coins);
    }

    static void refund(JsonObject link, int coins) {
        if (coins <= 0) {
            return;
        }
        String teamId = Json.str(link, "payTeamId");
        JsonObject account = teamId == null ? user(Json.str(link, "payUserId")) : ApiServer.state.find("teams", t -> teamId.equals(Json.str(t, "teamId")));
        if (account != null) {
            account.addProperty("coins", Json.integer(account, "coins", 0) + coins);
        }
        link.addProperty("refunded", Json.integer(link, "refunded", 0) + coins);
    }

    /** Tells a user about the flow, in the shape RabbitMQMessageDispatcher reads (a workflow notice). */
    static void tell(String userId, JsonObject link, String action, String message) {
        JsonObject u = user(userId);
        if (u == null) {
            return;
        }
        ApiServer.mq.publish(u, Json.obj("workFlowId", Long.parseLong(Json.str(link, "signLinkId")),
                "workFlowTitle", Json.str(link, "name"), "notifyMessage", message, "status", String.valueOf(Json.integer(link, "status", 1)),
                "tag", "signLink", "action", action));
    }

    /** A user's tab-3/tab-2 notice text with the sender's name. */
    static String senderName(JsonObject link) {
        return nick(user(Json.str(link, "sendUserId")));
    }

    static String signerNames(JsonObject link) {
        List<String> names = new ArrayList<>();
        int wx = 0;
        for (JsonObject s : signatories(link)) {
            if (Json.integer(s, "type", 1) == 3) {
                wx += Json.integer(s, "wxUserCount", 0);
            } else {
                names.add(Json.str(s, "nickName"));
            }
        }
        if (wx > 0) {
            names.add("微信好友" + wx + "人");
        }
        return names.size() == 1 ? names.get(0) : names.isEmpty() ? "" : names.get(0) + "等" + names.size() + "人（" + String.join("、", names) + "）";
    }

    /** signType of the records: 1 one signer, 2 several signers at one step, 3 several steps. */
    static int signType(JsonObject link) {
        JsonArray steps = link.getAsJsonArray("steps");
        if (steps.size() > 1) {
            return 3;
        }
        return signatories(link).size() > 1 || pricedSigners(link) > 1 ? 2 : 1;
    }

    static int signedCount(JsonObject link) {
        int n = 0;
        for (JsonObject s : signatories(link)) {
            n += Json.integer(s, "type", 1) == 3 ? Json.integer(s, "wxSigned", 0) : Json.integer(s, "status", 0) == SIGNER_SIGNED ? 1 : 0;
        }
        return n;
    }

    static int totalCount(JsonObject link) {
        int n = 0;
        for (JsonObject s : signatories(link)) {
            n += Json.integer(s, "type", 1) == 3 ? Json.integer(s, "wxUserCount", 0) : 1;
        }
        return n;
    }

    /** The fields every party's record of the link shares (the app's list cards and readers read them). */
    static JsonObject sharedFields(JsonObject link) {
        JsonObject sender = user(Json.str(link, "sendUserId"));
        JsonArray files = link.getAsJsonArray("files");
        JsonObject first = files.size() > 0 ? files.get(0).getAsJsonObject() : new JsonObject();
        JsonObject o = Json.obj("signLinkId", Json.str(link, "signLinkId"), "name", Json.str(link, "name"),
                "fromUserId", Json.str(link, "sendUserId"), "fromUserName", nick(sender), "fromHeadUrl", head(sender),
                "sendUserId", Json.str(link, "sendUserId"), "sendUserName", nick(sender),
                "signerName", signerNames(link), "toUserName", signerNames(link), "signType", signType(link),
                "signerCount", totalCount(link), "signerCommitCount", signedCount(link),
                "slExpireTime", Parse.date(endOfDay(Json.str(link, "expireDate"))),
                "sendTime", Parse.date(Json.number(link, "createdAt", 0)),
                "fileInfoList", files.deepCopy(), "attachmentFileInfoList", link.getAsJsonArray("attachments").deepCopy(),
                "bucketName", bucket(), "caSigned", Json.bool(link, "raSign"), "downLoadPermit", Json.bool(link, "signDL"),
                "fileName", Json.str(first, "fileName"), "sequenceId", Json.str(first, "sequenceId"),
                "signStatus", Json.integer(link, "status", 1) == LINK_SIGNING ? 2 : Json.integer(link, "status", 1) == LINK_FINISHED ? 3 : 4);
        if (Json.str(link, "timingSendTime") != null) {
            o.add("timingSendTime", Parse.date(Json.number(link, "timingSendTime", 0)));
        }
        return o;
    }

    /** A fileList record of the link for userId (tab 2 or 3). */
    static String createRecord(JsonObject link, String userId, String teamId, int tab, int waitSignType) {
        JsonObject o = sharedFields(link);
        o.addProperty("userId", userId);
        o.addProperty("filelistTabType", tab);
        o.addProperty("waitSignType", waitSignType);
        o.addProperty("isSendUser", waitSignType == WAIT_SENDER);
        o.addProperty("readStatus", waitSignType == WAIT_SENDER ? 1 : 0);
        if (teamId != null && !teamId.isEmpty()) {
            o.addProperty("teamId", teamId);
        }
        o.add("ACL", acl(userId));
        return Json.str(ApiServer.parse.create("fileList", o), "objectId");
    }

    /** Writes the shared fields again to every fileList record of the link (after a change of it). */
    static void syncRecords(JsonObject link) {
        JsonObject fields = sharedFields(link);
        for (String[] r : records(link)) {
            if ("fileList".equals(r[0])) {
                try {
                    ApiServer.parse.update(r[0], r[1], fields);
                } catch (Parse.ParseError e) {
                    if (e.code != 101) {
                        throw e;
                    }
                }
            }
        }
    }

    /** The teamId of a signatory's or cc user's records (the team it was addressed in). */
    static String teamOf(JsonObject party) {
        return emptyToNull(Json.str(party, "teamId"));
    }

    /** Opens the current step: its signers with an account get a To-me record and a notice. Call inside a tx. */
    static void openStep(JsonObject link) {
        openStep(link, null);
    }

    /** Opens the current step for one of its signatories (null: for all of them). Call inside a tx. */
    static void openStep(JsonObject link, JsonObject only) {
        JsonObject records = link.getAsJsonObject("records");
        for (JsonObject s : currentStep(link)) {
            String uid = Json.str(s, "userId");
            if (Json.integer(s, "status", 0) == SIGNER_SIGNED || only != null && s != only) {
                continue;
            }
            if (uid == null) {
                if (Json.str(s, "phone") != null || Json.str(s, "email") != null) {
                    ApiServer.log("SIGN LINK for " + (Json.str(s, "phone") != null ? Json.str(s, "phone") : Json.str(s, "email"))
                            + " (a real SMS or mail service would send it): " + signUrl(link, s));
                }
                continue;
            }
            String existing = records.has(uid) ? records.get(uid).getAsString() : null;
            if (existing != null) {
                ApiServer.parse.update("fileList", existing, Json.obj("filelistTabType", TAB_SELF, "waitSignType", WAIT_SIGNER, "readStatus", 0));
            } else {
                records.addProperty(uid, createRecord(link, uid, teamOf(s), TAB_SELF, WAIT_SIGNER));
            }
            tell(uid, link, "new", senderName(link) + "发起的“" + Json.str(link, "name") + "”等待你签署");
        }
    }

    /**
     * A new user takes the places of the signing flows' signatories typed with its phone or e-mail, as userByContact
     * resolves a known user at the send; one whose step is open gets its To-me record and notice. Call inside a tx.
     */
    static void claim(JsonObject user) {
        String uid = Json.str(user, "userId");
        for (JsonObject link : ApiServer.state.list("signLinks", l -> Json.integer(l, "status", LINK_SIGNING) == LINK_SIGNING)) {
            for (JsonObject s : signatories(link)) {
                String contact = Json.str(s, "phone") != null ? Json.str(s, "phone") : Json.str(s, "email");
                if (Json.str(s, "userId") == null && contact != null && uid.equals(Json.str(userByContact(contact), "userId"))) {
                    s.addProperty("userId", uid);
                    if (Json.bool(link, "started")) {
                        openStep(link, s);
                    }
                }
            }
        }
    }

    static String signUrl(JsonObject link, JsonObject signatory) {
        return "https://" + ApiServer.setting("STUB_DOWNLOAD_DOMAIN", "localhost") + "/s/" + Json.str(link, "signLinkId")
                + (Json.str(signatory, "linkKey") == null ? "" : "?linkKey=" + Json.str(signatory, "linkKey"));
    }

    /** Starts a link whose timed start has come: the cc records, then the first step. Call inside a tx. */
    static void start(JsonObject link) {
        link.addProperty("started", true);
        JsonObject records = link.getAsJsonObject("records");
        for (JsonElement c : link.getAsJsonArray("cc")) {
            String uid = Json.str(c.getAsJsonObject(), "userId");
            if (uid != null && !records.has(uid) && !isSender(link, uid)) {
                records.addProperty(uid, createRecord(link, uid, teamOf(c.getAsJsonObject()), TAB_OTHERS, WAIT_CC));
                tell(uid, link, "cc", senderName(link) + "发起的“" + Json.str(link, "name") + "”抄送给你");
            }
        }
        openStep(link);
    }

    /**
     * Ends the link as finished (every step signed, or closed by the sender): each party with a record gets
     * a finished (filed) record in its place. Call inside a tx.
     */
    static void finish(JsonObject link, String reason, String actor) {
        link.addProperty("status", LINK_FINISHED);
        link.addProperty("endReason", reason);
        link.addProperty("finishedAt", System.currentTimeMillis());
        JsonObject fields = sharedFields(link);
        // the finished list marks a refused flow by signStatus/fileStatus 3 (its reject badge; no 改签补签)
        boolean refused = "refused".equals(reason);
        fields.addProperty("signStatus", refused ? 3 : 2);
        if (refused) {
            fields.addProperty("fileStatus", 3);
        }
        fields.addProperty("folder", false);
        // the files are now the finished records' own (the app opens a filed file from its downloaded copy), the
        // signed file: the signing service's objects drawn into it (the finished reader shows it as rendered)
        for (JsonElement e : fields.getAsJsonArray("fileInfoList")) {
            e.getAsJsonObject().addProperty("cn", "filed");
            String solid = SdkoRoutes.solidify(Json.str(e.getAsJsonObject(), "sequenceId"), true);
            if (solid != null) {
                e.getAsJsonObject().addProperty("ossUrl", absolute(solid));
            }
        }
        JsonObject filed = new JsonObject();
        List<String[]> parties = new ArrayList<>();
        parties.add(new String[]{Json.str(link, "sendUserId"), Json.str(link, "senderRecord"), String.valueOf(WAIT_SENDER)});
        for (Map.Entry<String, JsonElement> e : link.getAsJsonObject("records").entrySet()) {
            if (isSender(link, e.getKey())) {
                // the sender signing its own flow keeps one finished record, its sender's one
                ApiServer.parse.delete("fileList", e.getValue().getAsString());
            } else {
                parties.add(new String[]{e.getKey(), e.getValue().getAsString(), null});
            }
        }
        for (String[] p : parties) {
            JsonObject old = ApiServer.parse.get("fileList", p[1]);
            JsonObject f = fields.deepCopy();
            f.addProperty("userId", p[0]);
            f.addProperty("waitSignType", p[2] != null ? WAIT_SENDER : old != null ? Json.integer(old, "waitSignType", WAIT_SIGNER) : WAIT_SIGNER);
            f.addProperty("isSendUser", p[2] != null);
            f.addProperty("readStatus", p[0].equals(actor) ? 1 : 0);
            if (old != null && Json.str(old, "teamId") != null) {
                f.addProperty("teamId", Json.str(old, "teamId"));
            }
            f.add("ACL", acl(p[0]));
            String key = p[2] != null ? "sender" : p[0];
            filed.addProperty(key, Json.str(ApiServer.parse.create("filed", f), "objectId"));
            if (f.has("teamId")) {
                // the team's readers see the party's finished file at once, as after file/move
                TeamRoutes.shareTeamFiles(TeamRoutes.team(Json.str(f, "teamId")), p[0]);
            }
            if (old != null) {
                ApiServer.parse.delete("fileList", p[1]);
            }
        }
        link.add("filed", filed);
        link.remove("senderRecord");
        link.add("records", new JsonObject());
        for (String[] p : parties) {
            if (!p[0].equals(actor) && !refused) {
                tell(p[0], link, "finished", "“" + Json.str(link, "name") + "”已完成签署");
            }
        }
    }

    /** Ends the link unfinished (revoked, refused, expired). Call inside a tx. */
    static void end(JsonObject link, String reason) {
        link.addProperty("status", LINK_ENDED);
        link.addProperty("endReason", reason);
        link.addProperty("endedAt", System.currentTimeMillis());
    }

    static void expireIfDue(JsonObject link) {
        if (Json.integer(link, "status", LINK_SIGNING) == LINK_SIGNING && System.currentTimeMillis() > endOfDay(Json.str(link, "expireDate"))) {
            ApiServer.state.tx(() -> {
                refund(link, refundable(link));
                end(link, "expired");
                tell(Json.str(link, "sendUserId"), link, "expired", "“" + Json.str(link, "name") + "”已过签署截止日期");
            });
            syncRecords(link);
        }
    }

    /** Timed starts that have come, deadlines that have passed. */
    void tick() {
        try {
            ensureSchema();
            long now = System.currentTimeMillis();
            for (JsonObject link : ApiServer.state.list("signLinks", l -> Json.integer(l, "status", LINK_SIGNING) == LINK_SIGNING)) {
                if (!Json.bool(link, "started") && Json.number(link, "timingSendTime", 0) <= now) {
                    ApiServer.state.tx(() -> start(link));
                    ApiServer.log("sign link " + Json.str(link, "signLinkId") + " started at its timed start");
                }
                expireIfDue(link);
            }
        } catch (RuntimeException e) {
            ApiServer.log("sign-link timer: " + e);
        }
    }

    // =====================================================================================================
    // sign links: calls
    // =====================================================================================================

    /** The user who has a typed phone (its last 11 digits) or e-mail, or null. */
    static JsonObject userByContact(String contact) {
        return AccountRoutes.userByAccount(contact.matches("^\\+?\\d+$") ? contact.substring(Math.max(0, contact.length() - 11)) : contact.toLowerCase());
    }

    /** One signatory from a SignLinkUser of signLinkUserStr; status 2 marks the sender itself (an operator). */
    static JsonObject signatory(JsonObject u, String sendUserId) {
        JsonObject s = new JsonObject();
        int type = Json.integer(u, "type", 1);
        String userId = Json.str(u, "userId");
        String contact = Json.str(u, "inputContactInfo");
        if (Json.integer(u, "status", 0) == 2) {
            userId = sendUserId;
            type = 2;
        }
        if (type == 3) {
            int count = Json.integer(u, "count", 0);
            if (count <= 0) {
                throw ApiError.bad("请设置微信签署人数");
            }
            s.addProperty("wxUserCount", count);
        } else if (userId == null && contact != null) {
            JsonObject found = userByContact(contact);
            if (found != null) {
                userId = Json.str(found, "userId");
            } else if (contact.matches("^(?:(?:\\+|00)86)?1[3-9]\\d{9}$")) {
                s.addProperty("phone", contact.substring(contact.length() - 11));
            } else if (contact.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
                s.addProperty("email", contact.toLowerCase());
            } else {
                throw ApiError.bad("签署人手机号或邮箱格式不正确: " + contact);
            }
            s.addProperty("linkKey", State.newId().substring(0, 12));
        } else if (userId == null) {
            throw ApiError.bad("签署人信息不完整");
        }
        s.addProperty("type", type == 2 ? 2 : type == 3 ? 3 : 1);
        s.addProperty("status", SIGNER_WAITING);
        if (userId != null) {
            JsonObject su = user(userId);
            if (su == null) {
                throw new ApiError(ApiError.NOT_FOUND, "签署人不存在: " + userId);
            }
            s.addProperty("userId", userId);
            s.addProperty("nickName", nick(su));
            s.addProperty("headImageUrl", head(su));
            s.addProperty("phone", Json.str(su, "phone"));
            s.addProperty("email", Json.str(su, "email"));
            String teamId = emptyToNull(Json.str(u, "teamId"));
            if (teamId != null) {
                JsonObject t = team(teamId, userId);
                s.addProperty("teamId", teamId);
                s.addProperty("teamName", Json.str(t, "teamName"));
            }
        } else {
            String name = Json.str(u, "userName");
            s.addProperty("nickName", type == 3 ? "微信好友" : name != null && !name.isEmpty() ? name
                    : Json.str(s, "phone") != null ? Json.str(s, "phone") : Json.str(s, "email"));
        }
        return s;
    }

    /** Steps of signatories from signLinkUserStr ([[SignLinkUser]]); empty steps are dropped. */
    static JsonArray steps(String signLinkUserStr, String sendUserId) {
        JsonArray steps = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement step : array(signLinkUserStr, "signLinkUserStr")) {
            if (!step.isJsonArray()) {
                throw ApiError.bad("signLinkUserStr 格式不正确");
            }
            JsonArray out = new JsonArray();
            for (JsonElement u : step.getAsJsonArray()) {
                JsonObject s = signatory(u.getAsJsonObject(), sendUserId);
                String key = Json.str(s, "userId") != null ? "u" + Json.str(s, "userId") : Json.str(s, "phone") != null ? "p" + Json.str(s, "phone")
                        : Json.str(s, "email") != null ? "e" + Json.str(s, "email") : null;
                if (key != null && !seen.add(key)) {
                    throw ApiError.bad("签署人重复: " + Json.str(s, "nickName"));
                }
                out.add(s);
            }
            if (out.size() > 0) {
                steps.add(out);
            }
        }
        return steps;
    }

    static int wechatCount(JsonArray steps) {
        int n = 0;
        for (JsonElement step : steps) {
            for (JsonElement s : step.getAsJsonArray()) {
                n += Json.integer(s.getAsJsonObject(), "wxUserCount", 0);
            }
        }
        return n;
    }

    /** signLink/coins (StartSignConsumeRequest): what starting the flow costs (DeductionDetail). */
    Object startCoins(Request req) {
        String me = req.userId();
        boolean raSign = "true".equals(req.param("raSign"));
        boolean sendUserPay = !"false".equals(req.param("sendUserPay"));
        int unit = unitCoins(raSign);
        int fileCount = req.intParam("fileCount", 0);
        int sendUserFileCount = req.intParam("sendUserSignedNumber", 0);
        JsonObject probe = Json.obj("sendUserId", me, "steps", steps(req.param("signLinkUserStr"), me));
        int recUserCount = req.param("signLinkUserStr") != null ? pricedSigners(probe) : req.intParam("userCount", 0);
        int recUserConsumeCoins = sendUserPay ? fileCount * unit * recUserCount : 0;
        int sendUserConsumeCoins = sendUserFileCount * unit;
        int total = recUserConsumeCoins + sendUserConsumeCoins;
        String teamId = emptyToNull(req.param("teamId"));
        JsonArray teams = new JsonArray();
        if (teamId == null) {
            for (JsonObject t : AccountRoutes.teamsOf(me)) {
                if (total > 0 && Json.integer(t, "coins", 0) >= total) {
                    teams.add(Json.obj("coins", Json.integer(t, "coins", 0), "consumeCoins", total, "expireDateTime", Json.str(t, "vipExpireDate"),
                            "teamId", Json.str(t, "teamId"), "teamName", Json.str(t, "teamName"), "authStepping", raSign ? 2 : 1));
                }
            }
        } else {
            team(teamId, me);
        }
        return Json.obj("consumeCoins", total, "sendUserConsumeCoins", sendUserConsumeCoins, "sendUserFileCount", sendUserFileCount,
                "consumeTypeCoins", unit, "recUserConsumeCoins", recUserConsumeCoins, "recUserFileCount", fileCount,
                "recUserCount", recUserCount, "userMemberCount", 0, "authStepping", raSign ? 2 : 1,
                "personConsumeCoins", total, "teamCoinDataList", teams);
    }

    /**
     * signLink (StartSignRequest.asHashMap): starts a flow on the caller's drafts or finished files (fileStr)
     * with the signers of signLinkUserStr; answers SignLink {sendObjectId}, the sender's To-others record.
     */
    Object startSign(Request req) throws IOException {
        String me = req.userId();
        JsonObject sender = req.user();
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            throw ApiError.bad("请填写签署主题");
        }
        JsonArray fileStr = array(req.param("fileStr"), "fileStr");
        if (fileStr.size() == 0) {
            throw ApiError.bad("请添加签署文件");
        }
        JsonArray steps = steps(req.param("signLinkUserStr"), me);
        if (steps.size() == 0) {
            throw ApiError.bad("请添加签署人");
        }
        String teamId = IdentityTeam.of(req, me);
        String expireDate = req.param("expireDate");
        if (expireDate == null || expireDate.isEmpty()) {
            expireDate = LocalDate.now(ZONE).plusDays(30).format(DAY);
        }
        checkExpireDate(expireDate);
        Long timing = req.param("timingSendTime") == null ? null : Long.parseLong(req.param("timingSendTime"));
        if (timing != null && timing > endOfDay(expireDate)) {
            throw ApiError.bad("定时发起时间不能晚于签署截止日期");
        }
        // the files: the caller's drafts, or finished files it may read
        JsonArray files = new JsonArray();
        List<String> drafts = new ArrayList<>();
        for (JsonElement e : fileStr) {
            JsonObject ref = e.getAsJsonObject();
            String cls = Json.str(ref, "cn") == null ? "fileList" : Json.str(ref, "cn");
            if (!"fileList".equals(cls) && !"filed".equals(cls)) {
                throw ApiError.bad("不支持的文件类型 " + cls);
            }
            JsonObject o = ApiServer.parse.get(cls, Json.str(ref, "oi"));
            if (o == null) {
                throw new ApiError(ApiError.NOT_FOUND, "文件不存在");
            }
            o.addProperty("className", cls);
            if ("fileList".equals(cls)) {
                if (!me.equals(Json.str(o, "userId")) || Json.integer(o, "filelistTabType", TAB_DRAFT) != TAB_DRAFT) {
                    throw ApiError.bad("只能发起自己草稿箱中的文件");
                }
                drafts.add(Json.str(o, "objectId"));
            } else {
                checkReadable(o, me);
            }
            for (JsonObject f : filesOf(o)) {
                if (Json.str(ref, "si") == null || Json.str(ref, "si").equals(Json.str(f, "sequenceId"))) {
                    JsonObject file = f.deepCopy();
                    file.addProperty("cn", cls);
                    if (Json.str(file, "ossUrl") == null || ApiServer.oss.meta(ossKey(Json.str(file, "ossUrl"))) == null) {
                        throw new ApiError(ApiError.NOT_FOUND, "文件未上传: " + Json.str(file, "fileName"));
                    }
                    files.add(file);
                }
            }
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement e : array(req.param("attachmentFileStr"), "attachmentFileStr")) {
            JsonObject a = e.getAsJsonObject();
            String key = ossKey(Json.str(a, "ossUrl"));
            if (key == null || ApiServer.oss.meta(key) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "附件未上传: " + Json.str(a, "filename"));
            }
            attachments.add(Json.obj("ossUrl", key, "filename", Json.str(a, "filename")));
        }
        JsonArray cc = new JsonArray();
        for (JsonElement e : array(req.param("ccUserStr"), "ccUserStr")) {
            String uid = Json.str(e.getAsJsonObject(), "userId");
            JsonObject cu = user(uid);
            if (cu == null) {
                throw new ApiError(ApiError.NOT_FOUND, "抄送人不存在: " + uid);
            }
            cc.add(Json.obj("userId", uid, "teamId", emptyToNull(Json.str(e.getAsJsonObject(), "teamId"))));
        }
        JsonArray ccEmails = new JsonArray();
        for (JsonElement e : array(req.param("ccEmailStr"), "ccEmailStr")) {
            ccEmails.add(e);
        }
        boolean raSign = "true".equals(req.param("raSign"));
        boolean sendUserPay = !"false".equals(req.param("sendUserPay"));
        String id = String.valueOf(ApiServer.state.next("signLinkId", 700000));
        JsonObject link = Json.obj("signLinkId", id, "name", name, "sendUserId", me, "teamId", teamId,
                "createdAt", System.currentTimeMillis(), "expireDate", expireDate, "timingSendTime", timing != null && timing > System.currentTimeMillis() ? timing : null,
                "started", false, "status", LINK_SIGNING, "closeType", req.intParam("closeType", 1),
                "joinSign", "true".equals(req.param("joinSign")), "raSign", raSign, "signDL", !"false".equals(req.param("signDL")),
                "writeSign", !"false".equals(req.param("writeSign")), "sendUserPay", sendUserPay,
                "copyFile", "true".equals(req.param("copyFile")), "comment", req.param("comment"), "templateId", req.param("templateId"),
                "files", files, "attachments", attachments, "steps", steps, "step", 1, "cc", cc, "ccEmails", ccEmails,
                "records", new JsonObject(), "filed", new JsonObject(), "payUserId", me, "payTeamId", teamId, "urges", 0);
        int unit = unitCoins(raSign);
        int cost = (sendUserPay ? files.size() * unit * pricedSigners(link) : 0) + req.intParam("sendUserSignedNumber", 0) * unit;
        ApiServer.state.tx(() -> {
            charge(me, teamId, cost);
            link.addProperty("paidCoins", cost);
            ApiServer.state.table("signLinks").add(id, link);
        });
        String senderRecord = createRecord(link, me, teamId, TAB_OTHERS, WAIT_SENDER);
        for (String d : drafts) {
            ApiServer.parse.delete("fileList", d);
        }
        ApiServer.state.tx(() -> {
            link.addProperty("senderRecord", senderRecord);
            if (Json.str(link, "timingSendTime") == null) {
                start(link);
            }
        });
        if ("true".equals(req.param("saveTemplate"))) {
            saveFlowTemplate(me, teamId, name, link, true, null);
        }
        ApiServer.log("sign link " + id + " “" + name + "” from " + me + ": " + files.size() + " file(s), " + totalCount(link)
                + " signer(s) in " + steps.size() + " step(s), " + cost + " coin(s)");
        return Json.obj("sendObjectId", senderRecord);
    }

    static void checkExpireDate(String expireDate) {
        try {
            if (LocalDate.parse(expireDate, DAY).isBefore(LocalDate.now(ZONE))) {
                throw ApiError.bad("签署截止日期不能早于今天");
            }
        } catch (DateTimeParseException e) {
            throw ApiError.bad("签署截止日期格式不正确");
        }
    }

    /** signLink/detail/{id}?type: 1 SignDetail, 3 returnNumber, 4 SignDetail4, 5 coins to sign, 6 status, 9 url, 10 user type. */
    Object detail(Request req) {
        JsonObject link = link(req.require("signLinkId"));
        String me = req.userId();
        requireParty(link, me);
        expireIfDue(link);
        int type = req.intParam("type", 1);
        switch (type) {
            case 1:
                return detail1(req, link, req.param("objectId"));
            case 3:
                return Json.obj("returnNumber", refundable(link));
            case 4:
                return detail4(link, me);
            case 5: {
                JsonObject s = waitingSignatory(link, me);
                boolean pays = s != null && !Json.bool(link, "sendUserPay") && !isSender(link, me);
                return Json.obj("consumeCoins", pays ? unitCoins(Json.bool(link, "raSign")) * link.getAsJsonArray("files").size() : 0);
            }
            case 6: {
                JsonObject s = mine(link, me);
                return Json.obj("sendUser", isSender(link, me), "signLinkStatus", Json.integer(link, "status", LINK_SIGNING),
                        "signLinkSignatoryStatus", s == null ? 0 : Json.integer(s, "status", 0), "type", s == null ? 0 : Json.integer(s, "type", 1));
            }
            case 9:
                return Json.obj("url", signUrl(link, new JsonObject()));
            case 10: {
                JsonObject s = mine(link, me);
                return Json.obj("signLinkUserType", s == null ? 0 : Json.integer(s, "type", 1) == 2 ? 2 : 1);
            }
            default:
                throw ApiError.bad("不支持的查询类型 " + type);
        }
    }

    /** The caller's signatory entry (the current step's first, else any), or null. */
    static JsonObject mine(JsonObject link, String me) {
        JsonObject s = waitingSignatory(link, me);
        if (s != null) {
            return s;
        }
        for (JsonObject x : signatories(link)) {
            if (me.equals(Json.str(x, "userId"))) {
                return x;
            }
        }
        return null;
    }

    /** features/signdetail/SignDetail. */
    Object detail1(Request req, JsonObject link, String objectId) {
        String me = req.userId();
        requireParty(link, me);
        JsonObject sender = user(Json.str(link, "sendUserId"));
        String teamId = Json.str(link, "teamId");
        JsonObject team = teamId == null ? null : ApiServer.state.find("teams", t -> teamId.equals(Json.str(t, "teamId")));
        JsonObject sendUser = Json.obj("comment", Json.str(link, "comment"), "teamName", team == null ? null : Json.str(team, "teamName"),
                "teamRealNameStatus", team == null ? null : Json.integer(team, "realNameStatus", 0),
                "createDateTime", minute(Json.number(link, "createdAt", 0)), "headImageUrl", head(sender), "nickName", nick(sender),
                "userId", Json.str(link, "sendUserId"));
        JsonArray stepList = new JsonArray();
        JsonArray steps = link.getAsJsonArray("steps");
        boolean allWx = true;
        boolean anyWx = false;
        for (int i = 0; i < steps.size(); i++) {
            JsonArray group = new JsonArray();
            for (JsonElement e : steps.get(i).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                boolean wx = Json.integer(s, "type", 1) == 3;
                allWx &= wx;
                anyWx |= wx;
                JsonObject j = Json.obj("headImageUrl", Json.str(s, "headImageUrl"), "nickName", Json.str(s, "nickName"),
                        "teamName", Json.str(s, "teamName"), "userId", Json.str(s, "userId"), "phone", Json.str(s, "phone"),
                        "email", Json.str(s, "email"), "type", Json.integer(s, "type", 1), "status", Json.integer(s, "status", SIGNER_WAITING),
                        "comment", Json.str(s, "comment"), "updateDateTime", Json.str(s, "updateDateTime"),
                        "wxUserCount", Json.integer(s, "wxUserCount", 0), "flowPosition", i, "index", i, "level", 0,
                        "linkContent", Json.str(s, "userId") == null && !wx ? "请打开链接签署“" + Json.str(link, "name") + "”：" + signUrl(link, s) : "");
                group.add(j);
            }
            stepList.add(group);
        }
        JsonArray ccUsers = new JsonArray();
        for (JsonElement e : link.getAsJsonArray("cc")) {
            JsonObject cu = user(Json.str(e.getAsJsonObject(), "userId"));
            if (cu != null) {
                ccUsers.add(Json.obj("headImageUrl", head(cu), "nickName", nick(cu), "realName", Json.integer(cu, "personRealNameStatus", 0) == 4,
                        "phone", Json.str(cu, "phone"), "email", Json.str(cu, "email"), "name", nick(cu)));
            }
        }
        JsonArray ccEmailList = new JsonArray();
        JsonArray ccEmailDto = new JsonArray();
        for (JsonElement e : link.getAsJsonArray("ccEmails")) {
            String ccName = Json.str(e.getAsJsonObject(), "name");
            if (ccName == null || ccName.isEmpty()) {
                ccEmailList.add(Json.str(e.getAsJsonObject(), "email"));
            } else {
                ccEmailDto.add(Json.obj("email", Json.str(e.getAsJsonObject(), "email"), "name", ccName));
            }
        }
        JsonObject mine = mine(link, me);
        int step = Math.min(Json.integer(link, "step", 1), steps.size() + 1);
        return Json.obj("name", Json.str(link, "name"), "ccEmailList", ccEmailList, "ccUserList", ccUsers, "ccEmailDTOList", ccEmailDto,
                "sendUser", sendUser, "signLinkSignatoryJsonList", stepList, "joinSign", Json.bool(link, "joinSign"),
                "raSign", Json.bool(link, "raSign"), "receiverType", 1, "signDL", Json.bool(link, "signDL"), "signedStep", step,
                "signedSignerNum", signedCount(link), "totalSignerNum", totalCount(link), "writeSign", Json.bool(link, "writeSign"),
                "sendUserSignatoryType", 0, "expireDateTime", Json.str(link, "expireDate"), "allWxSign", allWx ? 1 : 0,
                "containWxSign", anyWx ? 1 : 0, "isOperator", mine != null && Json.integer(mine, "type", 1) == 2, "firstStep", 0);
    }

    /** features/signdetail/SignDetail4. */
    static JsonObject detail4(JsonObject link, String me) {
        String payTeam = Json.str(link, "payTeamId");
        JsonObject payTeamRecord = payTeam == null ? null : ApiServer.state.find("teams", t -> payTeam.equals(Json.str(t, "teamId")));
        return Json.obj("consumeTeamId", payTeam, "corpUserStatus", payTeam != null, "paidAccount", paidAccount(link, payTeamRecord),
                "paraSign", Json.bool(link, "joinSign"), "payType", Json.bool(link, "sendUserPay") ? 1 : 2,
                "signerCount", totalCount(link), "validityCoin", Json.integer(user(me), "coins", 0), "signType", signType(link),
                "caSigned", Json.bool(link, "raSign"), "downLoadPermit", Json.bool(link, "signDL"));
    }

    static String paidAccount(JsonObject link, JsonObject payTeam) {
        return payTeam != null ? Json.str(payTeam, "teamName") : nick(user(Json.str(link, "payUserId")));
    }

    /** client/signLink/{objectId}: SignDetail4ov of the link that wrote the record. */
    Object oldDetail4(Request req) {
        String me = req.userId();
        JsonObject link = linkOfRecord(req.require("objectId"));
        requireParty(link, me);
        JsonObject s = mine(link, me);
        return Json.obj("isSendUser", isSender(link, me), "consumeCoin", Json.integer(link, "paidCoins", 0),
                "signLinkStatus", Json.integer(link, "status", LINK_SIGNING), "signLinkSignatoryStatus", s == null ? 0 : Json.integer(s, "status", 0),
                "type", s == null ? 0 : Json.integer(s, "type", 1), "needPaid", !Json.bool(link, "sendUserPay"),
                "payType", Json.bool(link, "sendUserPay") ? 1 : 2, "isRaSign", Json.bool(link, "raSign"),
                "destSignUserNums", totalCount(link), "validitySignUserNums", signedCount(link),
                "validityCoin", Json.integer(user(me), "coins", 0), "receiverType", 1, "sendUserName", senderName(link),
                "downLoadPermit", Json.bool(link, "signDL"));
    }

    /** client/expend/signLink/{objectId}: SignLinkPaymentInfo, who paid for the flow. */
    Object paymentInfo(Request req) {
        String me = req.userId();
        JsonObject link = linkOfRecord(req.require("objectId"));
        requireParty(link, me);
        String payTeam = Json.str(link, "payTeamId");
        return Json.obj("paidAccount", paidAccount(link, payTeam == null ? null : ApiServer.state.find("teams", t -> payTeam.equals(Json.str(t, "teamId")))));
    }

    /** signLink/file/check: signLinkId, teamId, fileInfo [{sequenceId}], tabType: may the caller submit now? */
    Object commitCheck(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireParty(link, me);
        requireSigning(link);
        if (waitingSignatory(link, me) == null) {
            throw ApiError.bad("当前不是你的签署环节");
        }
        Set<String> known = new LinkedHashSet<>();
        for (JsonElement f : link.getAsJsonArray("files")) {
            known.add(Json.str(f.getAsJsonObject(), "sequenceId"));
        }
        for (JsonElement e : array(req.require("fileInfo"), "fileInfo")) {
            if (!known.contains(Json.str(e.getAsJsonObject(), "sequenceId"))) {
                throw ApiError.bad("文件不属于该签署");
            }
        }
        String teamId = IdentityTeam.of(req, me);
        if (!Json.bool(link, "sendUserPay") && !isSender(link, me)) {
            int cost = unitCoins(Json.bool(link, "raSign")) * link.getAsJsonArray("files").size();
            JsonObject account = teamId == null ? req.user() : team(teamId, me);
            if (Json.integer(account, "coins", 0) < cost) {
                throw ApiError.bad("余额不足，需要 " + cost + " 份");
            }
        }
        return null;
    }

    /**
     * signLink/file (SignLinkCommitRequest): the caller signs its part (its signatures went to the signing
     * service before); the next step opens, or the flow finishes. Answers SignLinkCommitResult {last, closeType}.
     */
    Object commit(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireParty(link, me);
        requireSigning(link);
        JsonObject s = waitingSignatory(link, me);
        if (s == null) {
            throw ApiError.bad("当前不是你的签署环节");
        }
        String teamId = emptyToNull(req.param("identityId"));
        boolean[] last = {false};
        ApiServer.state.tx(() -> {
            if (!Json.bool(link, "sendUserPay") && !isSender(link, me)) {
                charge(me, teamId, unitCoins(Json.bool(link, "raSign")) * link.getAsJsonArray("files").size());
            }
            s.addProperty("status", SIGNER_SIGNED);
            s.addProperty("updateDateTime", now());
            if (req.param("comment") != null && !req.param("comment").isEmpty()) {
                s.addProperty("comment", req.param("comment"));
            }
            boolean stepDone = true;
            for (JsonObject x : currentStep(link)) {
                stepDone &= Json.integer(x, "status", 0) == SIGNER_SIGNED;
            }
            if (stepDone) {
                link.addProperty("step", Json.integer(link, "step", 1) + 1);
            }
            last[0] = stepDone && Json.integer(link, "step", 1) > link.getAsJsonArray("steps").size();
        });
        String myRecord = link.getAsJsonObject("records").has(me) ? link.getAsJsonObject("records").get(me).getAsString() : null;
        if (last[0] && Json.integer(link, "closeType", 1) == 1) {
            ApiServer.state.tx(() -> finish(link, "finished", me));
        } else {
            if (myRecord != null) {
                ApiServer.parse.update("fileList", myRecord, Json.obj("filelistTabType", TAB_OTHERS, "waitSignType", WAIT_SIGNER, "readStatus", 1));
            }
            ApiServer.state.tx(() -> {
                if (last[0]) {
                    tell(Json.str(link, "sendUserId"), link, "allSigned", "“" + Json.str(link, "name") + "”已全部签署，请关闭签署");
                } else if (currentStep(link).stream().noneMatch(x -> me.equals(Json.str(x, "userId")))) {
                    openStep(link);
                }
                if (!isSender(link, me)) {
                    tell(Json.str(link, "sendUserId"), link, "signed", nick(user(me)) + "已签署“" + Json.str(link, "name") + "”");
                }
            });
            syncRecords(link);
        }
        return Json.obj("last", last[0], "closeType", Json.integer(link, "closeType", 1));
    }

    /** PUT signLink?signLinkId: the sender closes the flow; what is signed is finished, the rest refunded. */
    Object closeSign(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSender(link, me);
        requireSigning(link);
        if (signedCount(link) == 0) {
            throw ApiError.bad("还没有人签署，请撤销签署");
        }
        ApiServer.state.tx(() -> {
            refund(link, refundable(link));
            finish(link, "closed", me);
        });
        return null;
    }

    /** DELETE signLink/{id}[?sequenceIds]: the sender revokes the flow, or only some of its files; drafts come back. */
    Object revoke(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSender(link, me);
        requireSigning(link);
        List<String> only = ids(req.param("sequenceIds"));
        JsonArray keep = new JsonArray();
        List<JsonObject> back = new ArrayList<>();
        for (JsonElement e : link.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (only.isEmpty() || only.contains(Json.str(f, "sequenceId"))) {
                back.add(f);
            } else {
                keep.add(f);
            }
        }
        if (back.isEmpty()) {
            throw ApiError.bad("文件不属于该签署");
        }
        for (JsonObject f : back) {
            if ("fileList".equals(Json.str(f, "cn"))) {
                JsonObject draft = createDraft(me, Json.str(link, "teamId"), Json.str(f, "fileName"), ossKey(Json.str(f, "ossUrl")),
                        Json.str(f, "sequenceId"), f);
                ApiServer.log("revoked file " + Json.str(f, "sequenceId") + " is draft " + Json.str(draft, "objectId") + " again");
            }
        }
        if (keep.size() > 0) {
            ApiServer.state.tx(() -> {
                int unit = unitCoins(Json.bool(link, "raSign"));
                refund(link, Math.min(Json.bool(link, "sendUserPay") ? unit * back.size() * unsignedPricedSigners(link) : 0,
                        Json.integer(link, "paidCoins", 0) - Json.integer(link, "refunded", 0)));
                link.add("files", keep);
            });
            syncRecords(link);
            return null;
        }
        List<String[]> recs = records(link);
        ApiServer.state.tx(() -> {
            refund(link, refundable(link));
            end(link, "revoked");
            for (String[] r : recs) {
                ApiServer.parse.delete(r[0], r[1]);
            }
            for (Map.Entry<String, JsonElement> e : link.getAsJsonObject("records").entrySet()) {
                tell(e.getKey(), link, "revoke", senderName(link) + "已撤销“" + Json.str(link, "name") + "”");
            }
            link.remove("senderRecord");
            link.add("records", new JsonObject());
        });
        return null;
    }

    /** DELETE signLinkSignatory/{id}?comment: the caller refuses to sign; the flow ends and the sender is told. */
    Object reject(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSigning(link);
        JsonObject s = waitingSignatory(link, me);
        if (s == null) {
            throw ApiError.bad("当前不是你的签署环节");
        }
        ApiServer.state.tx(() -> {
            s.addProperty("status", SIGNER_REFUSED);
            s.addProperty("updateDateTime", now());
            if (req.param("comment") != null) {
                s.addProperty("comment", req.param("comment"));
            }
            refund(link, Math.min(Json.bool(link, "sendUserPay") ? unitCoins(Json.bool(link, "raSign")) * link.getAsJsonArray("files").size()
                    * unsignedPricedSigners(link) : 0, Json.integer(link, "paidCoins", 0) - Json.integer(link, "refunded", 0)));
            // the parties' records go to the finished list, marked refused (the app refreshes 已完成 after a refusal)
            finish(link, "refused", me);
            end(link, "refused");
            tell(Json.str(link, "sendUserId"), link, "refused", nick(user(me)) + "拒绝签署“" + Json.str(link, "name") + "”"
                    + (req.param("comment") == null || req.param("comment").isEmpty() ? "" : "：" + req.param("comment")));
        });
        syncRecords(link);
        return null;
    }

    /** urgeSign: signLinkId: the sender reminds the signers of the current step who have not signed. */
    Object urge(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSender(link, me);
        requireSigning(link);
        if (!Json.bool(link, "started")) {
            throw ApiError.bad("签署尚未发起");
        }
        int told = 0;
        for (JsonObject s : currentStep(link)) {
            if (Json.integer(s, "status", 0) == SIGNER_SIGNED || isSender(link, String.valueOf(Json.str(s, "userId")))) {
                continue;
            }
            if (Json.str(s, "userId") != null) {
                tell(Json.str(s, "userId"), link, "urge", senderName(link) + "催促你签署“" + Json.str(link, "name") + "”");
                told++;
            } else if (Json.str(s, "phone") != null || Json.str(s, "email") != null) {
                ApiServer.log("SIGN REMINDER for " + (Json.str(s, "phone") != null ? Json.str(s, "phone") : Json.str(s, "email"))
                        + " (a real SMS or mail service would send it): " + signUrl(link, s));
                told++;
            }
        }
        if (told == 0) {
            throw ApiError.bad("暂无可催促的签署人");
        }
        ApiServer.state.tx(() -> link.addProperty("urges", Json.integer(link, "urges", 0) + 1));
        return null;
    }

    /** signLink/expireDate: signLinkId, expireDate (yyyy-MM-dd): the sender moves the deadline (reopening an expired flow). */
    Object updateExpireDate(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSender(link, me);
        String date = req.require("expireDate");
        checkExpireDate(date);
        boolean reopened = "expired".equals(Json.str(link, "endReason")) && Json.integer(link, "status", 0) == LINK_ENDED;
        if (!reopened) {
            requireSigning(link);
        }
        if (Json.str(link, "timingSendTime") != null && !Json.bool(link, "started") && Json.number(link, "timingSendTime", 0) > endOfDay(date)) {
            throw ApiError.bad("签署截止日期不能早于定时发起时间");
        }
        ApiServer.state.tx(() -> {
            link.addProperty("expireDate", date);
            if (reopened) {
                link.addProperty("status", LINK_SIGNING);
                link.remove("endReason");
            }
        });
        syncRecords(link);
        return null;
    }

    /** signLink/timingSendTime: signLinkId, timingSendTime (ms): the sender moves a timed start that has not come. */
    Object updateTimingSendTime(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSender(link, me);
        requireSigning(link);
        if (Json.bool(link, "started")) {
            throw ApiError.bad("签署已发起，不能修改发起时间");
        }
        long t = Long.parseLong(req.require("timingSendTime"));
        if (t <= System.currentTimeMillis()) {
            throw ApiError.bad("发起时间不能早于当前时间");
        }
        if (t > endOfDay(Json.str(link, "expireDate"))) {
            throw ApiError.bad("发起时间不能晚于签署截止日期");
        }
        ApiServer.state.tx(() -> link.addProperty("timingSendTime", t));
        syncRecords(link);
        return null;
    }

    /**
     * expend/signLink/{id} (and the older client/expend/signLink/{objectId}): expendSignUserNums more WeChat
     * signers for the flow, paid by the sender when it pays.
     */
    Object expand(Request req, JsonObject link) {
        String me = req.userId();
        requireSender(link, me);
        requireSigning(link);
        int n = req.intParam("expendSignUserNums", 0);
        if (n <= 0) {
            throw ApiError.bad("请输入追加人数");
        }
        ApiServer.state.tx(() -> {
            int cost = Json.bool(link, "sendUserPay") ? unitCoins(Json.bool(link, "raSign")) * link.getAsJsonArray("files").size() * n : 0;
            charge(me, Json.str(link, "payTeamId"), cost);
            link.addProperty("paidCoins", Json.integer(link, "paidCoins", 0) + cost);
            JsonObject wx = null;
            for (JsonObject s : signatories(link)) {
                if (Json.integer(s, "type", 1) == 3) {
                    wx = s;
                }
            }
            if (wx == null) {
                wx = Json.obj("type", 3, "status", SIGNER_WAITING, "nickName", "微信好友", "wxUserCount", 0);
                JsonArray steps = link.getAsJsonArray("steps");
                if ("true".equals(req.param("joinSign"))) {
                    steps.get(steps.size() - 1).getAsJsonArray().add(wx);
                } else {
                    JsonArray step = new JsonArray();
                    step.add(wx);
                    steps.add(step);
                }
            }
            wx.addProperty("wxUserCount", Json.integer(wx, "wxUserCount", 0) + n);
        });
        syncRecords(link);
        return null;
    }

    /** sign/delete/record: signLinkId, deleteUserId: the sender or an operator takes back a signer's signing. */
    Object deleteSignRecord(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSigning(link);
        boolean operator = false;
        for (JsonObject s : signatories(link)) {
            operator |= me.equals(Json.str(s, "userId")) && Json.integer(s, "type", 1) == 2;
        }
        if (!isSender(link, me) && !operator) {
            throw ApiError.bad("无权操作");
        }
        String target = req.require("deleteUserId");
        JsonObject found = null;
        for (JsonObject s : currentStep(link)) {
            if (target.equals(Json.str(s, "userId"))) {
                found = s;
            }
        }
        if (found == null) {
            throw new ApiError(ApiError.NOT_FOUND, "签署人不在当前环节");
        }
        JsonObject s = found;
        ApiServer.state.tx(() -> {
            s.addProperty("status", SIGNER_WAITING);
            s.remove("updateDateTime");
        });
        syncRecords(link);
        return null;
    }

    /** get/back/workflow: signLinkId, linkKey, step: the signers of the steps before it (SignFlowRevision). */
    Object backWorkflow(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireParty(link, me);
        int step = req.intParam("step", Json.integer(link, "step", 1));
        JsonArray steps = link.getAsJsonArray("steps");
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(step - 1, steps.size()); i++) {
            JsonArray group = new JsonArray();
            for (JsonElement e : steps.get(i).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                group.add(Json.obj("email", Json.str(s, "email"), "headImageUrl", Json.str(s, "headImageUrl") == null ? "" : Json.str(s, "headImageUrl"),
                        "isBack", Json.integer(s, "status", 0) == SIGNER_SIGNED ? 1 : 0,
                        "pe", Json.str(s, "phone") != null ? Json.str(s, "phone") : Json.str(s, "email"), "phone", Json.str(s, "phone"),
                        "step", i + 1, "teamName", Json.str(s, "teamName"), "type", Json.integer(s, "type", 1), "userId", Json.str(s, "userId"),
                        "userName", Json.str(s, "nickName"), "wxUserCount", Json.integer(s, "wxUserCount", 0)));
            }
            out.add(group);
        }
        return Json.obj("backWorkflow", out);
    }

    /**
     * back/workflow: signLinkId, backStep, userIdStr (who of that step signs again; all when empty), comment:
     * the caller returns the flow to an earlier step.
     */
    Object returnSign(Request req) {
        String me = req.userId();
        JsonObject link = link(req.require("signLinkId"));
        requireSigning(link);
        JsonObject s = waitingSignatory(link, me);
        if (s == null) {
            throw ApiError.bad("当前不是你的签署环节");
        }
        int current = Json.integer(link, "step", 1);
        int back = req.intParam("backStep", 0);
        if (back < 1 || back >= current) {
            throw ApiError.bad("只能退回到之前的环节");
        }
        List<String> again = ids(req.param("userIdStr"));
        JsonArray steps = link.getAsJsonArray("steps");
        List<String> told = new ArrayList<>();
        List<String> reopened = new ArrayList<>();
        ApiServer.state.tx(() -> {
            for (int i = back - 1; i < current; i++) {
                for (JsonElement e : steps.get(i).getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    String uid = Json.str(x, "userId");
                    if (i == back - 1 && !again.isEmpty() && (uid == null || !again.contains(uid))) {
                        continue;
                    }
                    if (x == s) {
                        continue;
                    }
                    x.addProperty("status", SIGNER_WAITING);
                    x.remove("updateDateTime");
                    reopened.add(uid);
                    if (i == back - 1 && uid != null) {
                        told.add(uid);
                    }
                }
            }
            // what the signers it reopens committed in this flow is taken back: their areas are open again, they sign again
            for (JsonElement e : link.getAsJsonArray("files")) {
                SdkoRoutes.takeBack(Json.str(e.getAsJsonObject(), "sequenceId"), reopened, Json.number(link, "createdAt", 0));
            }
            s.addProperty("status", SIGNER_RETURNED);
            s.addProperty("updateDateTime", now());
            if (req.param("comment") != null) {
                s.addProperty("comment", req.param("comment"));
            }
            link.addProperty("step", back);
            JsonObject records = link.getAsJsonObject("records");
            for (JsonElement e : steps.get(current - 1).getAsJsonArray()) {
                String uid = Json.str(e.getAsJsonObject(), "userId");
                if (uid != null && records.has(uid)) {
                    ApiServer.parse.update("fileList", records.get(uid).getAsString(), Json.obj("filelistTabType", TAB_OTHERS, "readStatus", 1));
                }
            }
            openStep(link);
            tell(Json.str(link, "sendUserId"), link, "returned", nick(user(me)) + "退回了“" + Json.str(link, "name") + "”");
        });
        syncRecords(link);
        return null;
    }

    /** signLinkUser: key, page, size: the people the caller has sent flows to, latest first (RecentContact). */
    Object recentSigners(Request req) {
        String me = req.userId();
        String key = req.param("key", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> links = ApiServer.state.list("signLinks", l -> isSender(l, me));
        links.sort(Comparator.comparingLong((JsonObject l) -> Json.number(l, "createdAt", 0)).reversed());
        Map<String, JsonObject> contacts = new LinkedHashMap<>();
        for (JsonObject l : links) {
            for (JsonObject s : signatories(l)) {
                String uid = Json.str(s, "userId");
                if (uid == null || uid.equals(me) || contacts.containsKey(uid)) {
                    continue;
                }
                JsonObject u = user(uid);
                if (u == null) {
                    continue;
                }
                String text = (nick(u) + " " + Json.str(u, "phone") + " " + Json.str(u, "email")).toLowerCase(Locale.ROOT);
                if (!key.isEmpty() && !text.contains(key)) {
                    continue;
                }
                contacts.put(uid, Json.obj("userId", uid, "nickName", nick(u), "nickname", nick(u), "headImageUrl", head(u),
                        "headImgUrl", head(u), "phone", Json.str(u, "phone"), "email", Json.str(u, "email"),
                        "haoqianNo", Json.str(u, "haoqianNo") == null ? "" : Json.str(u, "haoqianNo"),
                        "realNameStatus", Json.integer(u, "personRealNameStatus", 0), "realname", Json.integer(u, "personRealNameStatus", 0) == 4,
                        "teamId", Json.str(s, "teamId"), "teamName", Json.str(s, "teamName")));
            }
        }
        List<JsonObject> all = new ArrayList<>(contacts.values());
        int size = Math.max(1, req.intParam("size", Integer.MAX_VALUE));
        int page = Math.max(1, req.intParam("page", 1));
        long from = (long) (page - 1) * size;
        JsonArray out = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get((int) i));
        }
        return Json.obj("signLinkUserList", out);
    }

    // =====================================================================================================
    // flow templates ("flowTemplates": id -> template)
    // =====================================================================================================

    /** Template steps from signLinkUserStr: people by account or phone/e-mail; type 2 is the sender's own slot. */
    static JsonArray templateSteps(String signLinkUserStr) {
        JsonArray steps = new JsonArray();
        for (JsonElement step : array(signLinkUserStr, "signLinkUserStr")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : step.getAsJsonArray()) {
                JsonObject u = e.getAsJsonObject();
                int type = Json.integer(u, "type", 0) == 2 || Json.integer(u, "status", 0) == 2 ? 2 : 0;
                if (Json.integer(u, "type", 0) == 3) {
                    continue;
                }
                JsonObject t = Json.obj("type", type, "nickName", Json.str(u, "userName"), "pe", Json.str(u, "inputContactInfo"));
                String uid = Json.str(u, "userId");
                if (uid != null) {
                    JsonObject su = user(uid);
                    if (su == null) {
                        throw new ApiError(ApiError.NOT_FOUND, "签署人不存在: " + uid);
                    }
                    t.addProperty("userId", uid);
                    t.addProperty("nickName", nick(su));
                    t.addProperty("headImageUrl", head(su));
                    t.addProperty("realNameStatus", Json.integer(su, "personRealNameStatus", 0));
                    String teamId = emptyToNull(Json.str(u, "teamId"));
                    if (teamId != null) {
                        t.addProperty("teamId", teamId);
                        t.addProperty("teamName", Json.str(team(teamId, uid), "teamName"));
                    }
                } else if (type != 2 && Json.str(u, "inputContactInfo") == null) {
                    throw ApiError.bad("签署人信息不完整");
                }
                out.add(t);
            }
            if (out.size() > 0) {
                steps.add(out);
            }
        }
        return steps;
    }

    /** Saves a template (a new one, or the caller's one of that name when overwrite), answering its id. */
    static String saveFlowTemplate(String me, String teamId, String name, JsonObject settings, boolean overwrite, String keepId) {
        return ApiServer.state.tx(() -> {
            JsonObject same = ApiServer.state.find("flowTemplates", t -> name.equals(Json.str(t, "name"))
                    && String.valueOf(teamId).equals(String.valueOf(Json.str(t, "teamId")))
                    && (teamId != null || me.equals(Json.str(t, "createUserId")))
                    && !Json.str(t, "id").equals(keepId));
            if (same != null && !overwrite) {
                throw ApiError.bad("模板名称已存在");
            }
            String id = keepId != null ? keepId : same != null ? Json.str(same, "id") : String.valueOf(ApiServer.state.next("flowTemplateId", 300000));
            if (same != null && keepId != null) {
                ApiServer.state.table("flowTemplates").remove(Json.str(same, "id"));
            }
            JsonObject old = ApiServer.state.get("flowTemplates", id);
            JsonObject t = Json.obj("id", id, "name", name, "teamId", teamId,
                    "createUserId", old != null ? Json.str(old, "createUserId") : me,
                    "createdAt", old != null ? Json.number(old, "createdAt", 0) : System.currentTimeMillis(), "updatedAt", System.currentTimeMillis());
            for (String k : new String[]{"raSign", "sendUserPay", "signDL", "copyFile", "joinSign", "writeSign"}) {
                t.addProperty(k, Json.bool(settings, k));
            }
            t.addProperty("autoClose", settings.has("autoClose") ? Json.bool(settings, "autoClose") : Json.integer(settings, "closeType", 1) == 1);
            JsonArray steps = settings.getAsJsonArray("userSteps");
            if (steps == null) {
                // from a flow: its signatories
                steps = new JsonArray();
                for (JsonElement step : settings.getAsJsonArray("steps")) {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : step.getAsJsonArray()) {
                        JsonObject x = e.getAsJsonObject();
                        if (Json.integer(x, "type", 1) == 3) {
                            continue;
                        }
                        out.add(Json.obj("type", Json.integer(x, "type", 1) == 2 ? 2 : 0, "userId", Json.str(x, "userId"),
                                "nickName", Json.str(x, "nickName"), "headImageUrl", Json.str(x, "headImageUrl"),
                                "teamId", Json.str(x, "teamId"), "teamName", Json.str(x, "teamName"),
                                "pe", Json.str(x, "userId") == null ? (Json.str(x, "phone") != null ? Json.str(x, "phone") : Json.str(x, "email")) : null));
                    }
                    if (out.size() > 0) {
                        steps.add(out);
                    }
                }
            }
            t.add("userSteps", steps);
            t.add("cc", settings.getAsJsonArray("cc"));
            t.add("ccEmails", settings.getAsJsonArray("ccEmails"));
            ApiServer.state.table("flowTemplates").add(id, t);
            return id;
        });
    }

    /** The settings of a create or update call, in the shape saveFlowTemplate reads. */
    static JsonObject templateSettings(Request req) {
        JsonArray steps = templateSteps(req.require("signLinkUserStr"));
        if (steps.size() == 0) {
            throw ApiError.bad("请添加签署人");
        }
        JsonArray cc = new JsonArray();
        for (JsonElement e : array(req.param("ccUserStr"), "ccUserStr")) {
            String uid = Json.str(e.getAsJsonObject(), "userId");
            if (uid == null || user(uid) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "抄送人不存在: " + uid);
            }
            cc.add(Json.obj("userId", uid, "teamId", emptyToNull(Json.str(e.getAsJsonObject(), "teamId"))));
        }
        JsonObject o = Json.obj("userSteps", steps, "cc", cc, "ccEmails", array(req.param("ccEmailStr"), "ccEmailStr"));
        for (String k : new String[]{"raSign", "sendUserPay", "signDL", "copyFile", "joinSign", "writeSign"}) {
            o.addProperty(k, "true".equals(req.param(k)));
        }
        return o;
    }

    /** A template the caller may change: its own, or a team's as that team's admin or the template's creator. */
    static JsonObject ownTemplate(String id, String me) {
        JsonObject t = ApiServer.state.get("flowTemplates", id);
        if (t == null) {
            throw new ApiError(ApiError.NOT_FOUND, "模板不存在");
        }
        String teamId = Json.str(t, "teamId");
        boolean mine = me.equals(Json.str(t, "createUserId"));
        if (teamId != null ? !(mine || isTeamAdmin(team(teamId, me), me)) : !mine) {
            throw ApiError.bad("无权修改该模板");
        }
        return t;
    }

    /** The templates the caller may use: its own personal ones and those of its teams. */
    static boolean visible(JsonObject t, String me) {
        String teamId = Json.str(t, "teamId");
        if (teamId == null) {
            return me.equals(Json.str(t, "createUserId"));
        }
        for (JsonObject team : AccountRoutes.teamsOf(me)) {
            if (teamId.equals(Json.str(team, "teamId"))) {
                return true;
            }
        }
        return false;
    }

    Object flowTemplateExists(Request req) {
        String me = req.userId();
        return Json.obj("templateExist", ApiServer.state.find("flowTemplates", t -> visible(t, me)) != null);
    }

    /** features/template/FlowTemplate. */
    static JsonObject flowTemplateItem(JsonObject t) {
        List<String> signers = new ArrayList<>();
        List<String> operators = new ArrayList<>();
        for (JsonElement step : t.getAsJsonArray("userSteps")) {
            for (JsonElement e : step.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                String n = Json.str(x, "nickName") != null ? Json.str(x, "nickName") : Json.str(x, "pe");
                (Json.integer(x, "type", 0) == 2 ? operators : signers).add(n == null ? "发起人" : n);
            }
        }
        List<String> cc = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("cc")) {
            cc.add(nick(user(Json.str(e.getAsJsonObject(), "userId"))));
        }
        for (JsonElement e : t.getAsJsonArray("ccEmails")) {
            cc.add(Json.str(e.getAsJsonObject(), "name") != null ? Json.str(e.getAsJsonObject(), "name") : Json.str(e.getAsJsonObject(), "email"));
        }
        return Json.obj("createDateTime", minute(Json.number(t, "createdAt", 0)), "createUserId", Json.str(t, "createUserId"),
                "createUserName", nick(user(Json.str(t, "createUserId"))), "id", Json.str(t, "id"), "matchStatus", 0,
                "name", Json.str(t, "name"), "raSign", Json.bool(t, "raSign"), "signUserNameList", signers,
                "passUserNameList", operators, "ccUserNameList", cc, "type", Json.str(t, "teamId") == null ? 1 : 2);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(1, page);
        int n = Math.max(1, size);
        int from = Math.min(all.size(), (p - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    /** signLink/template: type 1 the caller's own, 2 its teams' (teamId: one team), paged (FlowTemplateListData). */
    Object flowTemplates(Request req) {
        String me = req.userId();
        int type = req.intParam("type", 1);
        int page = req.intParam("page", 1);
        int size = req.intParam("pageSize", 10);
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject t) -> Json.number(t, "updatedAt", 0)).reversed();
        if (type == 1) {
            List<JsonObject> mine = ApiServer.state.list("flowTemplates", t -> Json.str(t, "teamId") == null && me.equals(Json.str(t, "createUserId")));
            mine.sort(newest);
            JsonArray items = new JsonArray();
            for (JsonObject t : page(mine, page, size)) {
                items.add(flowTemplateItem(t));
            }
            return Json.obj("totalElements", mine.size(), "userSignLinkTemplateList", items, "teamSignLinkTemplateList", new JsonArray());
        }
        String teamId = emptyToNull(req.param("teamId"));
        List<JsonObject> teams = teamId != null ? List.of(team(teamId, me)) : AccountRoutes.teamsOf(me);
        JsonArray groups = new JsonArray();
        int total = 0;
        for (JsonObject team : teams) {
            String tid = Json.str(team, "teamId");
            List<JsonObject> list = ApiServer.state.list("flowTemplates", t -> tid.equals(Json.str(t, "teamId")));
            list.sort(newest);
            total += list.size();
            JsonArray items = new JsonArray();
            for (JsonObject t : page(list, page, size)) {
                items.add(flowTemplateItem(t));
            }
            groups.add(Json.obj("teamId", tid, "teamName", Json.str(team, "teamName"), "signLinkTemplateList", items));
        }
        return Json.obj("totalElements", total, "userSignLinkTemplateList", new JsonArray(), "teamSignLinkTemplateList", groups);
    }

    /** signLink/template/detail: templateId -> FlowTemplateDetail. */
    Object flowTemplateDetail(Request req) {
        String me = req.userId();
        JsonObject t = ApiServer.state.get("flowTemplates", req.require("templateId"));
        if (t == null || !visible(t, me)) {
            throw new ApiError(ApiError.NOT_FOUND, "模板不存在");
        }
        JsonArray ccUsers = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("cc")) {
            String uid = Json.str(e.getAsJsonObject(), "userId");
            JsonObject cu = user(uid);
            if (cu == null) {
                continue;
            }
            String teamId = Json.str(e.getAsJsonObject(), "teamId");
            JsonObject team = teamId == null ? null : ApiServer.state.find("teams", x -> teamId.equals(Json.str(x, "teamId")));
            ccUsers.add(Json.obj("headImageUrl", head(cu), "nickName", nick(cu), "phone", Json.str(cu, "phone"), "email", Json.str(cu, "email"),
                    "userId", uid, "teamId", teamId, "teamName", team == null ? null : Json.str(team, "teamName"),
                    "realNameStatus", Json.integer(cu, "personRealNameStatus", 0)));
        }
        JsonArray emails = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("ccEmails")) {
            emails.add(Json.str(e.getAsJsonObject(), "email"));
        }
        return Json.obj("ccUserList", ccUsers, "copyFile", Json.bool(t, "copyFile"), "createUserId", Json.str(t, "createUserId"),
                "createUserName", nick(user(Json.str(t, "createUserId"))), "emailList", emails, "ccEmailDTOList", t.getAsJsonArray("ccEmails"),
                "id", Json.str(t, "id"), "joinSign", Json.bool(t, "joinSign"), "autoClose", Json.bool(t, "autoClose"), "name", Json.str(t, "name"),
                "raSign", Json.bool(t, "raSign"), "sendUserPay", Json.bool(t, "sendUserPay"), "signDL", Json.bool(t, "signDL"),
                "userStepList", t.getAsJsonArray("userSteps"), "version", 2, "writeSign", Json.bool(t, "writeSign"));
    }

    /** POST signLink/template: a new template (overwrite: replacing the caller's one of the same name). */
    Object createFlowTemplate(Request req) {
        String me = req.userId();
        String name = req.require("name").trim();
        String teamId = IdentityTeam.of(req, me);
        String id = saveFlowTemplate(me, teamId, name, templateSettings(req), "true".equals(req.param("overwrite")), null);
        return Json.obj("templateId", id);
    }

    /** PUT signLink/template: templateId and the template's new settings. */
    Object updateFlowTemplate(Request req) {
        String me = req.userId();
        JsonObject t = ownTemplate(req.require("templateId"), me);
        saveFlowTemplate(me, Json.str(t, "teamId"), req.require("name").trim(), templateSettings(req), false, Json.str(t, "id"));
        return null;
    }

    Object deleteFlowTemplate(Request req) {
        String me = req.userId();
        JsonObject t = ownTemplate(req.require("templateId"), me);
        ApiServer.state.remove("flowTemplates", Json.str(t, "id"));
        return null;
    }

    /** signLink/template/share: templateId, teamIdStr: a copy of the caller's template in each of those teams. */
    Object shareFlowTemplate(Request req) {
        String me = req.userId();
        JsonObject t = ownTemplate(req.require("templateId"), me);
        List<String> teams = ids(req.require("teamIdStr"));
        if (teams.isEmpty()) {
            throw ApiError.bad("请选择团队");
        }
        for (String teamId : teams) {
            team(teamId, me);
        }
        for (String teamId : teams) {
            JsonObject copy = Json.copy(t);
            saveFlowTemplate(me, teamId, Json.str(t, "name"), copy, true, null);
        }
        return null;
    }

    // =====================================================================================================
    // file templates ("fileTemplates": id -> template)
    // =====================================================================================================

    /** A team's template limit: five per member (TemplateManager shows teamUserNumber * 5). */
    static int teamMembers(JsonObject team) {
        JsonArray m = team.getAsJsonArray("members");
        return m == null ? 1 : Math.max(1, m.size());
    }

    /** user/file or team/file: sequenceId, ossUrl, filename (a file registered with the signing service). */
    Object createFileTemplate(Request req, String teamId) {
        String me = req.userId();
        if (teamId != null) {
            team(teamId, me);
        }
        String sequenceId = req.require("sequenceId");
        String key = ossKey(req.require("ossUrl"));
        String name = req.require("filename").trim();
        checkFileName(name);
        if (ApiServer.oss.meta(key) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "文件未上传");
        }
        List<JsonObject> scope = ApiServer.state.list("fileTemplates", t -> teamId != null ? teamId.equals(Json.str(t, "teamId"))
                : Json.str(t, "teamId") == null && me.equals(Json.str(t, "userId")));
        for (JsonObject t : scope) {
            if (sequenceId.equals(Json.str(t, "sequenceId"))) {
                return Reply.envelope(2211, "该文件已在模板中", null);
            }
        }
        int max = teamId != null ? teamMembers(team(teamId, me)) * 5 : 100;
        if (scope.size() >= max) {
            throw ApiError.bad("模板数量已达上限（" + max + "个）");
        }
        String id = String.valueOf(ApiServer.state.next("fileTemplateId", 400000));
        ApiServer.state.put("fileTemplates", id, Json.obj("id", id, "teamId", teamId, "userId", me, "filename", name, "ossUrl", key,
                "sequenceId", sequenceId, "uploadedAt", System.currentTimeMillis(), "counter", 0));
        return Json.obj(teamId != null ? "teamFileId" : "userFileId", id);
    }

    /** features/template/FileTemplate. */
    static JsonObject fileTemplateItem(JsonObject t) {
        boolean team = Json.str(t, "teamId") != null;
        return Json.obj("filename", Json.str(t, "filename"), "ossUrl", absolute(Json.str(t, "ossUrl")), "sequenceId", Json.str(t, "sequenceId"),
                "teamFileId", team ? Json.str(t, "id") : "", "userFileId", team ? "" : Json.str(t, "id"),
                "uploadDateTime", minute(Json.number(t, "uploadedAt", 0)), "uploadUsername", nick(user(Json.str(t, "userId"))),
                "userId", Json.str(t, "userId"), "counter", Json.integer(t, "counter", 0));
    }

    /** GET user/file or team/file: page, pageCount (FileTemplateListData). */
    Object fileTemplates(Request req, String teamId) {
        String me = req.userId();
        JsonObject team = teamId == null ? null : team(teamId, me);
        List<JsonObject> list = ApiServer.state.list("fileTemplates", t -> teamId != null ? teamId.equals(Json.str(t, "teamId"))
                : Json.str(t, "teamId") == null && me.equals(Json.str(t, "userId")));
        list.sort(Comparator.comparingLong((JsonObject t) -> Json.number(t, "uploadedAt", 0)).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject t : page(list, req.intParam("page", 1), req.intParam("pageCount", 20))) {
            items.add(fileTemplateItem(t));
        }
        return Json.obj(teamId != null ? "teamFileVOList" : "userFileVOList", items, teamId != null ? "userFileVOList" : "teamFileVOList", new JsonArray(),
                "totalCount", list.size(), "teamUserNumber", team == null ? 0 : teamMembers(team));
    }

    /** team/file/detail: teamFileId -> FileTemplateDetail {adminStatus, teamFile}. */
    Object teamFileTemplateDetail(Request req) {
        String me = req.userId();
        JsonObject t = ApiServer.state.get("fileTemplates", req.require("teamFileId"));
        if (t == null || Json.str(t, "teamId") == null) {
            throw new ApiError(ApiError.NOT_FOUND, "模板不存在");
        }
        JsonObject team = team(Json.str(t, "teamId"), me);
        return Json.obj("adminStatus", isTeamAdmin(team, me), "teamFile", fileTemplateItem(t));
    }

    /** PUT user/file or team/file: delete the ids of delKey, or rename the one of updateKey to filename. */
    Object updateFileTemplates(Request req, String delKey, String updateKey) {
        String me = req.userId();
        List<String> del = ids(req.param(delKey));
        String update = emptyToNull(req.param(updateKey));
        if (del.isEmpty() && update == null) {
            throw ApiError.bad("请选择模板");
        }
        List<JsonObject> touched = new ArrayList<>();
        for (String id : update == null ? del : List.of(update)) {
            JsonObject t = ApiServer.state.get("fileTemplates", id);
            if (t == null) {
                throw new ApiError(ApiError.NOT_FOUND, "模板不存在");
            }
            String teamId = Json.str(t, "teamId");
            boolean mine = me.equals(Json.str(t, "userId"));
            if (teamId != null ? !(mine || isTeamAdmin(team(teamId, me), me)) : !mine) {
                throw ApiError.bad("无权修改该模板");
            }
            touched.add(t);
        }
        if (update != null) {
            String name = req.require("filename").trim();
            checkFileName(name);
            ApiServer.state.tx(() -> touched.get(0).addProperty("filename", name));
        } else {
            ApiServer.state.tx(() -> touched.forEach(t -> ApiServer.state.table("fileTemplates").remove(Json.str(t, "id"))));
        }
        return null;
    }

    /**
     * user/file/draft or team/file/draft: a new draft from the template (a copy of its file, registered with the
     * signing service as a copy of the template's file); {objectId}.
     */
    Object draftFromTemplate(Request req, String templateId) throws IOException {
        String me = req.userId();
        JsonObject t = ApiServer.state.get("fileTemplates", templateId);
        if (t == null) {
            throw new ApiError(ApiError.NOT_FOUND, "模板不存在");
        }
        String tTeam = Json.str(t, "teamId");
        if (tTeam != null) {
            team(tTeam, me);
        } else if (!me.equals(Json.str(t, "userId"))) {
            throw ApiError.bad("无权使用该模板");
        }
        String teamId = tTeam != null ? tTeam : IdentityTeam.of(req, me);
        String name = req.param("filename") == null || req.param("filename").trim().isEmpty() ? Json.str(t, "filename") : req.param("filename").trim();
        String key = copyObject(Json.str(t, "ossUrl"), "file");
        JsonObject d = createDraft(me, teamId, name, key, Json.str(SdkoRoutes.registerCopy(me, Json.str(t, "sequenceId"), key, name), "sequenceId"), null);
        ApiServer.state.tx(() -> t.addProperty("counter", Json.integer(t, "counter", 0) + 1));
        return Json.obj("objectId", Json.str(d, "objectId"));
    }

    /** user/file/copy: userFileId, teamId: the personal template published among the team's templates. */
    Object publishFileTemplate(Request req) {
        String me = req.userId();
        JsonObject t = ApiServer.state.get("fileTemplates", req.require("userFileId"));
        if (t == null || Json.str(t, "teamId") != null || !me.equals(Json.str(t, "userId"))) {
            throw new ApiError(ApiError.NOT_FOUND, "模板不存在");
        }
        String teamId = req.require("teamId");
        JsonObject team = team(teamId, me);
        List<JsonObject> scope = ApiServer.state.list("fileTemplates", x -> teamId.equals(Json.str(x, "teamId")));
        for (JsonObject x : scope) {
            if (Json.str(t, "sequenceId").equals(Json.str(x, "sequenceId"))) {
                throw ApiError.bad("该模板已发布到团队");
            }
        }
        if (scope.size() >= teamMembers(team) * 5) {
            throw ApiError.bad("团队模板数量已达上限");
        }
        String id = String.valueOf(ApiServer.state.next("fileTemplateId", 400000));
        ApiServer.state.put("fileTemplates", id, Json.obj("id", id, "teamId", teamId, "userId", me, "filename", Json.str(t, "filename"),
                "ossUrl", Json.str(t, "ossUrl"), "sequenceId", Json.str(t, "sequenceId"), "uploadedAt", System.currentTimeMillis(), "counter", 0));
        return Json.obj("teamFileId", id);
    }
}
