// Stand-in for the app's own API server (which can't be had): the routes of all areas, matched by method and path.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes are full paths with {@code {param}} segments, e.g. {@code MATRIX + "client/teamUser/{teamId}"};
 * each area class (AccountRoutes, FileRoutes, ...) adds its own in {@code register(Router)}.
 * A literal segment beats a {@code {param}} one, so "client/contactUser/check" wins over
 * "client/contactUser/{phone}" whatever the order of registration.
 */
public final class Router {
    /** HttpManager's base: https://BASE_DOMAIN/matrix/ (the current version's Retrofit services). */
    public static final String MATRIX = "/matrix/";
    /** The signing SDK's base: https://BASE_DOMAIN/sdko/api/. */
    public static final String SDKO = "/sdko/api/";
    /** The older version's AppContext.baseUrl and clientBaseUrl. */
    public static final String APPROVAL = "/approval/";
    public static final String CLIENT = "/client/";
    /** AppConfig.DATA_PAY_BASE_URL and the charge pages (AppConfig.CHARGE_*_URL). */
    public static final String DATAPAY = "/datapay/";
    public static final String CHARGE = "/charge/";

    /** What a route does with a request: its return value is the envelope's data, or a Reply. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** An area's routes; ApiServer registers one instance of each. */
    public interface Area {
        void register(Router router);
    }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    /** A found route and the values of its {param} segments. */
    public static final class Match {
        public final Handler handler;
        public final String pattern;
        public final Map<String, String> params;

        Match(Handler handler, String pattern, Map<String, String> params) {
            this.handler = handler;
            this.pattern = pattern;
            this.params = params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String path, Handler h) {
        add("GET", path, h);
    }

    public void post(String path, Handler h) {
        add("POST", path, h);
    }

    public void put(String path, Handler h) {
        add("PUT", path, h);
    }

    public void delete(String path, Handler h) {
        add("DELETE", path, h);
    }

    public synchronized void add(String method, String path, Handler h) {
        for (Route r : routes) {
            if (r.method.equals(method) && r.pattern.equals(path)) {
                throw new IllegalStateException("route registered twice: " + method + " " + path);
            }
        }
        routes.add(new Route(method, path, h));
    }

    /** The best route for method and raw (still percent-encoded) path, or null. */
    public synchronized Match find(String method, String rawPath) {
        String[] parts = split(rawPath);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = Request.decode(parts[i], false);
        }
        Route best = null;
        int bestLiterals = -1;
        for (Route r : routes) {
            if (!r.method.equals(method) || r.segments.length != parts.length) {
                continue;
            }
            int literals = 0;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                if (isParam(r.segments[i])) {
                    ok = !parts[i].isEmpty();
                } else if (r.segments[i].equals(parts[i])) {
                    literals++;
                } else {
                    ok = false;
                }
            }
            if (ok && literals > bestLiterals) {
                best = r;
                bestLiterals = literals;
            }
        }
        if (best == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (isParam(best.segments[i])) {
                params.put(best.segments[i].substring(1, best.segments[i].length() - 1), parts[i]);
            }
        }
        return new Match(best.handler, best.pattern, params);
    }

    private static boolean isParam(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.split("/", -1);
    }
}
