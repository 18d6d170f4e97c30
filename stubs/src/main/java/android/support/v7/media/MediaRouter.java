// Stand-in for the support library's MediaRouter (mediarouter-v7 is not served): the routes this device
// can play media on, which one is selected, and the callbacks told when a route their selector matches is
// selected or unselected. No route
// provider runs here, so the only route is the device's own (its speaker and screen); cast receivers on
// the network are never discovered.
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaRouter {
    private static final String CATEGORY_LIVE_AUDIO = "android.media.intent.category.LIVE_AUDIO";
    private static final String CATEGORY_LIVE_VIDEO = "android.media.intent.category.LIVE_VIDEO";

    private static MediaRouter instance;

    private final List<RouteInfo> routes = new ArrayList<RouteInfo>();
    private final List<CallbackRecord> callbacks = new CopyOnWriteArrayList<CallbackRecord>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;

    private MediaRouter() {
        defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", Arrays.asList(CATEGORY_LIVE_AUDIO, CATEGORY_LIVE_VIDEO));
        routes.add(defaultRoute);
        selectedRoute = defaultRoute;
    }

    /**
     * Any thread may call this in the stub; the support library throws IllegalStateException when
     * called off the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(routes);
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void selectRoute(RouteInfo route) {
        // An unknown route throws here, while the support library logs a warning and ignores the
        // selection.
        if (!routes.contains(route)) {
            throw new IllegalArgumentException("Unknown route: " + route);
        }
        if (route == selectedRoute) {
            return;
        }
        RouteInfo previous = selectedRoute;
        selectedRoute = route;
        for (CallbackRecord record : callbacks) {
            if (previous.matchesSelector(record.selector)) {
                record.callback.onRouteUnselected(this, previous);
            }
        }
        for (CallbackRecord record : callbacks) {
            if (route.matchesSelector(record.selector)) {
                record.callback.onRouteSelected(this, route);
            }
        }
    }

    public void addCallback(MediaRouteSelector selector, Callback callback) {
        if (selector == null || callback == null) {
            throw new IllegalArgumentException("selector and callback must not be null");
        }
        // Adding a callback again replaces its old selector here; the support library instead adds
        // the new selector to those the callback already watches.
        removeCallback(callback);
        callbacks.add(new CallbackRecord(selector, callback));
    }

    public void removeCallback(Callback callback) {
        for (CallbackRecord record : callbacks) {
            if (record.callback == callback) {
                callbacks.remove(record);
            }
        }
    }

    private static final class CallbackRecord {
        final MediaRouteSelector selector;
        final Callback callback;

        CallbackRecord(MediaRouteSelector selector, Callback callback) {
            this.selector = selector;
            this.callback = callback;
        }
    }

    public static final class RouteInfo {
        private final String id;
        private final String name;
        private final List<String> controlCategories;

        RouteInfo(String id, String name, List<String> controlCategories) {
            this.id = id;
            this.name = name;
            this.controlCategories = controlCategories;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * @return true if this route offers one of the selector's control categories
         */
        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.getControlCategories()) {
                if (controlCategories.contains(category)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "RouteInfo{id=" + id + ", name=" + name + "}";
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
