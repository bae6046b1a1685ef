package cn.thinkingdata.core.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ThinkingData's router: a call built for a path reaches the route registered there,
 * or does nothing.
 */
public final class TRouter {

    public interface Route {
        Object navigation(String action, Map<String, Object> params);
    }

    public static final class Postcard {
        private final Route route;
        private final Map<String, Object> params = new HashMap<String, Object>();
        private String action;

        Postcard(Route route) {
            this.route = route;
        }

        public Postcard withAction(String action) {
            this.action = action;
            return this;
        }

        public Postcard withString(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Postcard withObject(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** The route's answer, or null when no route is registered for the path. */
        public Object navigation() {
            return route == null ? null : route.navigation(action, params);
        }
    }

    private static final TRouter INSTANCE = new TRouter();

    private final Map<String, Route> routes = new HashMap<String, Route>();

    public static TRouter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized Postcard build(String path) {
        return new Postcard(routes.get(path));
    }
}
