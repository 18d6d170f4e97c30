/*
 * Turns the data URI of the starting intent into one intent for a screen, starts it and finishes
 * at once, so this activity never stays on the back stack. getRoutingIntent checks three things in
 * order: whether a stored app version exists, whether the registry knows the link, and which
 * target it maps to. getTargetIntent then reads the query parameters that target needs and builds
 * the intent through each screen's own builder or factory. Targets that need a team but get none
 * fall back to the home intent, as does any target the switch has no case for. Injection runs
 * first in onCreate, so the injected fields are set before anything reads them.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.activities.StandingsWebviewActivity.StandingsWebViewIntentBuilder;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenActivity;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.deeplink.DeepLink;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkRegistry;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkableTarget;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvActivity;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.teampage.TeamRosterActivity;
import com.brivovex.mobile.android.gameday.teamschedule.TeamScheduleIntentBuilder;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities.VideosActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

/**
 * Opens the screen an app link (mlbatbat://HOST?params, from the Google index, a notification or a web page shown
 * in the app) points at, then goes away. Links nobody knows open the main screen. Until the app has been through
 * its first start, links open the splash screen instead.
 */
public class DeepLinkRoutingActivity extends Activity {
    private static final String TAG = DeepLinkRoutingActivity.class.getSimpleName();

    /**
     * Boolean query flag: when true, the routed intent loses its new-task and clear-task flags.
     */
    public static final String PARAM_FROM_WEB_VIEW = "fromWebView";
    /**
     * Club code of a team, turned into a TeamModel through teamHelper; NEWS and VIDEO pass the raw
     * string on instead.
     */
    static final String PARAM_TEAM = "team";
    static final String PARAM_DATE = "date";
    static final String PARAM_GAME_ID = "gameid";
    /**
     * For GAMEDAY a non-empty gid wins over gameid; every other target reads only gameid.
     */
    static final String PARAM_GID = "gid";
    static final String PARAM_MODE = "mode";
    static final String PARAM_CONTENT_ID = "contentid";
    static final String PARAM_TYPE = "type";

    /**
     * Static, so all instances share it; it is asked for a DeepLink per URI and gives null when no
     * target matches.
     */
    private static final DeepLinkRegistry registry = new DeepLinkRegistry(DeepLinkableTarget.LOADER);

    @Inject OverrideStrings overrideStrings;
    @Inject FeatureManager featureManager;
    @Inject TeamHelper teamHelper;
    @Inject AnalyticsManager analyticsManager;
    @Inject PlatformChecker platformChecker;
    @Inject PreferencesWrapper preferencesWrapper;

    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so analyticsManager and the other fields are set before
        // their first use.
        injectDaggerMembers();
        super.onCreate(savedInstanceState);
        analyticsManager.onActivityCreate();

