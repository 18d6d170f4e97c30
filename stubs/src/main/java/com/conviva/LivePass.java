// Stand-in for Conviva's com.conviva.LivePass (not served): the viewing-quality monitor. It keeps the
// customer key and settings it is started with and the sessions callers open until they clean them up;
// it reports to no server.
package com.conviva;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class LivePass {

    private static String customerKey;
    private static Map<String, Object> settings;
    private static Context context;
    private static boolean tracesEnabled;
    private static int nextSessionId;
    private static final Map<Integer, Session> sessions = new HashMap<Integer, Session>();

    private LivePass() {
    }

    public static synchronized void init(String customerKey, Context context) throws Exception {
        initWithSettings(customerKey, null, context);
    }

    public static synchronized void initWithSettings(String customerKey, Map<String, ?> settings, Context context)
            throws Exception {
        if (customerKey == null || customerKey.length() == 0) {
            throw new IllegalArgumentException("A customer key is required.");
        }
        LivePass.customerKey = customerKey;
        LivePass.settings = settings != null ? new HashMap<String, Object>(settings) : new HashMap<String, Object>();
        LivePass.context = context != null ? context.getApplicationContext() : null;
    }

    public static synchronized void toggleTraces(boolean enabled) {
        tracesEnabled = enabled;
    }

    public static synchronized int createSession(Object streamer, ConvivaContentInfo contentInfo) throws Exception {
        if (customerKey == null) {
            throw new IllegalStateException("LivePass is not initialized.");
        }
        int sessionId = nextSessionId++;
        sessions.put(sessionId, new Session(streamer, contentInfo));
        return sessionId;
    }

    public static synchronized void cleanupSession(int sessionId) {
        sessions.remove(sessionId);
    }

    private static final class Session {
        final Object streamer;
        final ConvivaContentInfo contentInfo;

        Session(Object streamer, ConvivaContentInfo contentInfo) {
            this.streamer = streamer;
            this.contentInfo = contentInfo;
        }
    }
}
