/*
 * Each call goes both to the local log under this class's tag and to Crashlytics, so the same
 * lines also appear in the local log.
 */
package com.brivovex.mobile.android.gameday.log;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.crashlytics.android.Crashlytics;

/**
 * {@link RemoteLogger} that hands its lines and exceptions to Crashlytics.
 */
public class CrashlyticsLogger implements RemoteLogger {
    private static final String TAG = CrashlyticsLogger.class.getSimpleName();

    @Override
    public void log(String message) {
        LogHelper.d(TAG, message);
        Crashlytics.log(message);
    }

    @Override
    public void logException(Throwable throwable) {
        LogHelper.e(TAG, "remote log of exception", throwable);
        Crashlytics.logException(throwable);
    }
}
