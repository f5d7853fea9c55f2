// Stand-in for the app's own API server (which can't be had): its client of the real Parse Server
// (REST API, master key), for the records that the real service would write.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Create, update, get, query, count and delete objects of a class ("_User" goes to /users), sign up
 * and log in users. Every call sends the app id and the master key; a Parse error is thrown as
 * {@link ParseError} with Parse's own code and message.
 */
public final class Parse {
    public static final class ParseError extends RuntimeException {
        public final int code;

        ParseError(int code, String msg) {
            super("Parse " + code + ": " + msg);
            this.code = code;
        }
    }

    private final String url;
    private final String appId;
    private final String masterKey;
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /** url ends with "/" (e.g. http://localhost:1337/parse/). */
    public Parse(String url, String appId, String masterKey) {
        this.url = url.endsWith("/") ? url : url + "/";
        this.appId = appId;
        this.masterKey = masterKey;
    }

    private static String classPath(String cls) {
        return "_User".equals(cls) ? "users" : "_Session".equals(cls) ? "sessions" : "classes/" + cls;
    }

    /** Returns {objectId, createdAt} (and sessionToken for a new _User). */
    public JsonObject create(String cls, JsonObject fields) {
        return call("POST", classPath(cls), fields).getAsJsonObject();
    }

    public JsonObject update(String cls, String objectId, JsonObject fields) {
        return call("PUT", classPath(cls) + "/" + objectId, fields).getAsJsonObject();
    }

    /** The object, or null if there is none. */
    public JsonObject get(String cls, String objectId) {
        try {
            return call("GET", classPath(cls) + "/" + objectId, null).getAsJsonObject();
        } catch (ParseError e) {
            if (e.code == 101) {
                return null;
            }
            throw e;
        }
    }

    public void delete(String cls, String objectId) {
        call("DELETE", classPath(cls) + "/" + objectId, null);
    }

    /** The objects matching where (Parse's query JSON; null for all), up to 1000. */
    public List<JsonObject> query(String cls, JsonObject where) {
        String q = "?limit=1000" + (where == null ? "" : "&where=" + enc(where.toString()));
        JsonObject res = call("GET", classPath(cls) + q, null).getAsJsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : res.getAsJsonArray("results")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public int count(String cls, JsonObject where) {
        String q = "?limit=0&count=1" + (where == null ? "" : "&where=" + enc(where.toString()));
        return call("GET", classPath(cls) + q, null).getAsJsonObject().get("count").getAsInt();
    }

    /** Signs a new user up; the answer holds objectId and sessionToken. */
    public JsonObject signUp(String username, String password, JsonObject extra) {
        JsonObject body = extra == null ? new JsonObject() : extra.deepCopy();
        body.addProperty("username", username);
        body.addProperty("password", password);
        return create("_User", body);
    }

    /** Logs a user in; the answer is the user with its new sessionToken. */
    public JsonObject logIn(String username, String password) {
        return call("GET", "login?username=" + enc(username) + "&password=" + enc(password), null).getAsJsonObject();
    }

    /**
     * Adds to a class's schema the fields (name -> Parse type) it lacks, creating the class if there is none.
     * On PostgreSQL a query that names a field the schema lacks fails ("column does not exist"), where the
     * real service's database answers it; so fields that records may leave out but queries name must be there.
     */
    public void ensureFields(String cls, java.util.Map<String, String> fields) {
        JsonObject schema;
        try {
            schema = call("GET", "schemas/" + cls, null).getAsJsonObject();
        } catch (ParseError e) {
            if (e.code != 103) {
                throw e;
            }
            schema = null;
        }
        JsonObject have = schema == null || !schema.has("fields") ? new JsonObject() : schema.getAsJsonObject("fields");
        JsonObject add = new JsonObject();
        for (java.util.Map.Entry<String, String> f : fields.entrySet()) {
            if (!have.has(f.getKey())) {
                add.add(f.getKey(), Json.obj("type", f.getValue()));
            }
        }
        if (add.size() > 0) {
            call(schema == null ? "POST" : "PUT", "schemas/" + cls, Json.obj("className", cls, "fields", add));
        }
    }

    /** A pointer value, as Parse stores a reference to another object. */
    public static JsonObject pointer(String cls, String objectId) {
        return Json.obj("__type", "Pointer", "className", cls, "objectId", objectId);
    }

    /** A Date value (ms since 1970) in Parse's form. */
    public static JsonObject date(long millis) {
        return Json.obj("__type", "Date", "iso", java.time.Instant.ofEpochMilli(millis).toString());
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private JsonElement call(String method, String path, JsonObject body) {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url + path))
                .timeout(Duration.ofSeconds(30))
                .header("X-Parse-Application-Id", appId)
                .header("X-Parse-Master-Key", masterKey)
                .header("Content-Type", "application/json");
        b.method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8));
        HttpResponse<String> res;
        try {
            res = http.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ParseError(100, "Parse Server not reachable at " + url + ": " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ParseError(100, "interrupted");
        }
        JsonElement json = res.body().isEmpty() ? new JsonObject() : Json.parse(res.body());
        if (res.statusCode() >= 400) {
            JsonObject o = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            throw new ParseError(Json.integer(o, "code", res.statusCode()), String.valueOf(Json.str(o, "error")));
        }
        return json;
    }
}
