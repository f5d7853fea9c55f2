// Stand-in for the app's own API server (which can't be had): what a route answers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A route returns either any value (answered as {@code {"data":value,"code":0,"msg":"success"}}, the
 * app's core/network/response/BaseResponse) or a Reply for anything else: another code or message
 * in the envelope, or raw bytes (pages, objects) with their own status and headers.
 */
public final class Reply {
    /** The success code: the app's repositories test {@code response.code != 0}. */
    public static final int OK = 0;

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The envelope with code and msg; data may be null. */
    public static Reply envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.add("data", Json.tree(data));
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return json(200, o);
    }

    public static Reply ok(Object data) {
        return envelope(OK, "success", data);
    }

    /** Success with a message the app shows. */
    public static Reply ok(Object data, String msg) {
        return envelope(OK, msg, data);
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json;charset=UTF-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String contentType, String body) {
        return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
