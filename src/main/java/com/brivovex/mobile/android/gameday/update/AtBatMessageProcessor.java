/*
 * Contract for handling one update intent, chosen per message type.
 */
package com.brivovex.mobile.android.gameday.update;

import android.content.Context;
import android.content.Intent;

public interface AtBatMessageProcessor {
    public void processMessage(Context context, Intent intent);
}
