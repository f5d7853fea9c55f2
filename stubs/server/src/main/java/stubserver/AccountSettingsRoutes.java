// Stand-in for the app's own API server (which can't be had): the account's settings (sign password and its
// SMS code, activities, the audio manual), the real-name checks (KycApiService) with a stand-in for the identity
// data service (DataPayApiService at /datapay/), and a billing stand-in (ConsumeApiService, the WeChat/Alipay
// order calls of UserApiService, and the charge pages at /charge/...) that keeps orders and invoices and answers
// every payment as unpaid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tables: "idNumbers" (ID number -> {name, userId}: the first name a number was given with), "orders"
 * (order id -> order), "invoices" (invoice id -> invoice application), "invoiceTemplates" (id -> title).
 * A user's sign password is kept as realNamePasswordHash (AccountRoutes.userInfo reads it), coins as "coins",
 * the real-name check's data as realName, idCardNumber, raType, realNameCert, the notices it closed as
 * noticesTaken (number -> time); a team's company check as its
 * "authentication".
 * Nothing here marks an order paid: the payment services (WeChat Pay, Alipay) are not here, so every order
 * stays unpaid (status 0).
 */
public final class AccountSettingsRoutes implements Router.Area {
    /** Verification.Obtain types of the codes these calls check. */
    private static final int LINK_PHONE = 4;
    private static final int REAL_NAME_SIGN = 10;
    private static final int REAL_NAME_PASSWORD = 12;
    /** RaType: the personal checks this stand-in can take (Aliyun face, the DataPay page, phone three factors). */
    private static final int RA_ALIYUN = 4;
    private static final int RA_DATAPAY = 7;
    private static final int RA_PHONE = 8;
    /** Order channelType (OrderListScreen): 2 WeChat, 3 Alipay. */
    private static final int CHANNEL_WECHAT = 2;
    private static final int CHANNEL_ALIPAY = 3;
    private static final int UNPAID = 0;
    /** Failed company checks a team may make. */
    private static final int TEAM_AUTH_TRIES = 5;
    /** The packages the charge pages offer: id, name, kind (coins, vip, team), count, price in yuan. */
    private static final Object[][] PACKAGES = {
            {"coins10", "10 签币", "coins", 10, 10.0},
            {"coins50", "50 签币", "coins", 50, 45.0},
            {"vipMonth", "个人会员（月）", "vip", 1, 30.0},
            {"vipYear", "个人会员（年）", "vip", 12, 298.0},
            {"teamYear", "团队账户（年）", "team", 12, 998.0},
    };

    @Override
    public void register(Router r) {
        // sign password and real-name SMS code
        r.post(Router.MATRIX + "client/realName/signPassword", this::setSignPassword);
        r.post(Router.MATRIX + "client/realName/signPassword/check", this::checkSignPassword);
        r.put(Router.MATRIX + "client/realName/code", this::checkRealNameCode);
        // activities and the audio manual
        r.get(Router.MATRIX + "client/activity", this::activities);
        r.post(Router.MATRIX + "client/activity/take", this::takeActivity);
        r.get(Router.MATRIX + "client/audioManual", this::audioManual);
        // the QR-code login of a tablet
        r.post(Router.MATRIX + "web/xcxLoginQrcode", this::loginQrcode);
        r.post(Router.MATRIX + "web/checkLogin", this::checkQrcodeLogin);
        // KycApiService
        r.get(Router.MATRIX + "client/person/type", req -> Json.obj("typeList", Json.arr(List.of(RA_PHONE, RA_DATAPAY))));
        r.post(Router.MATRIX + "client/person/authentication", this::personAuthentication);
        r.put(Router.MATRIX + "client/person/authentication", this::personAuthenticationResult);
        r.get(Router.MATRIX + "client/realName/info", this::realNameInfo);
        r.get(Router.MATRIX + "client/realName/cert", this::realNameCertificate);
        r.get(Router.MATRIX + "ca/pro/caResult.html", this::dataPayResultPage);
        r.post(Router.MATRIX + "client/test/del/realname", this::clearRealName);
        r.post(Router.MATRIX + "client/team/authentication", this::teamAuthentication);
        r.get(Router.MATRIX + "client/team/authentication", this::teamAuthenticationStatus);
        r.get(Router.MATRIX + "client/teamName/pick", this::searchCompany);
        r.get(Router.MATRIX + "team/legalAuth", this::legalPersonPage);
        r.post(Router.MATRIX + "team/legalAuth", this::legalPersonPage);
        // DataPayApiService
        r.get(Router.DATAPAY + "token/obtain", this::dataPayToken);
        // ConsumeApiService
        r.get(Router.MATRIX + "client/coins/entitlement", this::entitlement);
        r.post(Router.MATRIX + "client/coins/consume", this::consumeCoins);
        r.get(Router.MATRIX + "client/coins/consumeDetail", this::consumeDetail);
        r.get(Router.MATRIX + "client/coins/dataPackage", this::dataPackage);
        r.get(Router.MATRIX + "client/order/list", this::orderList);
        r.get(Router.MATRIX + "client/invoice/list", this::invoiceList);
        r.post(Router.MATRIX + "client/invoice/apply", this::applyInvoice);
        r.delete(Router.MATRIX + "client/invoice/template/{templateId}", this::deleteInvoiceTemplate);
        // the order calls of UserApiService
        r.get(Router.MATRIX + "client/wechat/{orderId}", req -> orderStatus(req, CHANNEL_WECHAT));
        r.get(Router.MATRIX + "client/alipay/{orderId}", req -> orderStatus(req, CHANNEL_ALIPAY));
        r.get(Router.MATRIX + "client/wechat/info/app/{orderId}", req -> noPayment(req, "微信支付"));
        r.get(Router.MATRIX + "client/alipay/info/{orderId}", req -> noPayment(req, "支付宝"));
        r.get(Router.MATRIX + "client/wechat/pay/cycle", req -> noPayment(req, "微信自动续费"));
        r.post(Router.MATRIX + "client/alipay/cycle", req -> noPayment(req, "支付宝自动续费"));
        r.get(Router.MATRIX + "client/alipay/sign/status", req -> Json.obj("status", 0, "agreementNo", req.param("agreementNo")));
        // the charge pages and the order their buttons create
        for (String page : new String[]{"recommendation", "person-coins", "person-vip", "team-account"}) {
            r.get(Router.CHARGE + page, this::chargePage);
        }
        r.post(Router.CHARGE + "order", this::createOrder);
    }

