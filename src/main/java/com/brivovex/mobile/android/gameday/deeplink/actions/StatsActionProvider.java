/*
 * Builds a fixed view Action for the stats screen from the base app Uri plus /stats and the
 * referrer query, named by the stats override string.
 */
package com.brivovex.mobile.android.gameday.deeplink.actions;

import android.net.Uri;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import javax.inject.Inject;

public class StatsActionProvider implements ActionProvider
{
    private static final String PATH_STATS = "stats";

    private final OverrideStrings overrideStrings;

    @Inject
    public StatsActionProvider(OverrideStrings overrideStrings)
    {
        this.overrideStrings = overrideStrings;
    }

    @Override
    public Action getAction(Object... params)
    {
        // Any arguments are ignored, so every call yields the same Uri, base/stats?src=Google, and
        // the same name.
        Uri baseUri = BASE_APP_URI.buildUpon()
                .appendPath(PATH_STATS)
                .appendQueryParameter(REFERRER_KEY, REFERRER_VALUE_GOOGLE)
                .build();
        String name = overrideStrings.getString(R.string.stats);

        Thing atbatThing = new Thing.Builder()
                .setName(name)
                .setUrl(baseUri)
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(atbatThing)
                .build();
    }
}
