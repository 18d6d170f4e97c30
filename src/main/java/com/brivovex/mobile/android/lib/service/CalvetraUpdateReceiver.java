/*
 * Forwards each received broadcast to the update service class that a subclass names, via
 * runIntentInService. Only the intent's target class changes, and the wake lock that call acquires
 * is released once the service has handled the intent.
 */
package com.brivovex.mobile.android.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public abstract class CalvetraUpdateReceiver extends BroadcastReceiver {

    private static final String TAG = "CalvetraUpdateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d(TAG, "inside onReceive...");
        String className = getCalvetraIntentServiceClassName(context);
        CalvetraUpdateIntentService.runIntentInService(context, intent, className);

    }

    public abstract String getCalvetraIntentServiceClassName(Context context);
}
