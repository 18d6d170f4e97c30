/*
 * Builds a view Action for the audio screen, to be handed to the Google index. getAction takes an
 * optional GameFlags as its first argument. The Uri is the shared base plus an audio path segment
 * and the referrer query, and the game id is added when flags are given. The display name comes
 * from either a plain override string or one formatted with the team names.
 */
package com.brivovex.mobile.android.gameday.deeplink.actions;

import android.net.Uri;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import javax.inject.Inject;

public class AudioActionProvider implements ActionProvider
{
    private static final String PATH_AUDIO = "audio";
    private static final String GAMEID_KEY = "gameid";

    private final OverrideStrings overrideStrings;

    @Inject
    public AudioActionProvider(OverrideStrings overrideStrings)
    {
        this.overrideStrings = overrideStrings;
    }

    @Override
    public Action getAction(Object... params)
    {
        GameFlags flags = null;

        // A first argument that is not GameFlags throws ClassCastException, and any further
        // arguments are ignored.
        if (params.length > 0)
        {
            flags = (GameFlags) params[0];
        }

        // With no flags the result is the base app Uri followed by /audio?src=Google.
        Uri baseUri = BASE_APP_URI.buildUpon()
                                  .appendPath(PATH_AUDIO)
                                  .appendQueryParameter(REFERRER_KEY, REFERRER_VALUE_GOOGLE)
                                  .build();
        // Returns baseUri unchanged when flags is null; otherwise it appends gameid after src.
        baseUri = appendOptionalQueryParams(baseUri, flags);
        String name = getName(flags);

        Thing audioThing = new Thing.Builder()
                                    .setName(name)
                                    .setUrl(baseUri)
                                    .build();

        return new Action.Builder(Action.TYPE_VIEW)
                         .setObject(audioThing)
                         .build();
    }

    private Uri appendOptionalQueryParams(Uri baseUri, GameFlags params)
    {
        Uri builtUri = baseUri;

        if (params != null)
        {
            builtUri = baseUri.buildUpon()
                              .appendQueryParameter(GAMEID_KEY, params.getGameId())
                              .build();
        }

        return builtUri;
    }

    private String getName(GameFlags params)
    {
        String name;

        // Without flags the generic audio name is used; with flags, the away team name and then
        // the home team name fill the format.
        if (params == null)
        {
            name = overrideStrings.getString(R.string.audio_name);
        }
        else
        {
            name = overrideStrings.getStringWithFormat(R.string.audio_name_teams, params.getAwayTeamName(), params.getHomeTeamName());
        }

        return name;
    }
}
