package com.brivovex.mobile.android.gameday.log.messages;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;

/**
 * Builds the paywall's log lines: each names the app, the paywall and the device it comes from, so that the
 * reports of one device's purchase can be followed.
 */
public class PaywallLogMessageBuilder implements LogMessageBuilder {

    private final OverrideStrings overrideStrings;
    private final String deviceId;

    public PaywallLogMessageBuilder(OverrideStrings overrideStrings, String deviceId) {
        this.overrideStrings = overrideStrings;
        this.deviceId = deviceId;
    }

    @Override
    public String buildMessage(String message) {
        // For a device id "abc" and message "done" the line reads "<app name> Paywall [device abc]
        // done"; a null device id is printed as "null".
        return overrideStrings.getString(R.string.app_name) + " Paywall [device " + deviceId + "] " + message;
    }

    /**
     * @param where the step that logs, e.g. "AnnualPurchase.purchaseSubscription"
     * @param what what happened there
     */
    public String buildLogMessage(String where, String what) {
        // Joins the two with a colon and a space, e.g. "AnnualPurchase.purchaseSubscription:
        // started".
        return buildMessage(where + ": " + what);
    }
}
