package com.brivovex.mobile.android.gameday.deeplink.actions;

import android.net.Uri;

import com.google.android.gms.appindexing.Action;

public interface ActionProvider
{
    /**
     * Every provider builds its Thing URL from this base by adding its own path segment and the
     * query parameter src=Google.
     */
    Uri BASE_APP_URI = Uri.parse("android-app://com.brivovex.mobile.android.gameday.atbat/mlbatbat");
    String REFERRER_KEY = "src";
    String REFERRER_VALUE_GOOGLE = "Google";

    /**
     * Returns an Action object that can be passed to the Google Index
     *
     * @param params Any param necessary (or desired) when generating the Action.
     * @return Action appropriate for passing to the Google Index.
     */
    Action getAction(Object... params);
}
