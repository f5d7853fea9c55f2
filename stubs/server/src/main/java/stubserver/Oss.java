// Stand-in for the app's object storage (Aliyun OSS buckets at AppConfig.OSS_*_ENDPOINT, which can't be
// had): the object calls that the served oss-android-sdk (OSSClient) sends, on plain HTTP, objects kept
// as files in <state dir>/oss/ and their metadata in State; the same objects are served at
// https://DEF_DOWNLOAD_DOMAIN/<ossUrl> by ApiServer.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/**
 * The SDK addresses a localhost endpoint path-style, {@code METHOD http://localhost:9000/<bucket>/<object key>}
 * (a Host of {@code <bucket>.localhost} is read as virtual-host style). All buckets share one key space,
 * because https://DEF_DOWNLOAD_DOMAIN/<ossUrl> names no bucket. Answers carry what the SDK reads and
 * checks: ETag (the upper-case hex MD5 in quotes), {@code x-oss-hash-crc64ecma} (checked by the app's
 * CRC64Config.YES requests), {@code x-oss-request-id}, Content-Length/Type, Last-Modified; a Content-MD5
 * sent with a PUT is verified. Errors are OSS's XML (NoSuchKey, InvalidDigest, ...). PUT with
 * x-oss-copy-source copies.
 */
public final class Oss {
    private final Path dir;

    public Oss(Path stateDir) throws IOException {
        this.dir = stateDir.resolve("oss");
        Files.createDirectories(dir);
    }

    /** The metadata of an object (key, size, etag, crc64, contentType, lastModified, acl), or null. */
    public JsonObject meta(String key) {
        return ApiServer.state.get("ossObjects", key);
    }

    public byte[] read(String key) throws IOException {
        return meta(key) == null ? null : Files.readAllBytes(file(key));
    }

    /** Stores an object (also for routes that write objects themselves) and returns its metadata. */
    public JsonObject write(String key, byte[] data, String contentType) throws IOException {
        Path f = file(key);
        Files.createDirectories(f.getParent());
        Files.write(f, data);
        JsonObject m = Json.obj("key", key, "size", data.length, "etag", md5Hex(data),
                "crc64", Long.toUnsignedString(crc64(data)),
                "contentType", contentType == null ? "application/octet-stream" : contentType,
                "lastModified", System.currentTimeMillis());
        ApiServer.state.put("ossObjects", key, m);
        return m;
    }

    public boolean delete(String key) throws IOException {
        Files.deleteIfExists(file(key));
        return ApiServer.state.remove("ossObjects", key) != null;
    }

    private Path file(String key) {
        Path f = dir.resolve(key).normalize();
        if (!f.startsWith(dir) || key.isEmpty()) {
            throw new IllegalArgumentException("bad object key: " + key);
        }
        return f;
    }

    /** Object key from a raw request path: "/a/b%20c.pdf" -> "a/b c.pdf". */
    public static String keyOf(String rawPath) {
        String p = Request.decode(rawPath, false);
        return p.startsWith("/") ? p.substring(1) : p;
    }

    /** Handles one request on the bucket port. */
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = keyOf(ex.getRequestURI().getRawPath());
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        boolean virtualHost = host.matches("[^.:]+\\.localhost(:\\d+)?");
        int slash = path.indexOf('/');
        String key = virtualHost ? path : slash < 0 ? "" : path.substring(slash + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (key.isEmpty()) {
                error(ex, 400, "InvalidObjectName", "no object key (bucket calls are not served here)");
            } else if ("PUT".equals(method)) {
                put(ex, key, body);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                if (!serve(ex, key, "HEAD".equals(method))) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                }
            } else if ("DELETE".equals(method)) {
                delete(key);
                send(ex, 204, null, new byte[0], false);
            } else {
                error(ex, 405, "MethodNotAllowed", method + " is not served by the object storage stand-in");
            }
        } catch (IllegalArgumentException e) {
            error(ex, 400, "InvalidObjectName", e.getMessage());
        }
        ApiServer.log("OSS " + method + " " + key + " -> " + ex.getResponseCode());
    }

    private void put(HttpExchange ex, String key, byte[] body) throws IOException {
        String copySource = ex.getRequestHeaders().getFirst("x-oss-copy-source");
        if (copySource != null) {
            String src = keyOf(copySource.replaceFirst("^/[^/]*/", "/"));
            byte[] data = read(src);
            if (data == null) {
                error(ex, 404, "NoSuchKey", "The specified copy source does not exist.");
                return;
            }
            JsonObject m = write(key, data, Json.str(meta(src), "contentType"));
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CopyObjectResult><ETag>\"" + Json.str(m, "etag")
                    + "\"</ETag><LastModified>" + iso(Json.number(m, "lastModified", 0)) + "</LastModified></CopyObjectResult>";
            headers(ex, m);
            send(ex, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
        if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest(body)))) {
            error(ex, 400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
            return;
        }
        JsonObject m = write(key, body, ex.getRequestHeaders().getFirst("Content-Type"));
        String acl = ex.getRequestHeaders().getFirst("x-oss-object-acl");
        if (acl != null) {
            ApiServer.state.tx(() -> m.addProperty("acl", acl));
        }
        headers(ex, m);
        send(ex, 200, null, new byte[0], false);
    }

    /**
     * Answers the object at key (GET, with a "bytes=a-b" Range, or HEAD); false when there is none.
     * Used by ApiServer for https://DEF_DOWNLOAD_DOMAIN/<ossUrl> as well.
     */
    public boolean serve(HttpExchange ex, String key, boolean head) throws IOException {
        JsonObject m;
        byte[] data;
        try {
            m = meta(key);
            data = m == null ? null : read(key);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (data == null) {
            return false;
        }
        headers(ex, m);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] ab = range.substring(6).split("-", -1);
            long a = ab[0].isEmpty() ? Math.max(0, data.length - Long.parseLong(ab[1])) : Long.parseLong(ab[0]);
            long b = ab[0].isEmpty() || ab[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(ab[1]), data.length - 1);
            if (a <= b && a < data.length) {
                byte[] part = new byte[(int) (b - a + 1)];
                System.arraycopy(data, (int) a, part, 0, part.length);
                header(ex, "Content-Range", "bytes " + a + "-" + b + "/" + data.length);
                // A part of an object has no CRC of the whole: the SDK checks it only on whole objects.
                removeHeader(ex, "x-oss-hash-crc64ecma");
                send(ex, 206, Json.str(m, "contentType"), part, head);
                return true;
            }
        }
        send(ex, 200, Json.str(m, "contentType"), data, head);
        return true;
    }

    private static void headers(HttpExchange ex, JsonObject m) {
        header(ex, "ETag", "\"" + Json.str(m, "etag") + "\"");
        header(ex, "x-oss-hash-crc64ecma", Json.str(m, "crc64"));
        header(ex, "Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(Json.number(m, "lastModified", 0)), ZoneOffset.UTC)));
        header(ex, "x-oss-object-type", "Normal");
    }

    /** Headers' own map, which the JDK server writes as it is (opened by the jar's Add-Opens). */
    private static final Field HEADER_MAP = headerMap();

    private static Field headerMap() {
        try {
            Field f = Headers.class.getDeclaredField("map");
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException | RuntimeException e) {
            ApiServer.log("OSS: response headers go out in the JDK's spelling (" + e + ")");
            return null;
        }
    }

    /**
     * Sets a response header in exactly this spelling: the SDK looks its headers up case-sensitively
     * ("ETag", "x-oss-hash-crc64ecma", "x-oss-request-id"), while the JDK server would write
     * "Etag", "X-oss-hash-crc64ecma".
     */
    @SuppressWarnings("unchecked")
    static void header(HttpExchange ex, String name, String value) {
        Headers h = ex.getResponseHeaders();
        h.remove(name);
        if (HEADER_MAP == null) {
            h.set(name, value);
            return;
        }
        try {
            ((Map<String, List<String>>) HEADER_MAP.get(h)).put(name, new ArrayList<>(List.of(value)));
        } catch (IllegalAccessException e) {
            h.set(name, value);
        }
    }

    private static void removeHeader(HttpExchange ex, String name) {
        ex.getResponseHeaders().remove(name);
        if (HEADER_MAP != null) {
            try {
                ((Map<?, ?>) HEADER_MAP.get(ex.getResponseHeaders())).remove(name);
            } catch (IllegalAccessException e) {
                // only the JDK's spelling was set
            }
        }
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId(ex) + "</RequestId><HostId>localhost</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8), "HEAD".equals(ex.getRequestMethod()));
    }

    /** This answer's x-oss-request-id, made on first use. */
    @SuppressWarnings("unchecked")
    private static String requestId(HttpExchange ex) {
        List<String> set = ex.getResponseHeaders().get("x-oss-request-id");
        if (set == null && HEADER_MAP != null) {
            try {
                set = ((Map<String, List<String>>) HEADER_MAP.get(ex.getResponseHeaders())).get("x-oss-request-id");
            } catch (IllegalAccessException e) {
                set = null;
            }
        }
        if (set != null) {
            return set.get(0);
        }
        String id = State.newId().substring(0, 24).toUpperCase();
        header(ex, "x-oss-request-id", id);
        return id;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, boolean head) throws IOException {
        requestId(ex);
        header(ex, "Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        header(ex, "Server", "AliyunOSS");
        if (type != null) {
            header(ex, "Content-Type", type);
        }
        if (head || status == 204) {
            header(ex, "Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String iso(long millis) {
        return java.time.Instant.ofEpochMilli(millis).toString();
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] data) {
        return HexFormat.of().withUpperCase().formatHex(digest(data));
    }

    private static final long[] CRC_TABLE = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, initial and final value all ones). */
    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }
}
