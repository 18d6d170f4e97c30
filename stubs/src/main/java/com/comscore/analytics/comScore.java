// Stand-in for the old comScore API com.comscore.analytics.comScore (not served): audience measurement.
// It keeps the context, customer C2 value and publisher secret, whether it was started and whether the
// app is in the foreground; it sends nothing.
package com.comscore.analytics;

import android.content.Context;

public final class comScore {

    private static Context appContext;
    private static String customerC2;
    private static String publisherSecret;
    private static boolean started;
    private static int foregroundCount;

    private comScore() {
    }

    public static synchronized void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void setCustomerC2(String c2) {
        customerC2 = c2;
    }

    public static synchronized void setPublisherSecret(String secret) {
        publisherSecret = secret;
    }

    public static synchronized void start() {
        started = true;
    }

    public static synchronized void onEnterForeground() {
        foregroundCount++;
    }

    public static synchronized void onExitForeground() {
        if (foregroundCount > 0) {
            foregroundCount--;
        }
    }
}
