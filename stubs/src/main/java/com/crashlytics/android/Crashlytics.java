// Stand-in for com.crashlytics.android.Crashlytics (not served): the crash reporting kit. It keeps the
// user identifier, the latest log lines and the latest non-fatal exceptions it is given; it reports
// nothing to any server.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayDeque;
import java.util.Deque;

public class Crashlytics extends Kit {

    private static final int MAX_ENTRIES = 64;

    private static String userIdentifier;
    private static final Deque<String> logLines = new ArrayDeque<String>();
    private static final Deque<Throwable> exceptions = new ArrayDeque<Throwable>();

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void log(String message) {
        keep(logLines, message);
    }

    public static synchronized void logException(Throwable throwable) {
        keep(exceptions, throwable);
    }

    private static <T> void keep(Deque<T> entries, T entry) {
        if (entries.size() == MAX_ENTRIES) {
            entries.removeFirst();
        }
        entries.addLast(entry);
    }
}
