/*
 * Builds Google App Indexing view actions for the news, scoreboard, single-video and team-home
 * screens, and passes them to the superclass's dispatch call. Each start method begins a link from
 * the base app URI, the target's host and a Google referrer parameter, then adds only the
 * non-empty query parameters it has. It picks a display name from the content or from overridable
 * strings, and wraps name and link in a Thing inside a TYPE_VIEW Action. Each stop method ignores
 * its arguments and delegates to the superclass's argument-free stop call.
 */
package com.brivovex.mobile.android.gameday.deeplink;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Tells the Google index what a screen of one {@link DeepLinkableTarget} shows, as an Action whose link opens the
 * same content again through the app's link scheme.
 */
public class AppIndexDispatcher extends AppIndexDispatcherGenericImpl {
    /**
     * Query parameter names of the links; being package-private, other code in this package can
     * refer to them.
     */
    static final String TEAM_KEY = "team";
    static final String DATE_KEY = "date";
    static final String GAMEID_KEY = "gameid";
    static final String CONTENTID_KEY = "contentid";

    /**
     * Fixed at construction, and every link this instance builds uses its host, so the target must
     * match the screen being indexed.
     */
    private final DeepLinkableTarget target;
    private final OverrideStrings overrideStrings;

    public AppIndexDispatcher(GCMHelper gcmHelper, @Nullable GoogleApiClient client, DeepLinkableTarget target,
                              OverrideStrings overrideStrings) {
        super(gcmHelper, client);
        this.target = target;
        this.overrideStrings = overrideStrings;
    }

    /**
     * Every link starts here: base app URI, then the target's host as a path segment, then the
     * Google referrer parameter; callers append their own parameters after it.
     */
    private Uri.Builder getTargetUri() {
        return ActionProvider.BASE_APP_URI.buildUpon()
                .appendPath(target.getHost())
                .appendQueryParameter(ActionProvider.REFERRER_KEY, ActionProvider.REFERRER_VALUE_GOOGLE);
    }

    /**
     * Skips null and empty values, so a null team gives no team parameter at all rather than an
     * empty one.
     */
    private static void appendOptionalParam(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    /**
     * Wraps name and link in a Thing and that in a view action, the form the indexing API takes.
     */
    private static Action buildAction(String name, Uri uri) {
        Thing thing = new Thing.Builder()
                .setName(name)
                .setUrl(uri)
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(thing)
                .build();
    }

    /**
     * News list (article null) or one article, for all of MLB (team null) or a team.
     */
    public PendingResult<Status> startAppIndexDispatch(@Nullable TeamModel team, @Nullable INewsModel article) {
        Uri.Builder uri = getTargetUri();
        // The club id goes in before the content id, so a team article link carries both.
        appendOptionalParam(uri, TEAM_KEY, team == null ? null : team._clubId);

        String name;
        // The name comes from the article's own title first, then from the team-news string
        // formatted with the team name, then from the general news string.
        if (article != null) {
            appendOptionalParam(uri, CONTENTID_KEY, article.getContentId());
            name = article.getTitle();
        } else if (team != null) {
            name = overrideStrings.getStringWithFormat(R.string.app_index_team_news, team._teamName);
        } else {
            name = overrideStrings.getString(R.string.app_index_news);
        }

        return startAppIndexDispatch(buildAction(name, uri.build()));
    }

    /**
     * The arguments are unused; stopping does not depend on what was started.
     */
    public PendingResult<Status> stopAppIndexDispatch(@Nullable TeamModel team, @Nullable INewsModel article) {
        return stopAppIndexDispatch();
    }

    /**
     * Scoreboard of a day (date as yyyyMMdd) or of the day of a game, or today's when both are null.
     */
    public PendingResult<Status> startScoreboardAppIndexDispatch(@Nullable TeamModel team, @Nullable String date,
                                                                 @Nullable String gameId) {
        Uri.Builder uri = getTargetUri();
        appendOptionalParam(uri, TEAM_KEY, team == null ? null : team._clubId);
        // Date and game id are both added when given, but only the date affects the name.
        appendOptionalParam(uri, DATE_KEY, date);
        appendOptionalParam(uri, GAMEID_KEY, gameId);

        String name;
        // A date such as 20160401 is put unchanged into the dated scoreboard string; with no date
        // the plain string is used, even when a game id was given.
        if (!TextUtils.isEmpty(date)) {
            name = overrideStrings.getStringWithFormat(R.string.app_index_scoreboard_date, date);
        } else {
            name = overrideStrings.getString(R.string.app_index_scoreboard);
        }

        return startAppIndexDispatch(buildAction(name, uri.build()));
    }

    public PendingResult<Status> stopScoreboardAppIndexDispatch(@Nullable TeamModel team, @Nullable String date,
                                                                @Nullable String gameId) {
        return stopAppIndexDispatch();
    }

    public PendingResult<Status> startSingleVideoAppIndexDispatch(String contentId, String videoTitle) {
        Uri.Builder uri = getTargetUri();
        appendOptionalParam(uri, CONTENTID_KEY, contentId);

        // A null or empty title falls back to the generic video string.
        String name = TextUtils.isEmpty(videoTitle) ? overrideStrings.getString(R.string.app_index_video) : videoTitle;
        return startAppIndexDispatch(buildAction(name, uri.build()));
    }

    public PendingResult<Status> stopSingleVideoAppIndexDispatch(String contentId, String videoTitle) {
        return stopAppIndexDispatch();
    }

    public PendingResult<Status> startTeamHomeAppIndexDispatch(TeamModel team) {
        Uri.Builder uri = getTargetUri();
        appendOptionalParam(uri, TEAM_KEY, team == null ? null : team._clubId);

        // A null team gives the default team-home name and a link without a team parameter.
        String name = team == null ? overrideStrings.getString(R.string.app_index_team_home_default)
                : overrideStrings.getStringWithFormat(R.string.app_index_team_home, team._teamName);
        return startAppIndexDispatch(buildAction(name, uri.build()));
    }

    public PendingResult<Status> stopTeamHomeAppIndexDispatch(TeamModel team) {
        return stopAppIndexDispatch();
    }
}
