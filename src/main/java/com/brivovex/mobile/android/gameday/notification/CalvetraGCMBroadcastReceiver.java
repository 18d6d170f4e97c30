package com.brivovex.mobile.android.gameday.notification;

import android.content.Context;

import com.brivovex.mobile.android.pushservice.v2.PushMessagingReceiver;

/**
 * Receives the app's GCM messages and hands them to {@link CalvetraGCMIntentService}.
 */
public class CalvetraGCMBroadcastReceiver extends PushMessagingReceiver {

    /**
     * The service named here is the one the push library hands this app's messages to.
     */
    @Override
    public String getGCMIntentServiceClassName(Context context) {
        return CalvetraGCMIntentService.class.getName();
    }
}
