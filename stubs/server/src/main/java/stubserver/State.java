// Stand-in for the app's own API server (which can't be had): its state (users, tokens, codes, and the
// tables that the other areas add), kept while it runs and saved to <state dir>/api-state.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * All state is one JSON object of named tables; a table maps an id to a record (a JsonObject).
 * Every method locks this object and every change is written to the file before it returns, so a
 * restart finds it again. Records handed out are the live ones: change them only inside
 * {@link #tx}, which holds the lock and saves afterwards; answer copies ({@link Json#copy}).
 * Tables used so far: "users" (userId -> user), "tokens" (login token -> {userId}), "codes"
 * (phone or email -> {code, expires}), "counters" (name -> {value}).
 */
public final class State {
    private final Path file;
    private JsonObject root;

    public State(Path dir) throws IOException {
        Files.createDirectories(dir);
        this.file = dir.resolve("api-state.json");
        this.root = Files.exists(file)
                ? Json.parse(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }

    /** Runs body under the lock and saves afterwards; its result is returned. */
    public synchronized <T> T tx(Supplier<T> body) {
        try {
            return body.get();
        } finally {
            save();
        }
    }

    public synchronized void tx(Runnable body) {
        try {
            body.run();
        } finally {
            save();
        }
    }

    /** The table (created empty on first use). Live: change it only inside tx. */
    public synchronized JsonObject table(String name) {
        JsonObject t = root.getAsJsonObject(name);
        if (t == null) {
            t = new JsonObject();
            root.add(name, t);
        }
        return t;
    }

    public synchronized JsonObject get(String table, String id) {
        JsonElement e = id == null ? null : table(table).get(id);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    public synchronized void put(String table, String id, JsonObject record) {
        table(table).add(id, record);
        save();
    }

    public synchronized JsonObject remove(String table, String id) {
        JsonElement e = table(table).remove(id);
        save();
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    /** The records of a table that match, in insertion order. */
    public synchronized List<JsonObject> list(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : table(table).entrySet()) {
            if (e.getValue().isJsonObject() && (filter == null || filter.test(e.getValue().getAsJsonObject()))) {
                out.add(e.getValue().getAsJsonObject());
            }
        }
        return out;
    }

    public synchronized JsonObject find(String table, Predicate<JsonObject> filter) {
        List<JsonObject> l = list(table, filter);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The next number of a named counter, starting after start (ids like user ids and haoqian numbers). */
    public synchronized long next(String counter, long start) {
        JsonObject c = get("counters", counter);
        long v = c == null ? start + 1 : c.get("value").getAsLong() + 1;
        put("counters", counter, Json.obj("value", v));
        return v;
    }

    /** A new random id (32 hex characters), for tokens and records that have no number. */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user that the login token belongs to, or null. */
    public synchronized JsonObject userByToken(String token) {
        JsonObject t = get("tokens", token);
        return t == null ? null : get("users", Json.str(t, "userId"));
    }

    public synchronized JsonObject user(String userId) {
        return get("users", userId);
    }

    /** Writes the whole state to a temporary file and moves it over the old one. */
    public synchronized void save() {
        try {
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(tmp, Json.GSON.toJson(root), StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException("state not saved: " + e, e);
        }
    }
}