    // ---- sign password

    /** client/realName/signPassword: realNamePassword (the MD5 the app sends) becomes the user's sign password. */
    Object setSignPassword(Request req) {
        JsonObject user = req.user();
        String password = req.require("realNamePassword");
        ApiServer.state.tx(() -> {
            String salt = State.newId();
            user.addProperty("realNamePasswordSalt", salt);
            user.addProperty("realNamePasswordHash", AccountRoutes.hash(salt, password));
        });
        return null;
    }

    /** client/realName/signPassword/check: the sign password, refused unless it is the one set. */
    Object checkSignPassword(Request req) {
        JsonObject user = req.user();
        String hash = Json.str(user, "realNamePasswordHash");
        if (hash == null) {
            throw ApiError.bad("未设置签名密码");
        }
        if (!hash.equals(AccountRoutes.hash(Json.str(user, "realNamePasswordSalt"), req.require("realNamePassword")))) {
            throw ApiError.bad("签名密码错误");
        }
        return null;
    }

    /** PUT client/realName/code: a code (type 10 or 12) sent to the user's phone; answers a verifyId. */
    Object checkRealNameCode(Request req) {
        JsonObject user = req.user();
        String account = Json.str(user, "phone") != null ? Json.str(user, "phone") : Json.str(user, "email");
        String key = AccountRoutes.checkCode(account, req.param("code"), REAL_NAME_SIGN, REAL_NAME_PASSWORD);
        AccountRoutes.codeUsed(key);
        String verifyId = State.newId();
        ApiServer.state.tx(() -> user.addProperty("realNameVerifyId", verifyId));
        return Json.obj("verifyId", verifyId);
    }

    // ---- activities and the audio manual

    /** client/activity: the "activities" records of the product (none unless added to the state). */
    Object activities(Request req) {
        String product = req.param("product", "1");
        List<JsonObject> items = ApiServer.state.list("activities", a -> product.equals(Json.str(a, "product")));
        JsonObject user = req.userOrNull();
        JsonArray open = new JsonArray();
        for (JsonObject a : items) {
            if (user == null || !taken(user, Json.str(a, "number"))) {
                open.add(Json.copy(a));
            }
        }
        return Json.obj("canTakeAct", open);
    }

    /**
     * client/activity/take: number (an activity), inviteHqNo, take; recorded on the user. The "mine" tab's notice
     * banner sends its notice's number here when it is tapped or closed: that is recorded as the user's
     * noticesTaken, and client/notice (TeamRoutes) then gives that user the notice with noticeStatus false.
     */
    Object takeActivity(Request req) {
        JsonObject user = req.user();
        String number = req.require("number");
        if (ApiServer.state.get("activities", number) == null) {
            if (ApiServer.state.get("notices", number) == null) {
                throw ApiError.bad("活动不存在");
            }
            ApiServer.state.tx(() -> {
                if (!user.has("noticesTaken")) {
                    user.add("noticesTaken", new JsonObject());
                }
                user.getAsJsonObject("noticesTaken").addProperty(number, System.currentTimeMillis());
            });
            return null;
        }
        ApiServer.state.tx(() -> {
            JsonObject taken = user.getAsJsonObject("activitiesTaken");
            if (taken == null) {
                taken = new JsonObject();
                user.add("activitiesTaken", taken);
            }
            taken.add(number, Json.obj("take", req.intParam("take", 1), "inviteHqNo", req.param("inviteHqNo"),
                    "at", System.currentTimeMillis()));
        });
        return null;
    }

    private static boolean taken(JsonObject user, String number) {
        JsonObject taken = user.getAsJsonObject("activitiesTaken");
        return taken != null && number != null && taken.has(number);
    }

    /**
     * client/audioManual: the tutorial records of the product type, from the data file tutorials/tutorials.json
     * (type 2 a PDF handbook, 1 a video); each record's file is stored as the object tutorials/<file> and its url
     * is where that object is served.
     */
    Object audioManual(Request req) throws IOException {
        int productType = req.intParam("productType", 1);
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.parse(new String(resource("tutorials.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (Json.integer(t, "firstProductType", 1) != productType) {
                continue;
            }
            String key = "tutorials/" + t.remove("file").getAsString();
            String contentType = t.remove("contentType").getAsString();
            if (ApiServer.oss.meta(key) == null) {
                ApiServer.oss.write(key, resource(key.substring("tutorials/".length())), contentType);
            }
            t.addProperty("url", FileRoutes.absolute(key));
            out.add(t);
        }
        return out;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = AccountSettingsRoutes.class.getResourceAsStream("/tutorials/" + name)) {
            return in.readAllBytes();
        }
    }

    // ---- QR-code login