        // A launch with no intent or no data gives a null URI, which is still handed to
        // getRoutingIntent.
        Uri uri = getIntent() == null ? null : getIntent().getData();
        Intent intent = getRoutingIntent(uri);
        LogHelper.d(TAG, "routing " + uri + " to " + intent.getComponent());
        // Finishing right after starting the target means back from that screen does not return
        // here.
        startActivity(intent);
        finish();
    }

    /**
     * Package-private and never returns null, since each branch ends in an intent; the version
     * check comes first, so even a known link opens the splash screen until a version is stored.
     */
    Intent getRoutingIntent(Uri uri) {
        // TextUtils.isEmpty treats a null and an empty stored version alike.
        if (TextUtils.isEmpty(preferencesWrapper.getStoredAppVersion())) {
            // the app has never been through its start: configuration and onboarding come first
            return new Intent(this, SplashScreenActivity.class);
        }

        DeepLink deepLink = registry.lookup(uri);
        if (deepLink == null) {
            LogHelper.w(TAG, "no screen for link " + uri);
            return GamedayApplication.getInstance().getHomeActivityIntent(this);
        }

        DeepLinkableTarget target = deepLink.getTarget();
        // Only links the registry knows are tracked, and with the target's host rather than the
        // whole URI.
        AdobeTracker.getInstance().trackDeepLink(uri, target.getHost());

        Intent intent = getTargetIntent(target, uri);
        // A missing parameter counts as false, as do "false" and "0" (any case); any other value
        // counts as true, so "?fromWebView=1" clears the task flags.
        if (uri.getBooleanQueryParameter(PARAM_FROM_WEB_VIEW, false)) {
            // keep the web page the link came from below the new screen
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        return intent;
    }

    /**
     * Null when the team parameter is missing or empty; otherwise whatever teamHelper returns for
     * that club code.
     */
    private TeamModel getTeam(Uri uri) {
        String clubId = uri.getQueryParameter(PARAM_TEAM);
        return TextUtils.isEmpty(clubId) ? null : teamHelper.getTeamModelByClubCode(clubId);
    }

    /**
     * Each case either returns its own intent or breaks to the home intent at the end; team and
     * gameId are read up front even for targets that ignore them.
     */
    private Intent getTargetIntent(DeepLinkableTarget target, Uri uri) {
        TeamModel team = getTeam(uri);
        String gameId = uri.getQueryParameter(PARAM_GAME_ID);
        Intent intent;

        switch (target) {
            case SCOREBOARD:
                intent = new Intent(this, ScoreboardActivity.class);
                String date = uri.getQueryParameter(PARAM_DATE);
                // A game ID wins over a date: "?gameid=123&date=X" passes only the game ID, and
                // with neither the scoreboard gets no extra.
                if (!TextUtils.isEmpty(gameId)) {
                    intent.putExtra(ScoreboardActivity.INTENT_DATA_SCOREBOARD_GAME_ID, gameId);
                } else if (!TextUtils.isEmpty(date)) {
                    intent.putExtra(ScoreboardActivity.INTENT_DATA_SCOREBOARD_DATE, date);
                }
                return intent;

            case GAMEDAY:
                String gid = uri.getQueryParameter(PARAM_GID);
                intent = new Intent(this, ScoreboardActivity.class);
                // If gid is empty the gameid value is used, which may itself be null.
                intent.putExtra(ScoreboardActivity.INTENT_DATA_GAMEDAY_GAME_ID, TextUtils.isEmpty(gid) ? gameId : gid);
                intent.putExtra(ScoreboardActivity.INTENT_DATA_GAMEDAY_FROM_DEEPLINK, true);
                String mode = uri.getQueryParameter(PARAM_MODE);
                if (!TextUtils.isEmpty(mode)) {
                    intent.putExtra(ScoreboardActivity.INTENT_DATA_GAMEDAY_TAB, mode);
                }
                return intent;

            // Passes the raw team string, not the TeamModel, so an unknown club code still reaches
            // the news screen.
            case NEWS:
                return NewsActivity.newIntentFromDeepLink(this, uri.getQueryParameter(PARAM_CONTENT_ID),
                        uri.getQueryParameter(PARAM_TEAM));

            case VIDEO:
                return VideosActivity.newIntentFromDeepLink(this, uri.getQueryParameter(PARAM_TEAM),
                        uri.getQueryParameter(PARAM_CONTENT_ID), teamHelper);

            case TEAMHOME:
                // Both cases break out of the switch and so open the home intent.
                if (team == null || platformChecker.isTenInchTablet()) {
                    // ten inch tablets show the teams on the scoreboard
                    break;
                }
                return TeamHomeActivity.getTeamHomeIntent(this, team, true);

            case STANDINGS:
                StandingsWebViewIntentBuilder standings = new StandingsWebViewIntentBuilder(overrideStrings, featureManager);
                // Without a team the standings open with no team selected.
                if (team != null) {
                    standings.setSelectedTeam(team._teamCode);
                    standings.setTeamId(team._teamId);
                }
                return standings.build(this);

            case MLBTV:
                // The last argument is true exactly when a game ID is present.
                return MlbTvActivity.newIntent(this, uri.getQueryParameter(PARAM_DATE), gameId, !TextUtils.isEmpty(gameId));

            case AUDIO:
                // Ignores every parameter of the link.
                return GamedayApplication.getInstance().getAudioIntent();

            case ROSTER:
                // A roster needs a team; without one the link opens the home screen.
                if (team == null) {
                    break;
                }
                intent = TeamRosterActivity.newIntent(this, team);
                // When present, type picks the roster tab.
                String type = uri.getQueryParameter(PARAM_TYPE);
                if (!TextUtils.isEmpty(type)) {
                    intent.putExtra(TeamRosterActivity.INTENT_DATA_TAB, type);
                }
                return intent;

            case STATS:
                // Called even when team is null, in which case the stats screen gets that null.
                return StatsByCategoryActivity.getStatsIntent(this, team);

            case SCHEDULE:
                if (team == null) {
                    break;
                }
                return new TeamScheduleIntentBuilder(team).build(this);
        }

        // Reached by TEAMHOME, ROSTER and SCHEDULE without a team, by TEAMHOME on ten inch
        // tablets, and by any target that has no case above.
        return GamedayApplication.getInstance().getHomeActivityIntent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics manager sees the resume and pause even though the activity finishes right
        // after onCreate.
        analyticsManager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsManager.onActivityPause();
    }
}
