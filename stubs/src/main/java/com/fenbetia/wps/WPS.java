// Stand-in for the location service's com.fenbetia.wps.WPS (not served): the device location service.
// It keeps the key it is given. It has no way to determine a position, so every request is answered
// with an error code (unauthorized while no key is set); while the callback asks it to go on, it
// answers again, then calls done(). Answers come from a background thread, as the service's do.
package com.fenbetia.wps;

import android.content.Context;

public class WPS {

    private static String key;

    private final Context context;

    public WPS(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void setKey(String key) {
        WPS.key = key;
    }

    private static synchronized boolean hasKey() {
        return key != null && key.length() > 0;
    }

    public void getCertifiedLocation(final WPSCertifiedLocationCallback callback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                WPSContinuation continuation;
                do {
                    WPSReturnCode code = hasKey() ? WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED
                            : WPSReturnCode.WPS_ERROR_UNAUTHORIZED;
                    continuation = callback.handleError(code);
                } while (continuation == WPSContinuation.WPS_CONTINUE);
                callback.done();
            }
        }, "WPS");
        worker.start();
    }
}
