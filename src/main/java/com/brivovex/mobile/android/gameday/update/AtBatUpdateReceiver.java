/*
 * Names the service that handles update broadcasts and builds the broadcast intent that carries a
 * message type to it.
 */
package com.brivovex.mobile.android.gameday.update;

import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.lib.service.CalvetraUpdateReceiver;

/**
 * AtBat Gameday subclass of CalvetraUpdateReceiver
 * responsible for setting the default intent action
 * used by trigger receivers
 */
public class AtBatUpdateReceiver extends CalvetraUpdateReceiver {
    private static final String ACTION = "com.brivovex.mobile.android.gameday.atbat.Update";
    private static final String TAG = "AtBatUpdateReceiver";
    @Override
    public String getCalvetraIntentServiceClassName(Context context) {
        return "com.brivovex.mobile.android.gameday.update.AtBatUpdateService";
    }

    /**
     * The intent holds only the action and the MESSAGE_TYPE extra, which the service reads to pick
     * its processor.
     */
    public static final Intent getUpdateServiceBroadcastIntent(String messageType) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra(AtBatUpdateService.MESSAGE_TYPE, messageType);
        return intent;
    }
}
