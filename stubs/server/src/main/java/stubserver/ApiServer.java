// Stand-in for the app's own API server and its object storage (neither can be had): HTTPS on 443 for
// https://BASE_DOMAIN/matrix/..., /sdko/api/..., /approval/..., /client/..., /datapay/..., /charge/...
// and the stored objects at https://DEF_DOWNLOAD_DOMAIN/<ossUrl>; plain HTTP on 9000 for the buckets.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Settings (a -D system property or else an environment variable of the same name):
 * STUB_STATE_DIR or STUB_DIR (.services), STUB_KEYSTORE (STATE_DIR/api-keystore.p12, PKCS12 with the localhost
 * certificate), STUB_KEYSTORE_PASSWORD (changeit), STUB_HTTPS_PORT (443), STUB_OSS_PORT (9000),
 * PARSE_SERVER_URL (http://localhost:1337/parse/), PARSE_APP_ID (wellsign-local), PARSE_MASTER_KEY
 * (wellsign-local-master), RABBITMQ_HOST (localhost), RABBITMQ_PORT (5672), RABBITMQ_VHOST (/),
 * RABBITMQ_USER / RABBITMQ_PASSWORD (guest). It logs to standard output (services/start sends it to
 * .services/api.log): each request, and the verification codes a real SMS or mail service would send.
 */
public final class ApiServer {
    public static State state;
    public static Parse parse;
    public static Mq mq;
    public static Oss oss;
    public static final Router router = new Router();
    /** The route classes, one per area of the app's calls. */
    static final String[] AREAS = {"AccountRoutes", "FileRoutes", "TeamRoutes", "AccountSettingsRoutes", "SdkoRoutes", "ApprovalRoutes"};

    private ApiServer() {
    }

    public static String setting(String name, String fallback) {
        String v = System.getProperty(name);
        if (v == null || v.isEmpty()) {
            v = System.getenv(name);
        }
        return v == null || v.isEmpty() ? fallback : v;
    }

    public static synchronized void log(String line) {
        System.out.println(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")) + " " + line);
        System.out.flush();
    }

    public static void main(String[] args) throws Exception {
        Path stateDir = Path.of(setting("STUB_STATE_DIR", setting("STUB_DIR", ".services"))).toAbsolutePath();
        state = new State(stateDir);
        parse = new Parse(setting("PARSE_SERVER_URL", "http://localhost:1337/parse/"),
                setting("PARSE_APP_ID", "wellsign-local"), setting("PARSE_MASTER_KEY", "wellsign-local-master"));
        mq = new Mq(setting("RABBITMQ_HOST", "localhost"), Integer.parseInt(setting("RABBITMQ_PORT", "5672")),
                setting("RABBITMQ_VHOST", "/"), setting("RABBITMQ_USER", "guest"), setting("RABBITMQ_PASSWORD", "guest"));
        oss = new Oss(stateDir);

        // One instance of each area registers its routes; an area's class is found by its name, so a
        // new area is only its file.
        for (String area : AREAS) {
            Class<?> c;
            try {
                c = Class.forName("stubserver." + area);
            } catch (ClassNotFoundException e) {
                log("area " + area + " is not here yet");
                continue;
            }
            ((Router.Area) c.getDeclaredConstructor().newInstance()).register(router);
        }

        int ossPort = Integer.parseInt(setting("STUB_OSS_PORT", "9000"));
        HttpServer buckets = HttpServer.create(new InetSocketAddress(ossPort), 64);
        buckets.createContext("/", ex -> {
            try {
                oss.handle(ex);
            } catch (Exception e) {
                log("OSS failed: " + e);
                e.printStackTrace(System.out);
            } finally {
                ex.close();
            }
        });
        buckets.setExecutor(Executors.newCachedThreadPool());
        buckets.start();

        int httpsPort = Integer.parseInt(setting("STUB_HTTPS_PORT", "443"));
        HttpsServer api = HttpsServer.create(new InetSocketAddress(httpsPort), 64);
        api.setHttpsConfigurator(new HttpsConfigurator(sslContext(
                Path.of(setting("STUB_KEYSTORE", stateDir.resolve("api-keystore.p12").toString())),
                setting("STUB_KEYSTORE_PASSWORD", "changeit").toCharArray())));
        api.createContext("/", ApiServer::dispatch);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
        log("API stand-in: https on " + httpsPort + ", buckets on http " + ossPort + ", state in " + stateDir);
    }

    private static SSLContext sslContext(Path keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A route's answer; else a stored object for GET/HEAD; else a logged error (so gaps show). */
    static void dispatch(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        Reply reply;
        String note = "";
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Router.Match match = router.find(method, rawPath);
            if (match == null) {
                if (("GET".equals(method) || "HEAD".equals(method)) && oss.serve(ex, Oss.keyOf(rawPath), "HEAD".equals(method))) {
                    log(method + " " + rawPath + " -> object");
                    return;
                }
                log("NO ROUTE: " + method + " " + ex.getRequestURI() + " " + clip(new String(body, StandardCharsets.UTF_8)));
                send(ex, Reply.json(404, envelope(404, "no route for " + method + " " + rawPath)));
                return;
            }
            Request req = new Request(method, Request.decode(rawPath, false), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body, match.params);
            note = describe(req);
            try {
                Object result = match.handler.handle(req);
                reply = result instanceof Reply ? (Reply) result : Reply.ok(result);
            } catch (ApiError e) {
                reply = Reply.envelope(e.code, e.getMessage(), null);
            } catch (Parse.ParseError e) {
                log("  Parse failed: " + e.getMessage());
                reply = Reply.envelope(500, e.getMessage(), null);
            }
            log(method + " " + rawPath + note + " -> " + (reply.contentType.startsWith("image/") ? reply.contentType + " (" + reply.body.length + " bytes)" : clip(new String(reply.body, StandardCharsets.UTF_8))));
            send(ex, reply);
        } catch (Exception e) {
            log("FAILED: " + method + " " + rawPath + note + ": " + e);
            e.printStackTrace(System.out);
            try {
                send(ex, Reply.json(500, envelope(500, String.valueOf(e))));
            } catch (Exception ignored) {
                // the connection is gone
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String msg) {
        JsonObject o = Json.obj("data", null, "code", code, "msg", msg);
        return o;
    }

    private static String describe(Request req) {
        StringBuilder sb = new StringBuilder();
        if (!req.query.isEmpty()) {
            sb.append(" query=").append(masked(req.query));
        }
        if (!req.form.isEmpty()) {
            sb.append(" form=").append(masked(req.form));
        }
        if (req.json != null) {
            sb.append(" json=").append(clip(req.json.toString()));
        }
        for (Request.Part p : req.parts) {
            sb.append(" part=").append(p.name).append(p.filename == null ? "=" + clip(p.text()) : "(" + p.filename + ", " + p.bytes.length + " bytes)");
        }
        JsonObject u = req.userOrNull();
        if (u != null) {
            sb.append(" user=").append(Json.str(u, "userId"));
        }
        return sb.toString();
    }

    /** The values, with passwords left out of the log. */
    private static Map<String, String> masked(Map<String, String> values) {
        Map<String, String> out = new java.util.LinkedHashMap<>(values);
        out.replaceAll((k, v) -> k.toLowerCase().contains("password") ? "***" : v);
        return out;
    }

    private static String clip(String s) {
        return s.length() > 600 ? s.substring(0, 600) + "...(" + s.length() + " chars)" : s;
    }

    private static void send(HttpExchange ex, Reply reply) throws java.io.IOException {
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }
}
