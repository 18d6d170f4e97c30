package com.brivovex.mobile.android.gameday.log;

/**
 * Sends log lines and caught exceptions to the crash reporting service, to be read with the next report.
 */
public interface RemoteLogger {

    void log(String message);

    /**
     * For exceptions already caught, which the app goes on after.
     */
    void logException(Throwable throwable);
}
