// Stand-in for the app's own API server (which can't be had): one parsed request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a route reads: path {params}, the query, a form body (Retrofit's @FormUrlEncoded/@FieldMap),
 * a JSON body (@Body), multipart parts (@Multipart/@Part), the raw body, the headers, and the caller
 * (the "token" header that the app's HeaderInterceptor adds, looked up in State).
 */
public final class Request {
    /** One part of a multipart body; filename is null for a plain field. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    public final String path;
    public final Headers headers;
    public final byte[] body;
    public final Map<String, String> params;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The body parsed as JSON when its type says JSON (or it looks like JSON), else null. */
    public final JsonElement json;
    public final List<Part> parts;

    Request(String method, String path, String rawQuery, Headers headers, byte[] body, Map<String, String> params) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.params = params == null ? Collections.emptyMap() : params;
        this.query = parseForm(rawQuery);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        this.form = type.startsWith("application/x-www-form-urlencoded") ? parseForm(text) : Collections.emptyMap();
        JsonElement j = null;
        if (type.contains("json") || (!type.startsWith("multipart/") && (text.startsWith("{") || text.startsWith("[")))) {
            try {
                j = Json.parse(text);
            } catch (RuntimeException e) {
                j = null;
            }
        }
        this.json = j;
        this.parts = type.startsWith("multipart/") ? parseMultipart(headers.getFirst("Content-Type"), body) : Collections.emptyList();
    }

    /** The token the app sent (HeaderInterceptor's "token" header), or null. */
    public String token() {
        String t = headers.getFirst("token");
        return t == null || t.isEmpty() ? null : t;
    }

    /** The calling user's record in State, or an ApiError with the app's invalid-token code. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new ApiError(ApiError.INVALID_TOKEN, "登录状态失效，请重新登录");
        }
        return u;
    }

    public JsonObject userOrNull() {
        String t = token();
        return t == null ? null : ApiServer.state.userByToken(t);
    }

    public String userId() {
        return Json.str(user(), "userId");
    }

    /** A value by name from the path, the form, the query, a JSON object body or a multipart field; null if absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v == null) {
            v = form.get(name);
        }
        if (v == null) {
            v = query.get(name);
        }
        if (v == null && json != null && json.isJsonObject()) {
            v = Json.str(json.getAsJsonObject(), name);
        }
        if (v == null) {
            Part p = part(name);
            if (p != null && p.filename == null) {
                v = p.text();
            }
        }
        return v;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    /** A value that must be there and not empty, else the call is refused (ApiError 400). */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            throw ApiError.bad("缺少参数 " + name);
        }
        return v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数 " + name + " 不是数字");
        }
    }

    public Part part(String name) {
        for (Part p : parts) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** Parses a=b&c=d (query or form body); a repeated name keeps its last value. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k, true), decode(v, true));
        }
        return m;
    }

    /** Percent-decoding as UTF-8; '+' is a space only in forms and queries. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as it is
                }
            }
            if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> out = new ArrayList<>();
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return out;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String filename = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            out.add(new Part(name, filename, type, data));
            pos = next;
        }
        return out;
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
