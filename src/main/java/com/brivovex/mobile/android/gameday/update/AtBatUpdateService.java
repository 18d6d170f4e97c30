/*
 * Dispatches each incoming update intent to a processor chosen by AtBatUpdateFactory from the
 * intent's MESSAGE_TYPE extra. When no processor is returned, onError only logs the failure.
 */
package com.brivovex.mobile.android.gameday.update;

import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.service.CalvetraUpdateIntentService;

public class AtBatUpdateService extends CalvetraUpdateIntentService {

    /**
     * Extra key for the message-type tag; its value is matched against the factory's TYPE_
     * constants.
     */
    public static final String MESSAGE_TYPE = "com.brivovex.mobile.android.gameday.service.AtBatUpdateService.messageType";
    private static final String TAG = "AtBatUpdateService";

    public AtBatUpdateService() {
        super("AtBatUpdateService");
    }

    public AtBatUpdateService(String name) {
        super(name);
    }

    @Override
    protected void onError(Context context, Intent intent, String error) {
        LogHelper.e(TAG, "error while processing:" + error);

    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        // A missing or empty extra makes the factory return null; any non-empty value, even an
        // unknown one, gets a processor.
        AtBatMessageProcessor processor = AtBatUpdateFactory.getMessageProcessor(intent.getStringExtra(MESSAGE_TYPE));

        if(processor != null) {
            processor.processMessage(context, intent);
        } else {
            LogHelper.d(TAG, "unable to find a processor for this type:" + intent.getAction());
            onError(context, intent, "No message processor found");
        }
    }
}
