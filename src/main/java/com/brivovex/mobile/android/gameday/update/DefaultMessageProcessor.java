package com.brivovex.mobile.android.gameday.update;

import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Processor for update messages of a type the app does not act on: they are logged and dropped.
 */
public class DefaultMessageProcessor implements AtBatMessageProcessor {
    private static final String TAG = DefaultMessageProcessor.class.getSimpleName();

    @Override
    public void processMessage(Context context, Intent intent) {
        // The type is null when the intent carries none.
        LogHelper.w(TAG, "no processing for update message of type: " + intent.getStringExtra(AtBatUpdateService.MESSAGE_TYPE));
    }
}
