// Stand-in for the app's own API server (which can't be had): the signing service's calls under /sdko/api/
// (young/wellsignsdk/Util/SDKORequestUtil and bridge/SdkoApiService), except sign/token (AccountRoutes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * The caller is the SDK token that sign/token answered (the "authToken" header; SdkoApiService sends it as
 * "token"); a userID that is not the token's is refused. State: "sdkoFiles" (a registered PDF by its
 * sequenceId: its object key, pages, buildNo, the signing objects, their elements and grids, the log of their changes
 * and the ids of those its signed copy holds, a finished flow's or sign/pdfs'),
 * "sdkoSignatures" (the per-user, per-file "signature" header that sign/init hands out), "sdkoSignTmpls"
 * (signature templates) and "sdkoStamps" (seal templates, personal or a team's). Images are kept in the
 * object storage under sdko/.
 */
public final class SdkoRoutes implements Router.Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Router r) {
        String s = Router.SDKO + "sign/";
        r.post(s + "ossFile", this::registerOssFile);
        r.post(s + "file", this::registerUpload);
        r.get(Router.SDKO + "get/fileInfo", this::fileInfo);
        r.post(s + "induce", this::induce);
        r.post(s + "copy", this::copy);
        r.delete(s + "data/oss/batch", this::deleteOssFiles);
        r.post(s + "init", this::init);
        r.post(s + "objects", this::objects);
        r.post(s + "commit", this::commit);
        r.post(s + "page", this::addPages);
        r.post(s + "page/del", this::deletePages);
        r.put(s + "grids", this::changeGrids);
        r.get(s + "grid", this::grids);
        r.get(s + "signGrid", this::grids);
        r.post(s + "areaSigners", this::areaSigners);
        r.post(s + "para/parent", this::parent);
        r.post(s + "signTogether/multiClose", this::closeTogether);
        r.post(s + "team/seal/del", this::closeTogether);
        r.post(s + "coins", this::coins);
        r.post(s + "pdf/{buildNo}", this::uploadSolid);
        r.post(s + "ossPdf", this::uploadSolidOss);
        r.post(s + "pdfs", this::pdfs);
        r.get(s + "signTmpl", this::signTemplates);
        r.post(s + "signTmpl", this::createSignTemplate);
        r.put(s + "signTmpl", this::moveSignTemplate);
        r.delete(s + "signTmpl", this::deleteSignTemplates);
        r.put(s + "signTmplSize", this::signTemplateSize);
        r.post(s + "stamp", this::createStamp);
        r.put(s + "stamp", this::moveStamp);
        r.get(s + "stamps", this::stamps);
        r.delete(s + "stamps", this::deleteStamps);
        r.put(s + "stampSize", this::stampSize);
        r.put(s + "stampName", this::stampName);
        r.post(s + "aiName", this::nameSignatures);
        r.post(s + "sysNameImg", this::nameSignatureUrls);
        r.post(s + "bgRemoveImg", this::removeBackground);
        r.post(s + "enhanceImg", this::enhance);
    }

    // ---- caller, files

    /** The caller's user id from the SDK token; a userID parameter must be the same user. */
    static String caller(Request req) {
        String token = req.headers.getFirst("authToken");
        if (token == null || token.isEmpty()) {
            token = req.token();
        }
        JsonObject t = token == null ? null : ApiServer.state.get("sdkoTokens", token);
        if (t == null) {
            throw new ApiError(ApiError.INVALID_TOKEN, "登录状态失效，请重新登录");
        }
        String userId = Json.str(t, "userId");
        String asked = req.param("userID");
        if (asked != null && !asked.isEmpty() && !asked.equals(userId)) {
            throw ApiError.bad("用户不符");
        }
        return userId;
    }

    private static JsonObject file(String sequenceId) {
        JsonObject f = sequenceId == null ? null : ApiServer.state.get("sdkoFiles", sequenceId);
        if (f == null) {
            throw ApiError.bad("文件不存在");
        }
        return f;
    }

    /** The file that the "signature" header (from sign/init) names, for its user. */
    private static JsonObject signed(Request req, String userId) {
        String sig = req.headers.getFirst("signature");
        JsonObject s = sig == null ? null : ApiServer.state.get("sdkoSignatures", sig);
        if (s == null || !userId.equals(Json.str(s, "userId"))) {
            throw ApiError.bad("签名信息无效");
        }
        return file(Json.str(s, "sequenceId"));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static int pages(byte[] pdf, String password) {
        try (PDDocument d = Loader.loadPDF(pdf, password == null ? "" : password)) {
            return d.getNumberOfPages();
        } catch (IOException e) {
            throw ApiError.bad("不是有效的PDF文件");
        }
    }

    /** A new file record for a PDF stored under key. */
    private static JsonObject register(String userId, String key, String name, String password, String bucket) throws IOException {
        byte[] pdf = ApiServer.oss.read(key);
        if (pdf == null) {
            throw ApiError.bad("文件不存在: " + key);
        }
        String sequenceId = String.valueOf(ApiServer.state.next("sdkoSequenceId", 8_000_000L));
        JsonObject f = Json.obj("sequenceId", sequenceId, "userId", userId, "key", key, "originFileName", name,
                "pageTotal", pages(pdf, password), "password", password, "bucket", bucket, "buildNo", 0, "signVersion", 1,
                "fileMd5", Oss.md5Hex(pdf), "addTime", now(), "objects", new JsonArray(), "ele", new JsonObject(),
                "signGrids", new JsonArray(), "paraSignGrids", new JsonArray());
        ApiServer.state.tx(() -> ApiServer.state.put("sdkoFiles", sequenceId, f));
        return f;
    }

    private static JsonObject fileAnswer(JsonObject f) {
        return Json.obj("sequenceId", Json.str(f, "sequenceId"), "fileName", Json.str(f, "originFileName"),
                "pdfUrl", FileRoutes.absolute(Json.str(f, "key")), "pageTotal", Json.integer(f, "pageTotal", 0),
                "buildNo", Json.integer(f, "buildNo", 0), "realName", false);
    }

    /** sign/ossFile: ossPath (an object key), originFileName, pageTotal, password, bucket -> the new file. */
    Object registerOssFile(Request req) throws IOException {
        String userId = caller(req);
        String key = req.require("ossPath");
        key = key.startsWith("https://") ? Oss.keyOf(java.net.URI.create(key).getRawPath()) : key;
        return fileAnswer(register(userId, key, req.param("originFileName", key.substring(key.lastIndexOf('/') + 1)),
                req.param("password"), req.param("bucket")));
    }

    /** sign/file: the PDF as multipart "file" -> the new file. */
    Object registerUpload(Request req) throws IOException {
        String userId = caller(req);
        Request.Part p = req.part("file");
        if (p == null || p.bytes.length == 0) {
            throw ApiError.bad("缺少文件");
        }
        String key = "sdko/files/" + userId + "/" + State.newId() + ".pdf";
        ApiServer.oss.write(key, p.bytes, "application/pdf");
        return fileAnswer(register(userId, key, p.filename == null ? "file.pdf" : p.filename, req.param("password"), null));
    }

    Object fileInfo(Request req) {
        caller(req);
        return fileAnswer(file(req.require("sequenceId")));
    }

    /**
     * sign/induce: ossPath (an object key or its URL) is the file's new version (an edited copy uploaded by the app):
     * the file takes that PDF (a new buildNo) with password ("-1": none; absent: as before) and becomes editable.
     */
    Object induce(Request req) throws IOException {
        caller(req);
        JsonObject f = file(req.require("sequenceId"));
        String path = req.require("ossPath");
        String key = path.startsWith("https://") ? Oss.keyOf(java.net.URI.create(path).getRawPath()) : path;
        byte[] pdf = ApiServer.oss.read(key);
        if (pdf == null) {
            throw ApiError.bad("文件不存在: " + key);
        }
        String password = "-1".equals(req.param("password")) ? null : req.param("password", Json.str(f, "password"));
        int total = pages(pdf, password);
        ApiServer.state.tx(() -> {
            f.addProperty("key", key);
            f.addProperty("password", password);
            f.addProperty("pageTotal", total);
            f.addProperty("buildNo", Json.integer(f, "buildNo", 0) + 1);
            f.addProperty("fileMd5", Oss.md5Hex(pdf));
            f.addProperty("edit", true);
        });
        return null;
    }

    /** sign/copy: sequenceId, fileName -> a new file with a copy of the PDF and the objects. */
    Object copy(Request req) throws IOException {
        String userId = caller(req);
        JsonObject from = file(req.require("sequenceId"));
        String key = "sdko/files/" + userId + "/" + State.newId() + ".pdf";
        ApiServer.oss.write(key, ApiServer.oss.read(Json.str(from, "key")), "application/pdf");
        return fileAnswer(registerCopy(userId, Json.str(from, "sequenceId"), key, req.param("fileName", Json.str(from, "originFileName"))));
    }

    /** A new file of userId for a copy under key of the file sequenceId's PDF, with copies of its objects (sign/copy, drafts from templates). */
    static JsonObject registerCopy(String userId, String sequenceId, String key, String name) throws IOException {
        JsonObject from = file(sequenceId);
        JsonObject f = register(userId, key, name, Json.str(from, "password"), Json.str(from, "bucket"));
        ApiServer.state.tx(() -> {
            for (String k : new String[]{"objects", "ele", "signGrids", "paraSignGrids"}) {
                f.add(k, from.get(k).deepCopy());
            }
        });
        return f;
    }

    /** sign/data/oss/batch: sequenceIds (comma separated) of the caller's files: their objects are deleted. */
    Object deleteOssFiles(Request req) throws IOException {
        String userId = caller(req);
        for (String id : req.require("sequenceIds").split(",")) {
            JsonObject f = id.isBlank() ? null : ApiServer.state.get("sdkoFiles", id.trim());
            if (f == null || !userId.equals(Json.str(f, "userId"))) {
                continue;
            }
            ApiServer.oss.delete(Json.str(f, "key"));
            ApiServer.state.tx(() -> {
                ApiServer.state.remove("sdkoFiles", id.trim());
                for (JsonObject s : ApiServer.state.list("sdkoSignatures", x -> id.trim().equals(Json.str(x, "sequenceId")))) {
                    ApiServer.state.remove("sdkoSignatures", Json.str(s, "signature"));
                }
            });
        }
        return null;
    }

    // ---- signing

    /** sign/init: signInfos [{sequenceId, buildNo}] -> signWebVOList (a signature per file for this user). */
    Object init(Request req) {
        String userId = caller(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : FileRoutes.array(req.require("signInfos"), "signInfos")) {
            String id = Json.str(e.getAsJsonObject(), "sequenceId");
            JsonObject f = id == null ? null : ApiServer.state.get("sdkoFiles", id);
            if (f == null) {
                out.add(Json.obj("sequenceId", id, "success", false, "msg", "文件不存在"));
                continue;
            }
            JsonObject s = ApiServer.state.find("sdkoSignatures", x -> id.equals(Json.str(x, "sequenceId")) && userId.equals(Json.str(x, "userId")));
            String sig = s != null ? Json.str(s, "signature") : State.newId();
            if (s == null) {
                ApiServer.state.tx(() -> ApiServer.state.put("sdkoSignatures", sig, Json.obj("signature", sig, "sequenceId", id, "userId", userId)));
            }
            JsonObject vo = fileAnswer(f);
            vo.addProperty("success", true);
            vo.addProperty("signature", sig);
            vo.addProperty("filename", Json.str(f, "originFileName"));
            vo.addProperty("signVersion", Json.integer(f, "signVersion", 1));
            vo.addProperty("signGrids", f.get("signGrids").toString());
            vo.addProperty("paraSignGrids", f.get("paraSignGrids").toString());
            out.add(vo);
        }
        return Json.obj("signWebVOList", out, "overlapNum", 1.0);
    }

    /**
     * sign/objects: startPage, endPage (-1: to the end), objType -> signData {signRecordList, signEleMap (gzip)}; for
     * objType 1 (the rendered file) without the objects that its signed copy holds (drawn by solidify at a flow's finish or by
     * sign/pdfs).
     */
    Object objects(Request req) {
        JsonObject f = signed(req, caller(req));
        int start = req.intParam("startPage", 0);
        int end = req.intParam("endPage", -1);
        JsonArray held = "1".equals(req.param("objType")) && f.has("held") ? f.getAsJsonArray("held") : new JsonArray();
        JsonArray list = new JsonArray();
        JsonObject ele = new JsonObject();
        JsonObject all = f.getAsJsonObject("ele");
        for (JsonElement e : f.getAsJsonArray("objects")) {
            JsonObject o = e.getAsJsonObject();
            int page = Json.integer(o, "page", 0);
            if (page < start || (end >= 0 && page > end) || held.contains(o.get("id"))) {
                continue;
            }
            JsonObject copy = o.deepCopy();
            // an area for a signer typed by phone or e-mail names the user who has it, as the flow's signatory does
            JsonObject form = copy.get("hqForm") instanceof JsonObject hq ? hq : null;
            if (form != null && (Json.str(form, "signerId") == null || Json.str(form, "signerId").isEmpty())) {
                String phone = Json.str(form, "signerPhone");
                String contact = phone != null && !phone.isEmpty() ? phone : Json.str(form, "signerEmail");
                JsonObject signer = contact == null || contact.isEmpty() ? null : FileRoutes.userByContact(contact);
                if (signer != null) {
                    form.addProperty("signerId", Json.str(signer, "userId"));
                }
            }
            list.add(copy);
            for (String k : all.keySet()) {
                if (o.toString().contains("\"" + k + "\"")) {
                    ele.add(k, all.get(k));
                }
            }
        }
        return Json.obj("signData", Json.obj("signRecordList", list, "signEleMap", gzip(ele.toString())),
                "buildNo", Json.integer(f, "buildNo", 0));
    }

    /** sign/commit: signObjs, signEle (gzip), delObjIds ("a,b,"), updateObjs, signGrids, paraSignGrids. */
    Object commit(Request req) throws IOException {
        String userId = caller(req);
        JsonObject f = signed(req, userId);
        JsonArray add = req.param("signObjs") == null ? new JsonArray() : FileRoutes.array(req.param("signObjs"), "signObjs");
        JsonArray updates = req.param("updateObjs") == null ? new JsonArray() : FileRoutes.array(req.param("updateObjs"), "updateObjs");
        String eleText = req.param("signEle") == null || req.param("signEle").isEmpty() ? "{}" : gunzip(req.param("signEle"));
        JsonElement ele = Json.parse(eleText);
        // a form's picture (types 16, 17) comes as base64 under its key: the service keeps it as an object and answers
        // its address, which the app downloads at a reopen
        List<JsonObject> sent = new ArrayList<>();
        add.forEach(a -> sent.add(a.getAsJsonObject()));
        for (JsonElement u : updates) {
            if (u.getAsJsonObject().get("obj") instanceof JsonObject o) {
                sent.add(o);
            }
        }
        for (JsonObject o : sent) {
            String k = o.get("form") instanceof JsonObject form ? Json.str(form, "fv") : null;
            int type = Json.integer(o, "type", 0);
            if ((type == 16 || type == 17) && k != null && ele != null && ele.isJsonObject() && ele.getAsJsonObject().has(k)) {
                String key = "sdko/ele/" + userId + "/" + k;
                ApiServer.oss.write(key, image(ele.getAsJsonObject().get(k).getAsString().replace("%2B", "+")), "image/png");
                ele.getAsJsonObject().addProperty(k, FileRoutes.absolute(key));
            }
        }
        Set<String> gone = new LinkedHashSet<>();
        for (String id : req.param("delObjIds", "").split(",")) {
            if (!id.isBlank()) {
                gone.add(id.trim());
            }
        }
        ApiServer.state.tx(() -> {
            JsonArray before = f.getAsJsonArray("objects").deepCopy();
            JsonArray kept = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("objects")) {
                String id = Json.str(e.getAsJsonObject(), "id");
                boolean replaced = false;
                for (JsonElement a : add) {
                    replaced |= id != null && id.equals(Json.str(a.getAsJsonObject(), "id"));
                    // a form field holds one value: a new form object (types 11-17) for it takes the place of the held one
                    int type = Json.integer(a.getAsJsonObject(), "type", 0);
                    String fn = a.getAsJsonObject().get("form") instanceof JsonObject form ? Json.str(form, "fn") : null;
                    replaced |= type >= 11 && type <= 17 && fn != null && type == Json.integer(e.getAsJsonObject(), "type", 0)
                            && e.getAsJsonObject().get("form") instanceof JsonObject form && fn.equals(Json.str(form, "fn"));
                }
                if (!gone.contains(id) && !replaced) {
                    kept.add(e);
                }
            }
            for (JsonElement a : add) {
                JsonObject o = a.getAsJsonObject();
                // the service names and dates each object it keeps (the app sends a new picture without an id)
                if (Json.str(o, "id") == null) {
                    o.addProperty("id", State.newId());
                }
                if (Json.str(o, "date") == null) {
                    o.addProperty("date", now());
                }
                if (Json.str(o, "sI") == null) {
                    JsonObject user = ApiServer.state.user(userId);
                    o.addProperty("sI", userId);
                    o.addProperty("sN", user == null ? null : Json.str(user, "nickName"));
                }
                kept.add(o);
            }
            for (JsonElement u : updates) {
                JsonObject up = u.getAsJsonObject();
                for (JsonElement e : kept) {
                    JsonObject o = e.getAsJsonObject();
                    if (Json.str(up, "id") != null && Json.str(up, "id").equals(Json.str(o, "id"))) {
                        for (String k : up.keySet()) {
                            if (!"obj".equals(k) && !up.get(k).isJsonNull()) {
                                o.add(k, up.get(k));
                            }
                        }
                        if (up.has("obj") && up.get("obj").isJsonObject()) {
                            for (String k : up.getAsJsonObject("obj").keySet()) {
                                o.add(k, up.getAsJsonObject("obj").get(k));
                            }
                        }
                    }
                }
            }
            f.add("objects", kept);
            // each change is logged with its committer and the object as it was (none for a new one): takeBack undoes it
            JsonArray undo = f.has("undo") ? f.getAsJsonArray("undo") : new JsonArray();
            long at = System.currentTimeMillis();
            for (JsonElement o : kept) {
                String id = Json.str(o.getAsJsonObject(), "id");
                JsonObject was = byId(before, id);
                if (!o.equals(was)) {
                    undo.add(Json.obj("by", userId, "at", at, "id", id, "was", was));
                }
            }
            for (JsonElement o : before) {
                String id = Json.str(o.getAsJsonObject(), "id");
                if (byId(kept, id) == null) {
                    undo.add(Json.obj("by", userId, "at", at, "id", id, "was", o));
                }
            }
            f.add("undo", undo);
            if (ele != null && ele.isJsonObject()) {
                for (String k : ele.getAsJsonObject().keySet()) {
                    f.getAsJsonObject("ele").add(k, ele.getAsJsonObject().get(k));
                }
            }
            if (req.param("signGrids") != null) {
                f.add("signGrids", FileRoutes.array(req.param("signGrids"), "signGrids"));
            }
            if (req.param("paraSignGrids") != null) {
                f.add("paraSignGrids", FileRoutes.array(req.param("paraSignGrids"), "paraSignGrids"));
            }
        });
        return Json.obj("signature", req.headers.getFirst("signature"), "buildNo", Json.integer(f, "buildNo", 0),
                "signVersion", Json.integer(f, "signVersion", 1));
    }

    /** The object of the list with that id, or null. */
    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id != null && id.equals(Json.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What users committed to the file since a time (ms) is taken back, the latest first: each object as it was, a new one gone. */
    static void takeBack(String sequenceId, List<String> users, long since) {
        JsonObject f = sequenceId == null ? null : ApiServer.state.get("sdkoFiles", sequenceId);
        JsonArray undo = f == null || !f.has("undo") ? new JsonArray() : f.getAsJsonArray("undo");
        for (int i = undo.size() - 1; i >= 0; i--) {
            JsonObject u = undo.get(i).getAsJsonObject();
            if (users.contains(Json.str(u, "by")) && Json.number(u, "at", 0) >= since) {
                f.getAsJsonArray("objects").remove(byId(f.getAsJsonArray("objects"), Json.str(u, "id")));
                if (u.get("was") instanceof JsonObject was) {
                    f.getAsJsonArray("objects").add(was);
                }
                undo.remove(i);
            }
        }
    }

    /** sign/page: pages blank pages (the size of the last) appended -> pdfUrl. */
    Object addPages(Request req) throws IOException {
        JsonObject f = signed(req, caller(req));
        int count = Math.max(1, req.intParam("pages", 1));
        return rewrite(f, req.param("password", Json.str(f, "password")), d -> {
            PDRectangle box = d.getNumberOfPages() > 0 ? d.getPage(d.getNumberOfPages() - 1).getMediaBox() : PDRectangle.A4;
            for (int i = 0; i < count; i++) {
                d.addPage(new PDPage(box));
            }
        }, null);
    }

    /** sign/page/del: pages startP..endP (from 1, inclusive) removed; the objects on them go, later ones move up -> pdfUrl. */
    Object deletePages(Request req) throws IOException {
        JsonObject f = signed(req, caller(req));
        int start = req.intParam("startP", 0) - 1;
        int end = req.intParam("endP", 0) - 1;
        int total = Json.integer(f, "pageTotal", 0);
        if (start < 0 || end < start || end >= total || end - start + 1 >= total) {
            throw ApiError.bad("页码错误");
        }
        return rewrite(f, req.param("password", Json.str(f, "password")), d -> {
            for (int i = end; i >= start; i--) {
                d.removePage(i);
            }
        }, () -> {
            JsonArray kept = new JsonArray();
            for (JsonElement e : f.getAsJsonArray("objects")) {
                JsonObject o = e.getAsJsonObject();
                int page = Json.integer(o, "page", 0);
                if (page >= start && page <= end) {
                    continue;
                }
                if (page > end) {
                    o.addProperty("page", page - (end - start + 1));
                }
                kept.add(o);
            }
            f.add("objects", kept);
        });
    }

    private interface PdfChange {
        void apply(PDDocument d) throws IOException;
    }

    /** Changes the file's PDF into a new object (a new buildNo) and answers its pdfUrl. */
    private static Object rewrite(JsonObject f, String password, PdfChange change, Runnable alsoInState) throws IOException {
        byte[] pdf = ApiServer.oss.read(Json.str(f, "key"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pages;
        try (PDDocument d = Loader.loadPDF(pdf, password == null ? "" : password)) {
            change.apply(d);
            pages = d.getNumberOfPages();
            d.save(out);
        }
        int buildNo = Json.integer(f, "buildNo", 0) + 1;
        String key = "sdko/files/" + Json.str(f, "userId") + "/" + Json.str(f, "sequenceId") + "-" + buildNo + ".pdf";
        ApiServer.oss.write(key, out.toByteArray(), "application/pdf");
        int total = pages;
        ApiServer.state.tx(() -> {
            f.addProperty("key", key);
            f.addProperty("pageTotal", total);
            f.addProperty("buildNo", buildNo);
            f.addProperty("fileMd5", Oss.md5Hex(out.toByteArray()));
            if (alsoInState != null) {
                alsoInState.run();
            }
        });
        return Json.obj("pdfUrl", FileRoutes.absolute(key), "buildNo", buildNo, "pageTotal", total);
    }

    /** sign/grids: paraSignGrids, addGrids, removeGrids (ids) on the file of the signature. */
    Object changeGrids(Request req) {
        JsonObject f = signed(req, caller(req));
        ApiServer.state.tx(() -> {
            if (req.param("paraSignGrids") != null) {
                f.add("paraSignGrids", FileRoutes.array(req.param("paraSignGrids"), "paraSignGrids"));
            }
            JsonArray grids = f.getAsJsonArray("signGrids");
            if (req.param("removeGrids") != null) {
                Set<String> gone = new LinkedHashSet<>(List.of(req.param("removeGrids").replaceAll("[\\[\\]\"]", "").split(",")));
                JsonArray kept = new JsonArray();
                for (JsonElement g : grids) {
                    if (!gone.contains(Json.str(g.getAsJsonObject(), "id"))) {
                        kept.add(g);
                    }
                }
                grids = kept;
            }
            if (req.param("addGrids") != null) {
                grids.addAll(FileRoutes.array(req.param("addGrids"), "addGrids"));
            }
            f.add("signGrids", grids);
        });
        return Json.obj("signGrids", f.get("signGrids").deepCopy(), "paraSignGrids", f.get("paraSignGrids").deepCopy());
    }

    Object grids(Request req) {
        JsonObject f = signed(req, caller(req));
        return Json.obj("signGrids", f.get("signGrids").deepCopy(), "paraSignGrids", f.get("paraSignGrids").deepCopy());
    }

    /** sign/areaSigners: fileIds (comma separated) -> per file the users who placed objects on it. */
    Object areaSigners(Request req) {
        caller(req);
        JsonObject out = new JsonObject();
        for (String id : req.require("fileIds").split(",")) {
            JsonObject f = id.isBlank() ? null : ApiServer.state.get("sdkoFiles", id.trim());
            if (f == null) {
                continue;
            }
            Set<String> users = new LinkedHashSet<>();
            for (JsonElement e : f.getAsJsonArray("objects")) {
                String u = Json.str(e.getAsJsonObject(), "sI");
                if (u != null) {
                    users.add(u);
                }
            }
            JsonArray list = new JsonArray();
            for (String u : users) {
                JsonObject user = ApiServer.state.user(u);
                list.add(Json.obj("userId", u, "userName", user == null ? null : Json.str(user, "nickName")));
            }
            out.add(id.trim(), list);
        }
        return out;
    }

    /** sign/para/parent: the file's owner is the node above the caller. */
    Object parent(Request req) {
        caller(req);
        JsonObject f = file(req.require("sequenceId"));
        return Json.obj("sequenceId", Json.str(f, "sequenceId"), "buildNo", Json.integer(f, "buildNo", 0), "userId", Json.str(f, "userId"));
    }

    /** signTogether/multiClose and team/seal/del: fileInfo [{sequenceId, buildNo}] of known files are closed. */
    Object closeTogether(Request req) {
        caller(req);
        JsonArray done = new JsonArray();
        for (JsonElement e : FileRoutes.array(req.require("fileInfo"), "fileInfo")) {
            JsonObject f = ApiServer.state.get("sdkoFiles", Json.str(e.getAsJsonObject(), "sequenceId"));
            if (f != null) {
                ApiServer.state.tx(() -> f.addProperty("closed", true));
                done.add(Json.str(f, "sequenceId"));
            }
        }
        return done;
    }

    /** sign/coins: nothing is charged here; every known file needs no payment. */
    Object coins(Request req) {
        caller(req);
        JsonArray out = new JsonArray();
        for (String id : req.require("sequenceIds").split(",")) {
            if (!id.isBlank() && ApiServer.state.get("sdkoFiles", id.trim()) != null) {
                out.add(Json.obj("sequenceId", id.trim(), "needPay", false, "coins", 0));
            }
        }
        return out;
    }

    /** sign/pdf/{buildNo}: the solidified PDF as multipart "file" becomes the file's next build. */
    Object uploadSolid(Request req) throws IOException {
        String userId = caller(req);
        JsonObject f = file(req.require("sequenceId"));
        Request.Part p = req.part("file");
        if (p == null || p.bytes.length == 0) {
            throw ApiError.bad("缺少文件");
        }
        String key = "sdko/files/" + userId + "/" + Json.str(f, "sequenceId") + "-solid-" + State.newId() + ".pdf";
        ApiServer.oss.write(key, p.bytes, "application/pdf");
        return solid(f, key, p.bytes);
    }

    /** sign/ossPdf: ossPath of the solidified PDF, sequenceId, buildNo. */
    Object uploadSolidOss(Request req) throws IOException {
        caller(req);
        JsonObject f = file(req.require("sequenceId"));
        String key = req.require("ossPath");
        byte[] pdf = ApiServer.oss.read(key);
        if (pdf == null) {
            throw ApiError.bad("文件不存在: " + key);
        }
        return solid(f, key, pdf);
    }

    private static Object solid(JsonObject f, String key, byte[] pdf) {
        ApiServer.state.tx(() -> {
            f.addProperty("key", key);
            f.addProperty("buildNo", Json.integer(f, "buildNo", 0) + 1);
            f.addProperty("fileMd5", Oss.md5Hex(pdf));
        });
        return fileAnswer(f);
    }

    /**
     * A signed copy of a file (a finished flow's, or one exported by sign/pdfs): its objects drawn where the app places
     * them on their pages (p: left, upper edge from the top, width, height in PDF units): pictures (signatures iR/dV,
     * seals sR, a riding seal's slice on each page cR at its rect), texts and dates (tR), handwriting strokes (dR/wR without a picture: their
     * outlines g, in the page's own space) and the values of the PDF's own form fields (form fv: a text, choice or ticked
     * check box at its field's widget, a picture field's picture there, a radio group's mark at its chosen button's widget;
     * each field so drawn flattened away, its own appearance left on its page);
     * the new object's key, or null when the file has nothing to draw. held: the file keeps the ids of the objects drawn
     * (a finished flow's file or sign/pdfs', which sign/objects then leaves out for the rendered file).
     */
    static String solidify(String sequenceId, boolean held) {
        JsonObject f = sequenceId == null ? null : ApiServer.state.get("sdkoFiles", sequenceId);
        if (f == null || !f.has("objects") || f.getAsJsonArray("objects").size() == 0) {
            return null;
        }
        JsonObject ele = f.getAsJsonObject("ele");
        try {
            byte[] pdf = ApiServer.oss.read(Json.str(f, "key"));
            if (pdf == null) {
                return null;
            }
            JsonArray drawn = new JsonArray();
            List<PDField> flat = new ArrayList<>();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (PDDocument d = Loader.loadPDF(pdf)) {
                for (JsonElement e : f.getAsJsonArray("objects")) {
                    JsonObject o = e.getAsJsonObject();
                    String picture = null;
                    for (String slot : new String[]{"iR", "dV", "sR", "cR"}) {
                        String id = Json.str(o, slot);
                        if (id != null && ele != null && ele.has(id) && ele.get(id).isJsonPrimitive()) {
                            picture = ele.get(id).getAsString();
                            if (slot.equals("sR")) {
                                picture = Json.str(Json.parse(picture).getAsJsonObject(), "img");
                            } else if (slot.equals("cR")) {
                                // a riding seal: each page's slice at its rect (as p) on that page
                                JsonObject seal = Json.parse(picture).getAsJsonObject();
                                JsonArray rects = seal.getAsJsonArray("crossRects");
                                for (int i = 0; i < rects.size() && i < d.getNumberOfPages(); i++) {
                                    JsonArray r = rects.get(i).getAsJsonArray();
                                    draw(d, i, image(seal.getAsJsonArray("crossImgs").get(i).getAsString()), r.get(0).getAsFloat(), r.get(1).getAsFloat(),
                                            r.get(2).getAsFloat(), r.get(3).getAsFloat(), true);
                                }
                                drawn.add(Json.str(o, "id"));
                                picture = null;
                            }
                            break;
                        }
                    }
                    String[] p = Json.str(o, "p") == null ? new String[0] : Json.str(o, "p").split(",");
                    int page = Json.integer(o, "page", 0);
                    if (page < 0 || page >= d.getNumberOfPages()) {
                        continue;
                    }
                    String fv = o.get("form") instanceof JsonObject form ? Json.str(form, "fv") : null;
                    PDField field = fv == null || d.getDocumentCatalog().getAcroForm() == null ? null
                            : d.getDocumentCatalog().getAcroForm().getField(Json.str(o.getAsJsonObject("form"), "fn"));
                    List<String> text = null;
                    Color color = Color.BLACK;
                    float size = 0;
                    if (field != null && !field.getWidgets().isEmpty()) {
                        // a PDF's own field: its value in its widget's rect (a radio group's chosen button, fid, in its own)
                        int type = Json.integer(o, "type", 0);
                        String fid = Json.str(o.getAsJsonObject("form"), "fid");
                        int widget = type == 11 && fid != null && fid.matches("\\d+") ? Math.min(Integer.parseInt(fid), field.getWidgets().size() - 1) : 0;
                        PDRectangle r = field.getWidgets().get(widget).getRectangle();
                        p = new String[]{"" + r.getLowerLeftX(), "" + r.getLowerLeftY(), "" + r.getWidth(), "" + r.getHeight()};
                        if (type == 16 || type == 17) {
                            picture = ele != null && ele.has(fv) ? ele.get(fv).getAsString() : null;
                        } else if (type == 15) {
                            text = "1".equals(fv) ? List.of("✓") : null;
                        } else if (type == 11) {
                            text = List.of("●");
                        } else if (!fv.isEmpty()) {
                            text = List.of(fv.replace(FORM_OPTIONS, ", "));
                        }
                    } else if (Json.str(o, "tR") != null && !Json.str(o, "tR").isEmpty()) {
                        JsonObject t = Json.parse(Json.str(o, "tR")).getAsJsonObject();
                        text = new ArrayList<>();
                        for (JsonElement line : t.has("textArr") ? t.getAsJsonArray("textArr") : new JsonArray()) {
                            text.add(line.getAsString());
                        }
                        if (text.isEmpty()) {
                            text = List.of(Json.str(t, "textString") == null ? "" : Json.str(t, "textString"));
                        }
                        color = color(Json.str(t, "color"));
                        size = t.has("fontSize") ? t.get("fontSize").getAsFloat() : 0;
                    }
                    for (String slot : new String[]{"dR", "wR"}) {
                        String id = Json.str(o, slot);
                        if (picture == null && id != null && ele != null && ele.has(id) && ele.get(id).isJsonPrimitive()) {
                            strokes(d, page, Json.parse(ele.get(id).getAsString()).getAsJsonArray());
                            drawn.add(Json.str(o, "id"));
                        }
                    }
                    if ((picture == null && text == null) || p.length < 4) {
                        continue;
                    }
                    float w = Float.parseFloat(p[2].trim());
                    float h = Float.parseFloat(p[3].trim());
                    byte[] image = picture == null ? drawText(text, color, size, w, h)
                            : picture.startsWith("https://") ? ApiServer.oss.read(Oss.keyOf(java.net.URI.create(picture).getRawPath()))
                            : image(picture.replace("%2B", "+"));
                    draw(d, page, image, Float.parseFloat(p[0].trim()), Float.parseFloat(p[1].trim()), w, h, field == null);
                    if (field != null) {
                        flat.add(field);
                    }
                    drawn.add(Json.str(o, "id"));
                }
                if (!flat.isEmpty()) {
                    // a drawn value's field is flattened away: left, it would lie empty over its value
                    d.getDocumentCatalog().getAcroForm().flatten(flat, false);
                }
                if (held) {
                    ApiServer.state.tx(() -> f.add("held", drawn));
                }
                if (drawn.isEmpty()) {
                    return null;
                }
                d.save(out);
            }
            String key = "sdko/files/" + Json.str(f, "userId") + "/" + sequenceId + "-signed-" + State.newId() + ".pdf";
            ApiServer.oss.write(key, out.toByteArray(), "application/pdf");
            return key;
        } catch (IOException | RuntimeException e) {
            ApiServer.log("file " + sequenceId + " not solidified: " + e);
            return null;
        }
    }

    /** A choice field's options as the app joins them (FormHelpUtil.SEPARATE_OPT). */
    private static final String FORM_OPTIONS = "w##s";

    /** An image at x, y, width, height in PDF units, y the lower edge from the foot (or the upper edge from the top). */
    private static void draw(PDDocument d, int page, byte[] image, float x, float y, float w, float h, boolean fromTop) throws IOException {
        PDImageXObject img = PDImageXObject.createFromByteArray(d, image, "sign");
        try (PDPageContentStream cs = new PDPageContentStream(d, d.getPage(page), PDPageContentStream.AppendMode.APPEND, true, true)) {
            cs.drawImage(img, x, fromTop ? d.getPage(page).getMediaBox().getHeight() - y - h : y, w, h);
        }
    }

    /** Handwriting strokes [{c: colour, g: outlines [[start], [3 control points], …]}] filled, in PDF's own space. */
    private static void strokes(PDDocument d, int page, JsonArray strokes) throws IOException {
        try (PDPageContentStream cs = new PDPageContentStream(d, d.getPage(page), PDPageContentStream.AppendMode.APPEND, true, true)) {
            for (JsonElement s : strokes) {
                cs.setNonStrokingColor(color(Json.str(s.getAsJsonObject(), "c")));
                for (JsonElement piece : s.getAsJsonObject().has("g") ? s.getAsJsonObject().getAsJsonArray("g") : new JsonArray()) {
                    JsonArray g = piece.getAsJsonArray();
                    cs.moveTo(g.get(0).getAsJsonArray().get(0).getAsFloat(), g.get(0).getAsJsonArray().get(1).getAsFloat());
                    for (int i = 1; i < g.size(); i++) {
                        JsonArray c = g.get(i).getAsJsonArray();
                        cs.curveTo(c.get(0).getAsFloat(), c.get(1).getAsFloat(), c.get(2).getAsFloat(), c.get(3).getAsFloat(), c.get(4).getAsFloat(), c.get(5).getAsFloat());
                    }
                    cs.closePath();
                    cs.fill();
                }
            }
        }
    }

    /** "#RRGGBB" or "#AARRGGBB" (the app's colours); black without one. */
    private static Color color(String c) {
        return c == null || c.length() < 7 ? Color.BLACK : new Color((int) Long.parseLong(c.substring(1), 16), c.length() > 7);
    }

    /** Lines of text in a font of this machine that shows them (as drawName's), fitted to w x h (PDF units), as a PNG. */
    static byte[] drawText(List<String> lines, Color color, float size, float w, float h) throws IOException {
        int k = 4;
        List<Font> fonts = fonts(String.join("", lines));
        BufferedImage img = new BufferedImage(Math.max(1, Math.round(w * k)), Math.max(1, Math.round(h * k)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(color);
        g.setFont((fonts.isEmpty() ? new Font(Font.SANS_SERIF, Font.PLAIN, 1) : fonts.get(0)).deriveFont(k * (size > 0 ? size : h / lines.size())));
        FontMetrics m = g.getFontMetrics();
        float wide = 1;
        for (String line : lines) {
            wide = Math.max(wide, m.stringWidth(line));
        }
        // smaller when the lines would not fit the box
        g.setFont(g.getFont().deriveFont(g.getFont().getSize2D() * Math.min(1f, Math.min(img.getWidth() / wide, img.getHeight() / (float) (m.getHeight() * lines.size())))));
        m = g.getFontMetrics();
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), 0, i * m.getHeight() + m.getAscent());
        }
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    /** sign/pdfs: fileInfo [{sequenceId, buildNo}] -> PDFSolidResult {fileList: [DownloadFileInfo]}: the signed file's address. */
    Object pdfs(Request req) throws IOException {
        caller(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : FileRoutes.array(req.require("fileInfo"), "fileInfo")) {
            String id = Json.str(e.getAsJsonObject(), "sequenceId");
            JsonObject f = id == null ? null : ApiServer.state.get("sdkoFiles", id);
            if (f == null) {
                list.add(Json.obj("sequenceId", id, "success", false, "msg", "文件不存在"));
                continue;
            }
            // the signed copy: the file's objects drawn into it (as a finished flow's file, which keeps their ids as held, so
            // sign/objects leaves them out for the rendered file), or the file as it is without any
            String solid = solidify(id, true);
            list.add(Json.obj("sequenceId", id, "success", true, "msg", "", "buildNo", Json.integer(f, "buildNo", 0),
                    "fileMd5", solid == null ? Json.str(f, "fileMd5") : Oss.md5Hex(ApiServer.oss.read(solid)), "fileName", Json.str(f, "originFileName"),
                    "pdfUrl", FileRoutes.absolute(solid == null ? Json.str(f, "key") : solid)));
        }
        return Json.obj("fileList", list);
    }

    // ---- signature templates

    private static List<JsonObject> ordered(String table, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>(ApiServer.state.list(table, filter));
        list.sort((a, b) -> Long.compare(Json.number(a, "order", 0), Json.number(b, "order", 0)));
        return list;
    }

    /** Moves current right after pre (or to the front without pre), renumbering the list. */
    private static void move(String table, List<JsonObject> list, String idKey, String pre, String current) {
        JsonObject cur = null;
        for (JsonObject o : list) {
            if (current.equals(Json.str(o, idKey))) {
                cur = o;
            }
        }
        if (cur == null) {
            throw ApiError.bad("模板不存在");
        }
        list.remove(cur);
        int at = 0;
        for (int i = 0; i < list.size(); i++) {
            if (pre != null && pre.equals(Json.str(list.get(i), idKey))) {
                at = i + 1;
            }
        }
        list.add(at, cur);
        ApiServer.state.tx(() -> {
            for (int i = 0; i < list.size(); i++) {
                ApiServer.state.get(table, Json.str(list.get(i), idKey)).addProperty("order", i);
            }
        });
    }

    private static JsonObject signTemplateItem(JsonObject t, String sizeKey) {
        JsonObject sizes = t.getAsJsonObject("sizes");
        return Json.obj("tmplId", Json.str(t, "tmplId"), "userID", Json.str(t, "userID"), "imgUrl", FileRoutes.absolute(Json.str(t, "img")),
                "bezierUrl", Json.str(t, "bezier") == null ? "" : FileRoutes.absolute(Json.str(t, "bezier")),
                "addDatetime", Json.str(t, "addDatetime"), "datetime", Json.str(t, "addDatetime"),
                "tmplSize", sizes == null || sizeKey == null ? null : Json.str(sizes, sizeKey));
    }

    /** GET sign/signTmpl: userID, sizeKey -> {signTmpls}. */
    Object signTemplates(Request req) {
        String userId = caller(req);
        JsonArray list = new JsonArray();
        for (JsonObject t : ordered("sdkoSignTmpls", t -> userId.equals(Json.str(t, "userID")))) {
            list.add(signTemplateItem(t, req.param("sizeKey")));
        }
        return Json.obj("signTmpls", list);
    }

    /** POST sign/signTmpl: sign2Image (PNG base64) and signPaths, or tmplId (an existing one, again) -> CreateTemplateSignResult. */
    Object createSignTemplate(Request req) throws IOException {
        String userId = caller(req);
        String tmplId = req.param("tmplId");
        if (tmplId != null && !tmplId.isEmpty()) {
            JsonObject t = ApiServer.state.get("sdkoSignTmpls", tmplId);
            if (t == null || !userId.equals(Json.str(t, "userID"))) {
                throw ApiError.bad("模板不存在");
            }
            return signTemplateItem(t, null);
        }
        byte[] png = image(req.require("sign2Image"));
        String id = State.newId();
        String img = "sdko/signTmpl/" + userId + "/" + id + ".png";
        ApiServer.oss.write(img, png, "image/png");
        String bezier = null;
        if (req.param("signPaths") != null && !req.param("signPaths").isEmpty()) {
            bezier = "sdko/signTmpl/" + userId + "/" + id + ".txt";
            ApiServer.oss.write(bezier, req.param("signPaths").getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        JsonObject t = Json.obj("tmplId", id, "userID", userId, "img", img, "bezier", bezier, "addDatetime", now(),
                "order", -System.currentTimeMillis(), "sizes", new JsonObject());
        ApiServer.state.tx(() -> ApiServer.state.put("sdkoSignTmpls", id, t));
        return signTemplateItem(t, null);
    }

    /** PUT sign/signTmpl: preTmplId, currentTmplId: the order of the caller's templates. */
    Object moveSignTemplate(Request req) {
        String userId = caller(req);
        move("sdkoSignTmpls", ordered("sdkoSignTmpls", t -> userId.equals(Json.str(t, "userID"))), "tmplId",
                req.param("preTmplId"), req.require("currentTmplId"));
        return null;
    }

    /** DELETE sign/signTmpl: tmplIds ("a,b,") of the caller's templates, with their images. */
    Object deleteSignTemplates(Request req) throws IOException {
        String userId = caller(req);
        int n = 0;
        for (String id : req.require("tmplIds").split(",")) {
            JsonObject t = id.isBlank() ? null : ApiServer.state.get("sdkoSignTmpls", id.trim());
            if (t == null || !userId.equals(Json.str(t, "userID"))) {
                continue;
            }
            ApiServer.oss.delete(Json.str(t, "img"));
            if (Json.str(t, "bezier") != null) {
                ApiServer.oss.delete(Json.str(t, "bezier"));
            }
            ApiServer.state.tx(() -> ApiServer.state.remove("sdkoSignTmpls", id.trim()));
            n++;
        }
        if (n == 0) {
            throw ApiError.bad("模板不存在");
        }
        return null;
    }

    /** PUT sign/signTmplSize: tmplId, sizeKey, tmplSize (kept as sent, per sizeKey). */
    Object signTemplateSize(Request req) {
        String userId = caller(req);
        JsonObject t = ApiServer.state.get("sdkoSignTmpls", req.require("tmplId"));
        if (t == null || !userId.equals(Json.str(t, "userID"))) {
            throw ApiError.bad("模板不存在");
        }
        String size = req.require("tmplSize");
        ApiServer.state.tx(() -> t.getAsJsonObject("sizes").addProperty(req.param("sizeKey", "android"), size));
        return null;
    }

    // ---- seals

    private static boolean mine(JsonObject s, String userId, String teamId) {
        return teamId == null || teamId.isEmpty() ? Json.str(s, "teamId") == null && userId.equals(Json.str(s, "userID"))
                : teamId.equals(Json.str(s, "teamId"));
    }

    private static JsonObject stamp(Request req, String userId) {
        JsonObject s = ApiServer.state.get("sdkoStamps", req.require("stampId"));
        if (s == null || !(userId.equals(Json.str(s, "userID")) || Json.str(s, "teamId") != null)) {
            throw ApiError.bad("印章不存在");
        }
        return s;
    }

    private static JsonObject stampItem(JsonObject s) {
        JsonObject o = Json.copy(s);
        o.addProperty("imgUrl", FileRoutes.absolute(Json.str(s, "img")));
        o.remove("img");
        o.remove("order");
        return o;
    }

    /** POST sign/stamp: imgContent (PNG base64), stampName, width, height, type, teamId, raId, certId. */
    Object createStamp(Request req) throws IOException {
        String userId = caller(req);
        byte[] png = image(req.require("imgContent"));
        String id = State.newId();
        String img = "sdko/stamp/" + userId + "/" + id + ".png";
        ApiServer.oss.write(img, png, "image/png");
        String teamId = req.param("teamId");
        JsonObject s = Json.obj("tmplId", id, "userID", userId, "teamId", teamId == null || teamId.isEmpty() ? null : teamId,
                "raId", req.param("raId"), "certId", req.param("certId"), "stampName", req.param("stampName", ""),
                "width", Double.parseDouble(req.param("width", "40")), "height", Double.parseDouble(req.param("height", "40")),
                "type", req.intParam("type", 1), "img", img, "addTime", now(), "order", -System.currentTimeMillis());
        ApiServer.state.tx(() -> ApiServer.state.put("sdkoStamps", id, s));
        return stampItem(s);
    }

    /** PUT sign/stamp: preStampId, currentStampId, type, teamId: the order of the list. */
    Object moveStamp(Request req) {
        String userId = caller(req);
        String teamId = req.param("teamId");
        move("sdkoStamps", ordered("sdkoStamps", s -> mine(s, userId, teamId)), "tmplId", req.param("preStampId"), req.require("currentStampId"));
        return null;
    }

    /** GET sign/stamps: userID, type, teamId -> {persionStampTmpls, teamStampTmpls}. */
    Object stamps(Request req) {
        String userId = caller(req);
        String teamId = req.param("teamId");
        JsonArray personal = new JsonArray();
        JsonArray team = new JsonArray();
        for (JsonObject s : ordered("sdkoStamps", s -> mine(s, userId, null))) {
            personal.add(stampItem(s));
        }
        if (teamId != null && !teamId.isEmpty()) {
            for (JsonObject s : ordered("sdkoStamps", s -> mine(s, userId, teamId))) {
                team.add(stampItem(s));
            }
        }
        return Json.obj("persionStampTmpls", personal, "teamStampTmpls", team);
    }

    /** DELETE sign/stamps: stampIds ("a,b,"), userID, type, teamId. */
    Object deleteStamps(Request req) throws IOException {
        String userId = caller(req);
        String teamId = req.param("teamId");
        int n = 0;
        for (String id : req.require("stampIds").split(",")) {
            JsonObject s = id.isBlank() ? null : ApiServer.state.get("sdkoStamps", id.trim());
            if (s == null || !mine(s, userId, teamId)) {
                continue;
            }
            ApiServer.oss.delete(Json.str(s, "img"));
            ApiServer.state.tx(() -> ApiServer.state.remove("sdkoStamps", id.trim()));
            n++;
        }
        if (n == 0) {
            throw ApiError.bad("印章不存在");
        }
        return null;
    }

    /** PUT sign/stampSize: stampId, width, height (millimetres). */
    Object stampSize(Request req) {
        JsonObject s = stamp(req, caller(req));
        double w = Double.parseDouble(req.require("width"));
        double h = Double.parseDouble(req.require("height"));
        if (w <= 0 || h <= 0) {
            throw ApiError.bad("尺寸错误");
        }
        ApiServer.state.tx(() -> {
            s.addProperty("width", w);
            s.addProperty("height", h);
        });
        return null;
    }

    /** PUT sign/stampName: stampId, name. */
    Object stampName(Request req) {
        JsonObject s = stamp(req, caller(req));
        String name = req.require("name").trim();
        if (name.isEmpty()) {
            throw ApiError.bad("名称不能为空");
        }
        ApiServer.state.tx(() -> s.addProperty("stampName", name));
        return null;
    }

    // ---- images

    /**
     * POST sign/aiName: userID, name -> the user's real name (the one its real-name check holds) drawn in each
     * CJK font of this machine (PNG base64), kept in the object storage; refused for a user without one.
     */
    Object nameSignatures(Request req) throws IOException {
        String userId = caller(req);
        req.require("name");
        JsonObject user = ApiServer.state.user(userId);
        if (user == null || Json.integer(user, "personRealNameStatus", 0) != 4) {
            throw ApiError.bad("用户未实名认证");
        }
        String name = Json.str(user, "realName");
        List<String> out = new ArrayList<>();
        int i = 0;
        for (byte[] png : drawName(name)) {
            ApiServer.oss.write("sdko/aiName/" + userId + "/" + i++ + ".png", png, "image/png");
            out.add(Base64.getEncoder().encodeToString(png));
        }
        return out;
    }

    /** POST sign/sysNameImg: userID, name -> the same drawings as URLs of their objects. */
    Object nameSignatureUrls(Request req) throws IOException {
        String userId = caller(req);
        String name = req.param("name");
        if (name == null || name.isBlank()) {
            JsonObject user = ApiServer.state.user(userId);
            name = user == null ? null : Json.str(user, "nickName");
        }
        if (name == null || name.isBlank()) {
            throw ApiError.bad("缺少参数 name");
        }
        JsonArray out = new JsonArray();
        int i = 0;
        for (byte[] png : drawName(name.trim())) {
            String key = "sdko/sysNameImg/" + userId + "/" + i++ + ".png";
            ApiServer.oss.write(key, png, "image/png");
            out.add(FileRoutes.absolute(key));
        }
        return out;
    }

    /** The name in black on transparent, once per font family that can show it (regular and bold). */
    static List<byte[]> drawName(String name) throws IOException {
        List<byte[]> out = new ArrayList<>();
        for (Font base : fonts(name)) {
            for (int style : new int[]{Font.PLAIN, Font.BOLD}) {
                Font font = base.deriveFont(style, 96f);
                BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
                FontMetrics m = probe.createGraphics().getFontMetrics(font);
                int w = Math.max(1, m.stringWidth(name)) + 40;
                int h = m.getHeight() + 20;
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setColor(Color.BLACK);
                g.setFont(font);
                g.drawString(name, 20, 10 + m.getAscent());
                g.dispose();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bytes);
                byte[] png = bytes.toByteArray();
                // fonts of other families may draw the name alike: each drawing once (the app keys its list by them)
                if (out.stream().noneMatch(b -> java.util.Arrays.equals(b, png))) {
                    out.add(png);
                }
            }
        }
        if (out.isEmpty()) {
            throw ApiError.bad("没有可用的字体");
        }
        return out;
    }

    /** This machine's fonts that can show the text, one of each family (six at most). */
    static List<Font> fonts(String text) {
        List<Font> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Font base : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (base.canDisplayUpTo(text) == -1 && seen.add(base.getFamily()) && seen.size() <= 6) {
                out.add(base);
            }
        }
        return out;
    }

    /**
     * POST sign/bgRemoveImg: imgBase64, crop -> {base64}: the light background and the colour that fills most of the
     * border (the app sends a JPEG, so a transparent area or the seal maker's padding arrives black) transparent
     * (crop 1: cut to what is left).
     */
    Object removeBackground(Request req) throws IOException {
        caller(req);
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(image(req.require("imgBase64"))));
        int w = src.getWidth();
        int h = src.getHeight();
        Map<Integer, Integer> border = new HashMap<>();
        for (int i = 0; i < 2 * (w + h); i++) {
            int rgb = i < 2 * w ? src.getRGB(i % w, i < w ? 0 : h - 1) : src.getRGB(i < 2 * w + h ? 0 : w - 1, (i - 2 * w) % h);
            border.merge(rgb & 0xe0e0e0, 1, Integer::sum);
        }
        int bg = Collections.max(border.entrySet(), Map.Entry.comparingByValue()).getKey() | 0x101010;
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = src.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                int light = (r * 299 + g * 587 + b * 114) / 1000;
                int chroma = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
                // light and greyish (paper) becomes transparent; ink keeps its colour, fading near the threshold
                int alpha = chroma > 60 ? 255 : Math.max(0, Math.min(255, (200 - light) * 255 / 60));
                // and so does the border's colour
                int far = Math.max(Math.abs(r - (bg >> 16 & 0xff)), Math.max(Math.abs(g - (bg >> 8 & 0xff)), Math.abs(b - (bg & 0xff))));
                alpha = Math.min(alpha, Math.max(0, Math.min(255, (far - 40) * 255 / 40)));
                out.setRGB(x, y, (alpha << 24) | (rgb & 0xffffff));
                if (alpha > 0) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (req.intParam("crop", 0) == 1 && maxX >= minX && maxY >= minY) {
            out = out.getSubimage(minX, minY, maxX - minX + 1, maxY - minY + 1);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        return Json.obj("base64", Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }

    /** POST sign/enhanceImg: imgBase64 -> {imgBase64}: the contrast stretched to the full range. */
    Object enhance(Request req) throws IOException {
        caller(req);
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(image(req.require("imgBase64"))));
        int lo = 255, hi = 0;
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int rgb = src.getRGB(x, y);
                int l = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                lo = Math.min(lo, l);
                hi = Math.max(hi, l);
            }
        }
        int span = Math.max(1, hi - lo);
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int rgb = src.getRGB(x, y);
                int v = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int c = Math.max(0, Math.min(255, (((rgb >> shift) & 0xff) - lo) * 255 / span));
                    v |= c << shift;
                }
                out.setRGB(x, y, v);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return Json.obj("imgBase64", Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }

    /** An image sent as base64 (with or without a data: prefix). */
    private static byte[] image(String base64) {
        String b = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            return Base64.getMimeDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            throw ApiError.bad("图片格式错误");
        }
    }

    // ---- GZIPUtils' format: gzip, then base64

    static String gzip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(bytes)) {
            z.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    static String gunzip(String packed) {
        try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(packed)))) {
            return new String(z.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            throw ApiError.bad("signEle 格式错误");
        }
    }
}