    /**
     * web/xcxLoginQrcode: a new login code (valid two minutes) and its picture; the app reads the code
     * field and the Base64 after the data URL's comma. The WeChat mini program that would scan it and
     * confirm the login is not here, so the picture only shows the code's bits.
     */
    Object loginQrcode(Request req) throws java.io.IOException {
        String code = State.newId();
        ApiServer.state.put("loginQrcodes", code, Json.obj("created", System.currentTimeMillis()));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 240, 240);
        g.setColor(java.awt.Color.BLACK);
        // the code's 128 bits as a 16 x 8 grid of squares (no fonts needed)
        for (int i = 0; i < 128; i++) {
            if ((Character.digit(code.charAt(i / 4), 16) >> (3 - i % 4) & 1) == 1) {
                g.fillRect(24 + (i % 16) * 12, 72 + (i / 16) * 12, 12, 12);
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return Json.obj("code", code, "qrcode", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    /**
     * web/checkLogin: code 2004 (the app polls on) while the login code waits for the mini program's
     * confirmation, which never comes here; an unknown or expired code is refused.
     */
    Object checkQrcodeLogin(Request req) {
        JsonObject c = ApiServer.state.get("loginQrcodes", req.require("code"));
        if (c == null || Json.number(c, "created", 0) + 120_000 < System.currentTimeMillis()) {
            throw ApiError.bad("二维码已过期");
        }
        return Reply.envelope(2004, "等待扫码确认", null);
    }

    // ---- real-name checks

    /**
     * client/person/authentication (AuthenticationRequest): verifyType, realName, idCardNumber, phone and code
     * (a code of type 4 sent to it; without a phone, the account's bound phone, which needs no new code),
     * realNamePassword. This stands in for the identity data service as far as it can be checked here: the
     * ID number's form, birth date and check digit (GB 11643), the phone's code, and a number that was given
     * before with another name is refused. Phone three factors (8) then pass: the account is real-named
     * (personRealNameStatus 4) and gets its certificate. DataPay (7) waits for its liveness page, whose
     * callback (caResult.html) finishes it; Aliyun (4) waits for the device's face engine, which tells the
     * app its result; nothing else is here. The sign password sent with it is kept.
     */
    Object personAuthentication(Request req) {
        JsonObject user = req.user();
        String name = req.require("realName").trim();
        String idNumber = req.require("idCardNumber").trim().toUpperCase();
        int verifyType = req.intParam("verifyType", 0);
        if (verifyType != RA_PHONE && verifyType != RA_DATAPAY && verifyType != RA_ALIYUN) {
            throw ApiError.bad("未能核验：该认证方式的服务不可用");
        }
        String problem = idNumberProblem(idNumber);
        if (problem != null) {
            throw ApiError.bad(problem);
        }
        String phone = req.param("phone");
        String codeKey = null;
        if (phone != null && !phone.isEmpty()) {
            phone = phone.substring(Math.max(0, phone.length() - 11));
            codeKey = AccountRoutes.checkCode(phone, req.param("code"), LINK_PHONE);
        } else {
            phone = Json.str(user, "phone");
            if (phone == null || phone.isEmpty()) {
                throw ApiError.bad("请输入手机号");
            }
        }
        JsonObject known = ApiServer.state.get("idNumbers", idNumber);
        if (known != null && !name.equals(Json.str(known, "name"))) {
            throw ApiError.bad("姓名与证件号码不一致");
        }
        String userId = Json.str(user, "userId");
        String raId = State.newId();
        String verifiedPhone = phone;
        ApiServer.state.tx(() -> {
            if (known == null) {
                ApiServer.state.table("idNumbers").add(idNumber, Json.obj("name", name, "userId", userId));
            }
            user.addProperty("realName", name);
            user.addProperty("idCardNumber", idNumber);
            user.addProperty("realNamePhone", verifiedPhone);
            user.addProperty("raId", raId);
            user.addProperty("raType", verifyType);
            if (req.param("realNamePassword") != null) {
                String salt = State.newId();
                user.addProperty("realNamePasswordSalt", salt);
                user.addProperty("realNamePasswordHash", AccountRoutes.hash(salt, req.param("realNamePassword")));
            }
            if (verifyType == RA_PHONE) {
                realNamed(user);
            }
        });
        AccountRoutes.codeUsed(codeKey);
        return Json.obj("authAccessValue", verifyType == RA_ALIYUN ? raId : "",
                "realNameStatus", Json.integer(user, "personRealNameStatus", 0),
                "certifyId", verifyType == RA_ALIYUN ? raId : null, "raId", raId);
    }

    /** Marks the user real-named (status 4) and issues its certificate; inside a state transaction. */
    private static void realNamed(JsonObject user) {
        user.addProperty("personRealNameStatus", 4);
        LocalDate today = LocalDate.now();
        String serial = new java.math.BigInteger(64, new java.security.SecureRandom()).toString(16).toUpperCase();
        String id = Json.str(user, "idCardNumber");
        user.add("realNameCert", Json.obj("certId", State.newId(), "wsopCertId", serial,
                "identityName", Json.str(user, "realName"),
                "credentialsNum", id.substring(0, 3) + "*".repeat(id.length() - 7) + id.substring(id.length() - 4),
                "issuer", "WellSign 本机实名证书服务", "startDateTime", today.toString(),
                "expireDateTime", today.plusYears(1).toString(), "authDateTime", today.toString()));
        ApiServer.log("real-name verified: " + Json.str(user, "userId") + " (" + Json.str(user, "realName") + ")");
    }

    /**
     * The GB 11643 rule for an 18-character citizen ID number: 17 digits, a valid birth date (characters
     * 7-14), and the check character from the weighted sum. Null when it holds, else why not.
     */
    static String idNumberProblem(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return "证件号码格式不正确";
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                return "证件号码中的出生日期不正确";
            }
        } catch (DateTimeParseException e) {
            return "证件号码中的出生日期不正确";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17) ? null : "证件号码校验位不正确";
    }

    /**
     * PUT client/person/authentication?isSuccess: the app reports the result page. The answer is the user's
     * status as verified here: 0 for a real-named user, else refused with the reason, whatever the app says.
     */
    Object personAuthenticationResult(Request req) {
        JsonObject user = req.user();
        if (Json.integer(user, "personRealNameStatus", 0) != 4) {
            throw ApiError.bad("实名认证未通过");
        }
        return null;
    }

    /** client/realName/info: the name and ID number the user last gave (RealNameVerificationInfo). */
    Object realNameInfo(Request req) {
        JsonObject user = req.user();
        if (Json.str(user, "idCardNumber") == null) {
            throw ApiError.bad("未提交实名信息");
        }
        return Json.obj("name", Json.str(user, "realName"), "idCardNumber", Json.str(user, "idCardNumber"),
                "realNameStatus", Json.integer(user, "personRealNameStatus", 0));
    }

    /**
     * client/realName/cert?identityId: a real-named user's certificate (certInfo; the identity is the user's
     * personIdentityId, its userId), or a verified team's record (realNameInfo; the team's id).
     */
    Object realNameCertificate(Request req) {
        JsonObject user = req.user();
        String identityId = req.param("identityId");
        JsonObject team = identityId == null ? null : ApiServer.state.get("teams", identityId);
        if (team != null) {
            JsonObject auth = team.getAsJsonObject("authentication");
            if (auth == null || Json.integer(auth, "verifyStatus", 0) != 4) {
                throw ApiError.bad("团队未完成实名认证，暂无证书");
            }
            return Json.obj("certInfo", null, "realNameInfo", Json.obj("authDateTime", Json.str(auth, "authDateTime"),
                    "authStepping", 4, "credentialsNum", Json.str(auth, "taxPayerId"), "identityId", identityId,
                    "raName", Json.str(auth, "companyName")));
        }
        if (Json.integer(user, "personRealNameStatus", 0) != 4) {
            throw ApiError.bad("未完成实名认证，暂无证书");
        }
        return Json.obj("certInfo", Json.copy(user.getAsJsonObject("realNameCert")), "realNameInfo", null);
    }

    /**
     * GET /matrix/ca/pro/caResult.html?env&token&device (the back URL of the DataPay liveness page, which
     * comes here when its check is done; the page itself is not here): finishes the user's waiting DataPay
     * check, and tells the app's bridge (android.dataPayAuthResult) the result.
     */
    Object dataPayResultPage(Request req) {
        JsonObject user = ApiServer.state.userByToken(req.param("token", ""));
        boolean success;
        String msg;
        if (user == null) {
            success = false;
            msg = "登录状态失效，请重新登录";
        } else if (Json.integer(user, "raType", 0) == RA_DATAPAY && Json.integer(user, "personRealNameStatus", 0) != 4) {
            ApiServer.state.tx(() -> realNamed(user));
            success = true;
            msg = "认证成功";
        } else {
            success = Json.integer(user, "personRealNameStatus", 0) == 4;
            msg = success ? "认证成功" : "未提交实名信息";
        }
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>认证结果</title></head><body><p>" + msg + "</p><script>\nif (window.android) { window.android"
                + ".dataPayAuthResult(" + success + ", " + Json.GSON.toJson(msg) + "); }\n</script></body></html>");
    }

    /** client/test/del/realname: clears the caller's real-name data (the app's test builds only). */
    Object clearRealName(Request req) {
        JsonObject user = req.user();
        ApiServer.state.tx(() -> {
            for (String f : new String[]{"realName", "idCardNumber", "raId", "raType", "realNamePhone", "realNameCert"}) {
                user.remove(f);
            }
            user.addProperty("personRealNameStatus", 0);
        });
        return null;
    }

    /**
     * POST client/team/authentication (KycRepository.teamVerificationSubmit): teamId, type, notifyPhone,
     * companyName, taxPayerId (the unified social credit code), legalPerson; a real-named admin's. The code's
     * form and check character (GB 32100) are checked here (a failure takes one of TEAM_AUTH_TRIES and is told
     * in failReason); the company register is not here. A legal person who is the admin, whose name the
     * identity check holds, passes at once (verifyStatus 4); another legal person confirms with an ID number
     * on the page of the answer's url (verifyStatus 2 until then).
     */
    Object teamAuthentication(Request req) {
        JsonObject user = req.user();
        JsonObject team = TeamRoutes.team(req.require("teamId"));
        TeamRoutes.requireAdmin(team, Json.str(user, "userId"));
        if (Json.integer(user, "personRealNameStatus", 0) != 4) {
            throw ApiError.bad("请先完成个人实名认证");
        }
        String companyName = req.require("companyName").trim();
        String code = req.require("taxPayerId").trim().toUpperCase();
        String legalPerson = req.require("legalPerson").trim();
        String problem = creditCodeProblem(code);
        return ApiServer.state.tx(() -> {
            JsonObject auth = team.getAsJsonObject("authentication");
            if (auth == null) {
                auth = Json.obj("verifyStatus", 0, "failures", 0);
                team.add("authentication", auth);
            }
            if (Json.integer(auth, "failures", 0) >= TEAM_AUTH_TRIES) {
                return teamStatus(team, null);
            }
            if (problem != null) {
                auth.addProperty("failures", Json.integer(auth, "failures", 0) + 1);
                return teamStatus(team, problem);
            }
            req.form.forEach(auth::addProperty);
            auth.addProperty("taxPayerId", code);
            auth.addProperty("authId", State.newId());
            if (legalPerson.equals(Json.str(user, "realName"))) {
                teamVerified(team, auth);
            } else {
                auth.addProperty("verifyStatus", 2);
            }
            return teamStatus(team, null);
        });
    }

    /** Marks the team real-named; inside a state transaction. */
    private static void teamVerified(JsonObject team, JsonObject auth) {
        auth.addProperty("verifyStatus", 4);
        auth.addProperty("authDateTime", LocalDate.now().toString());
        team.addProperty("realname", true);
        team.addProperty("realNameStatus", 4);
        ApiServer.log("team real-name verified: " + Json.str(team, "teamId") + " (" + Json.str(auth, "companyName") + ")");
    }

    Object teamAuthenticationStatus(Request req) {
        req.user();
        return teamStatus(TeamRoutes.team(req.require("teamId")), null);
    }

    /** TeamVerificationStatus; count is the tries left. */
    private static JsonObject teamStatus(JsonObject team, String failReason) {
        JsonObject auth = team.getAsJsonObject("authentication");
        int status = teamAuthStepping(team);
        return Json.obj("verifyStatus", status, "realNameStatus", status == 4 ? 4 : 0, "seedMoney", null,
                "verifyType", 3, "companyName", auth == null ? null : Json.str(auth, "companyName"),
                "count", TEAM_AUTH_TRIES - (auth == null ? 0 : Json.integer(auth, "failures", 0)),
                "rejectReason", null, "failReason", failReason, "authId", auth == null ? null : Json.str(auth, "authId"),
                "url", status == 2 ? "https://localhost" + Router.MATRIX + "team/legalAuth?authId=" + Json.str(auth, "authId") : null,
                "legalAuthCount", 0);
    }

    /** The team's real-name stage as TeamInfo.authStepping reads it: 0 none, 2 waiting for the legal person, 4 passed. */
    static int teamAuthStepping(JsonObject team) {
        JsonObject auth = team.getAsJsonObject("authentication");
        return auth == null ? 0 : Json.integer(auth, "verifyStatus", 0);
    }

    /**
     * GET /matrix/team/legalAuth?authId (the url of a waiting team check, for the legal person): a page that
     * asks for the legal person's ID number; POST with idCardNumber confirms when the number holds (GB 11643)
     * and was not given with another name.
     */
    Object legalPersonPage(Request req) {
        String authId = req.require("authId");
        JsonObject team = ApiServer.state.find("teams", t -> t.getAsJsonObject("authentication") != null
                && authId.equals(Json.str(t.getAsJsonObject("authentication"), "authId")));
        String msg = null;
        if (team == null || teamAuthStepping(team) != 2) {
            msg = team != null && teamAuthStepping(team) == 4 ? "企业实名认证已通过" : "认证链接已失效";
        } else if (req.method.equals("POST")) {
            JsonObject auth = team.getAsJsonObject("authentication");
            String id = req.require("idCardNumber").trim().toUpperCase();
            String problem = idNumberProblem(id);
            JsonObject known = problem == null ? ApiServer.state.get("idNumbers", id) : null;
            if (problem == null && known != null && !Json.str(auth, "legalPerson").equals(Json.str(known, "name"))) {
                problem = "姓名与证件号码不一致";
            }
            if (problem == null) {
                ApiServer.state.tx(() -> teamVerified(team, auth));
                msg = "企业实名认证已通过";
            } else {
                msg = problem;
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>法人认证</title></head><body>");
        if (team != null) {
            JsonObject auth = team.getAsJsonObject("authentication");
            html.append("<p>").append(esc(Json.str(auth, "companyName"))).append("</p><p>法定代表人：")
                    .append(esc(Json.str(auth, "legalPerson"))).append("</p>");
        }
        if (msg != null) {
            html.append("<p id=\"result\">").append(esc(msg)).append("</p>");
        }
        if (team != null && teamAuthStepping(team) == 2) {
            html.append("<form method=\"post\"><input name=\"authId\" type=\"hidden\" value=\"").append(esc(authId))
                    .append("\"><input name=\"idCardNumber\" placeholder=\"法定代表人身份证号码\"><button>确认</button></form>");
        }
        return Reply.text(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    /**
     * The GB 32100 rule for an 18-character unified social credit code: characters of
     * 0-9 and A-Y without I, O, S, V, Z, and the check character from the weighted sum. Null when it holds.
     */
    static String creditCodeProblem(String code) {
        String chars = "0123456789ABCDEFGHJKLMNPQRTUWXY";
        if (!code.matches("[0-9A-HJ-NPQRTUWXY]{18}")) {
            return "统一社会信用代码格式不正确";
        }
        int[] weights = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += chars.indexOf(code.charAt(i)) * weights[i];
        }
        return chars.charAt((31 - sum % 31) % 31) == code.charAt(17) ? null : "统一社会信用代码校验位不正确";
    }

    /** client/teamName/pick: the names of the stand-in's teams that contain the keyword (no company register here). */
    Object searchCompany(Request req) {
        String keyword = req.param("keyword", "");
        JsonArray list = new JsonArray();
        for (JsonObject t : ApiServer.state.list("teams", t -> Json.str(t, "teamName") != null && Json.str(t, "teamName").contains(keyword))) {
            list.add(Json.obj("name", Json.str(t, "teamName")));
        }
        return Json.obj("list", list, "total", list.size());
    }

    /** /datapay/token/obtain: a token for the identity data service's page (which is not here). */
    Object dataPayToken(Request req) {
        String token = State.newId();
        ApiServer.state.put("dataPayTokens", token, Json.obj("created", System.currentTimeMillis()));
        return token;
    }

    // ---- coins, orders and invoices

    /** client/coins/entitlement: the user's coins and VIP status, and its teams' (EntitlementSnapshot). */
    Object entitlement(Request req) {
        JsonObject user = req.user();
        String userId = Json.str(user, "userId");
        String teamId = req.param("teamId");
        JsonArray teams = new JsonArray();
        JsonObject teamData = new JsonObject();
        for (JsonObject t : AccountRoutes.teamsOf(userId)) {
            JsonObject e = Json.obj("teamId", String.valueOf(Json.integer(t, "teamId", 0)), "teamName", Json.str(t, "teamName"),
                    "adminStatus", userId.equals(Json.str(t, "adminUserId")), "validityCoins", Json.integer(t, "coins", 0),
                    "vipStatus", Json.integer(t, "vipStatus", 0), "currentMemberNum", t.getAsJsonArray("members").size(),
                    "maxMemberNum", Json.integer(t, "maxMemberNum", 5));
            teams.add(e);
            if (String.valueOf(Json.integer(t, "teamId", 0)).equals(teamId)) {
                teamData = e;
            }
        }
        return Json.obj("personalValidityCoins", Json.integer(user, "coins", 0),
                "personalVipStatus", Json.integer(user, "vipStatus", 0), "teamList", teams, "teamData", teamData);
    }

    /**
     * client/coins/consume: takes, for each file of consumeFileInfo, the price the app's sheet shows (the user info's
     * fileCoins, raFileCoins where raStatus; it gives neither, so the app's own 1 and 4) from the team of teamId, else
     * the user, refused when there are too few.
     */
    Object consumeCoins(Request req) {
        JsonObject user = req.user();
        String teamId = FileRoutes.emptyToNull(req.param("teamId"));
        JsonObject account = teamId == null ? user : FileRoutes.team(teamId, Json.str(user, "userId"));
        int coins = 0;
        for (JsonElement e : Json.parse(req.param("consumeFileInfo", "[]")).getAsJsonArray()) {
            coins += Json.bool(e.getAsJsonObject(), "raStatus") ? 4 : 1;
        }
        int cost = coins;
        if (cost > Json.integer(account, "coins", 0)) {
            throw ApiError.bad("签币不足");
        }
        ApiServer.state.tx(() -> account.addProperty("coins", Json.integer(account, "coins", 0) - cost));
        return null;
    }

    /** client/coins/consumeDetail: none is kept (nothing can be bought here), so an empty page. */
    Object consumeDetail(Request req) {
        req.user();
        return Json.obj("coinConsumeUserJsonList", new JsonArray(), "totalElements", 0);
    }

    /** client/coins/dataPackage: the user's coins; no package was ever paid for, so none is listed. */
    Object dataPackage(Request req) {
        JsonObject user = req.user();
        return Json.obj("userCoinDetail", Json.obj("coinCouponVOList", new JsonArray(), "totalCount", 0,
                "validCoins", Json.integer(user, "coins", 0)));
    }

    /** The caller's orders (of teamId, or personal ones), newest first. */
    private static List<JsonObject> ordersOf(String userId, String teamId) {
        List<JsonObject> list = ApiServer.state.list("orders", o -> userId.equals(Json.str(o, "userId"))
                && (teamId == null ? Json.str(o, "teamId") == null : teamId.equals(Json.str(o, "teamId"))));
        java.util.Collections.reverse(list);
        return list;
    }

    /** client/order/list: page (1-based), pageSize, teamId (OrderList). */
    Object orderList(Request req) {
        JsonObject user = req.user();
        List<JsonObject> all = ordersOf(Json.str(user, "userId"), req.param("teamId"));
        JsonArray page = new JsonArray();
        for (JsonObject o : page(all, req.intParam("page", 1) - 1, req.intParam("pageSize", 10))) {
            page.add(orderJson(o));
        }
        return Json.obj("mOrderJsonList", page, "totalElements", all.size());
    }

    private static JsonObject orderJson(JsonObject o) {
        boolean paid = Json.integer(o, "status", UNPAID) != UNPAID;
        return Json.obj("id", Json.integer(o, "id", 0), "orderNumber", Json.str(o, "orderNumber"),
                "showName", Json.str(o, "showName") + (paid ? "" : "（未支付）"), "targetName", Json.str(o, "targetName"),
                "number", Json.integer(o, "number", 1), "payAmount", o.get("payAmount"),
                "payDateTimeStamp", paid ? Json.number(o, "paidAt", 0) / 1000 : Json.number(o, "createdAt", 0) / 1000,
                "channelType", Json.integer(o, "channelType", 0), "invoiceType", Json.integer(o, "invoiceType", 0),
                "invoiceStatus", Json.integer(o, "invoiceType", 0) != 0);
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(0, pageIndex) * Math.max(1, pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + Math.max(1, pageSize)));
    }

    /**
     * client/invoice/list: status 0 the invoice applications, 1 the saved invoice titles; page is 0-based
     * (IssuedInvoicesViewModel starts at 0).
     */
    Object invoiceList(Request req) {
        JsonObject user = req.user();
        String userId = Json.str(user, "userId");
        String teamId = req.param("teamId");
        String table = req.intParam("status", 0) == 1 ? "invoiceTemplates" : "invoices";
        List<JsonObject> all = ApiServer.state.list(table, i -> userId.equals(Json.str(i, "userId"))
                && (teamId == null ? Json.str(i, "teamId") == null : teamId.equals(Json.str(i, "teamId"))));
        java.util.Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (JsonObject i : page(all, req.intParam("page", 0), req.intParam("pageSize", 10))) {
            JsonObject o = Json.copy(i);
            o.remove("userId");
            LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Json.number(i, "createdAt", 0)), ZoneId.systemDefault());
            o.add("createDateTime", Json.obj("year", t.getYear(), "monthValue", t.getMonthValue(), "month", t.getMonth().name(),
                    "dayOfMonth", t.getDayOfMonth(), "dayOfWeek", t.getDayOfWeek().name(), "dayOfYear", t.getDayOfYear(),
                    "hour", t.getHour(), "minute", t.getMinute(), "second", t.getSecond(), "nano", 0));
            o.addProperty("createDateTimeStr", t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            out.add(o);
        }
        return Json.obj("invoiceJsonList", out, "totalElements", all.size());
    }

    /**
     * client/invoice/apply (ApplyInvoiceRequest.asHashMap): orderIdList (ids of the caller's orders not yet
     * invoiced), invoiceAmount (their sum), the title and where to send it; saveTemplate 1 keeps the title.
     * The application stays "开票中" (status 1): no tax office issues invoices here.
     */
    Object applyInvoice(Request req) {
        JsonObject user = req.user();
        String userId = Json.str(user, "userId");
        String email = req.require("email");
        if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            throw ApiError.bad("邮箱格式不正确");
        }
        int titleType = req.intParam("titleType", 0);
        String title = req.param("companyName");
        if (title == null || title.isBlank()) {
            throw ApiError.bad("请填写发票抬头");
        }
        List<JsonObject> orders = new ArrayList<>();
        double sum = 0;
        for (String id : req.require("orderIdList").split(",")) {
            JsonObject o = ApiServer.state.get("orders", id.trim());
            if (o == null || !userId.equals(Json.str(o, "userId"))) {
                throw ApiError.bad("订单不存在");
            }
            if (Json.integer(o, "invoiceType", 0) != 0) {
                throw ApiError.bad("订单 " + Json.str(o, "orderNumber") + " 已申请发票");
            }
            orders.add(o);
            sum += o.get("payAmount").getAsDouble();
        }
        double amount = sum;
        if (Math.abs(amount - Double.parseDouble(req.require("invoiceAmount"))) > 0.005) {
            throw ApiError.bad("开票金额与订单金额不符");
        }
        String teamId = Json.str(orders.get(0), "teamId");
        return ApiServer.state.tx(() -> {
            int id = (int) ApiServer.state.next("invoiceId", 0);
            JsonArray invoiceOrders = new JsonArray();
            JsonArray orderJsons = new JsonArray();
            for (JsonObject o : orders) {
                o.addProperty("invoiceType", 1);
                o.addProperty("invoiceId", id);
                invoiceOrders.add(Json.obj("amount", o.get("payAmount"), "orderName", Json.str(o, "showName"),
                        "orderNumber", Json.str(o, "orderNumber"), "payDateTime", "", "status", Json.integer(o, "status", UNPAID)));
                orderJsons.add(orderJson(o));
            }
            JsonObject invoice = Json.obj("id", id, "userId", userId, "teamId", teamId, "name", title, "title", title,
                    "titleType", titleType, "taxNumber", req.param("taxNumber"), "amount", amount,
                    "notifyEmail", email, "notifyPhoneNumber", req.param("notifyPhoneNumber"),
                    "addressAndPhone", req.param("addressAndPhone"), "bankName", req.param("bankName"),
                    "bankAccount", req.param("bankAccount"), "remark", req.param("remark"), "status", 1,
                    "createdAt", System.currentTimeMillis(), "orderInvoiceJsonList", invoiceOrders, "orderJsonList", orderJsons);
            ApiServer.state.table("invoices").add(String.valueOf(id), invoice);
            if (req.intParam("saveTemplate", 0) == 1) {
                int templateId = (int) ApiServer.state.next("invoiceTemplateId", 0);
                ApiServer.state.table("invoiceTemplates").add(String.valueOf(templateId), Json.obj("id", templateId,
                        "userId", userId, "teamId", teamId, "name", title, "title", title, "titleType", titleType,
                        "taxNumber", req.param("taxNumber"), "notifyEmail", email, "addressAndPhone", req.param("addressAndPhone"),
                        "bankName", req.param("bankName"), "bankAccount", req.param("bankAccount"), "createdAt", System.currentTimeMillis()));
            }
            ApiServer.log("invoice " + id + " applied for by " + userId + ": " + title + ", " + amount);
            return null;
        });
    }

    /** DELETE client/invoice/template/{templateId}: one of the caller's saved titles. */
    Object deleteInvoiceTemplate(Request req) {
        JsonObject user = req.user();
        String id = req.param("templateId");
        JsonObject t = ApiServer.state.get("invoiceTemplates", id);
        if (t == null || !Json.str(user, "userId").equals(Json.str(t, "userId"))) {
            throw ApiError.bad("发票抬头不存在");
        }
        ApiServer.state.remove("invoiceTemplates", id);
        return null;
    }

    /** client/wechat/{orderId}, client/alipay/{orderId}: OrderStatus; status 0 while unpaid (always, here). */
    Object orderStatus(Request req, int channel) {
        JsonObject o = ApiServer.state.get("orders", req.param("orderId"));
        if (o == null || Json.integer(o, "channelType", 0) != channel) {
            throw ApiError.bad("订单不存在");
        }
        JsonObject user = ApiServer.state.user(Json.str(o, "userId"));
        return Json.obj("status", Json.integer(o, "status", UNPAID),
                "personNameExpireTime", user == null ? 0 : Json.number(user, "vipExpireTime", 0),
                "teamExpireTime", 0, "orderTeamExpireDateTime", 0, "realOrderTeamExpireDateTime", 0,
                "personRealNameExpireTime", 0, "teamRealNameExpireTime", 0);
    }

    /** The payment services' calls: WeChat Pay and Alipay are not here, so nothing can be paid. */
    Object noPayment(Request req, String service) {
        String orderId = req.param("orderId");
        if (orderId != null && ApiServer.state.get("orders", orderId) == null) {
            throw ApiError.bad("订单不存在");
        }
        throw ApiError.bad(service + "不可用：支付服务不在本机，订单未支付");
    }

    // ---- charge pages

    /**
     * GET /charge/<page>?token=…&deviceType&teamId&current&coin&version (ChargeActivity): a plain page that
     * lists the packages; its button creates an order (POST /charge/order) and hands it to the app's bridge
     * (android.actionFromJsForPay); the app calls androidPayCallBack('1' paid, '0' failed, '2' not paid).
     */
    Object chargePage(Request req) {
        String page = req.path.substring(Router.CHARGE.length());
        String token = req.param("token", "");
        JsonObject user = ApiServer.state.userByToken(token);
        String teamId = req.param("teamId");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>充值</title></head><body>");
        if (user == null) {
            html.append("<p>登录状态失效，请重新登录</p></body></html>");
            return Reply.text(200, "text/html; charset=utf-8", html.toString());
        }
        String kind = page.equals("person-coins") ? "coins" : page.equals("person-vip") ? "vip" : page.equals("team-account") ? "team" : null;
        html.append("<h3>").append(esc(Json.str(user, "nickName"))).append("</h3><p>签币：").append(Json.integer(user, "coins", 0)).append("</p><ul>");
        for (Object[] p : PACKAGES) {
            if (kind == null || kind.equals(p[2])) {
                html.append("<li>").append(p[1]).append(" ¥").append(p[4])
                        .append(" <button onclick=\"buy('").append(p[0]).append("','wx')\">微信支付</button>")
                        .append(" <button onclick=\"buy('").append(p[0]).append("','alipay')\">支付宝</button></li>");
            }
        }
        html.append("</ul><p id=\"result\"></p><script>\nvar token=").append(Json.GSON.toJson(token))
                .append(", teamId=").append(Json.GSON.toJson(teamId)).append(";\n")
                .append("function buy(packageId, payType) {\n"
                        + "  var body = 'packageId=' + encodeURIComponent(packageId) + '&payType=' + payType"
                        + " + (teamId ? '&teamId=' + encodeURIComponent(teamId) : '');\n"
                        + "  fetch('/charge/order', {method: 'POST', headers: {'token': token,"
                        + " 'Content-Type': 'application/x-www-form-urlencoded'}, body: body})\n"
                        + "    .then(function (r) { return r.json(); }).then(function (r) {\n"
                        + "      if (r.code !== 0) { document.getElementById('result').textContent = r.msg; return; }\n"
                        + "      window.android.actionFromJsForPay(String(r.data.orderId), payType);\n"
                        + "    });\n"
                        + "}\n"
                        + "function androidPayCallBack(s) {\n"
                        + "  document.getElementById('result').textContent = s === '1' ? '支付成功' : s === '0' ? '支付失败' : '未支付';\n"
                        + "}\n"
                        + "if (window.android) { window.android.actionFromJsForSetTitle(document.title); }\n"
                        + "</script></body></html>");
        return Reply.text(200, "text/html; charset=utf-8", html.toString());
    }

    /** POST /charge/order (the charge page): packageId, payType (wx or alipay), teamId; a new unpaid order. */
    Object createOrder(Request req) {
        JsonObject user = req.user();
        String packageId = req.require("packageId");
        Object[] pkg = null;
        for (Object[] p : PACKAGES) {
            if (p[0].equals(packageId)) {
                pkg = p;
            }
        }
        if (pkg == null) {
            throw ApiError.bad("套餐不存在");
        }
        String payType = req.require("payType");
        if (!payType.equals("wx") && !payType.equals("alipay")) {
            throw ApiError.bad("不支持的支付方式 " + payType);
        }
        String teamId = req.param("teamId");
        if ("team".equals(pkg[2]) && teamId == null) {
            throw ApiError.bad("请选择团队");
        }
        Object[] p = pkg;
        JsonObject order = ApiServer.state.tx(() -> {
            int id = (int) ApiServer.state.next("orderId", 0);
            String number = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", id);
            JsonObject o = Json.obj("id", id, "orderNumber", number, "userId", Json.str(user, "userId"), "teamId", teamId,
                    "packageId", p[0], "showName", p[1], "targetName", teamId == null ? Json.str(user, "nickName") : teamId,
                    "number", p[3], "payAmount", p[4], "channelType", payType.equals("wx") ? CHANNEL_WECHAT : CHANNEL_ALIPAY,
                    "status", UNPAID, "invoiceType", 0, "createdAt", System.currentTimeMillis());
            ApiServer.state.table("orders").add(String.valueOf(id), o);
            return o;
        });
        ApiServer.log("order " + Json.integer(order, "id", 0) + " (" + packageId + ", " + payType + ") created for "
                + Json.str(user, "userId") + ", unpaid");
        return Json.obj("orderId", Json.integer(order, "id", 0), "orderNumber", Json.str(order, "orderNumber"),
                "payAmount", order.get("payAmount"));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
