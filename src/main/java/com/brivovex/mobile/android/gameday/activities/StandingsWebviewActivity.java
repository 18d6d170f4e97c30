/*
 * Shows the standings page in the embedded web view and reports it to app indexing while it is on
 * screen. The nested builder makes the launching intent: it fills the URL of the "standings" data
 * request with the team code, team id and a premium flag, and also stores the team code as an
 * extra. onResume reads that extra back to add a "team" parameter to the indexed deep link, so
 * build() and onResume must keep using the same key. Dispatch starts in onResume and stops in
 * onPause, so each start is paired with a stop.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.components.standings.DaggerStandingsComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.standings.StandingsModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkableTarget;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The standings page, shown in the embedded web view; opened on a team's division when a team is given.
 */
public class StandingsWebviewActivity extends EmbeddedWebViewActivity {

    /**
     * Key shared by the builder, which writes the team code, and onResume, which reads it back.
     */
    static final String EXTRA_SELECTED_TEAM = "selectedTeam";

    /**
     * Null until injectDaggerMembers has run; both onResume and onPause call it.
     */
    @Inject
    AppIndexDispatcher appIndexDispatcher;

    @Override
    public void injectDaggerMembers() {
        // Builds a standings component on top of the application component and injects this
        // activity from it, instead of injecting from the application component alone.
        DaggerStandingsComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .standingsModule(new StandingsModule())
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The deep link is the base app URI plus the standings host, tagged with the referrer
        // parameter; with team "abc" the link also gains team=abc.
        Uri.Builder uri = ActionProvider.BASE_APP_URI.buildUpon()
                .appendPath(DeepLinkableTarget.STANDINGS.getHost())
                .appendQueryParameter(ActionProvider.REFERRER_KEY, ActionProvider.REFERRER_VALUE_GOOGLE);
        String selectedTeam = getIntent().getStringExtra(EXTRA_SELECTED_TEAM);
        // A missing or empty extra leaves the team parameter out, so the link points at the
        // standings page with no team.
        if (!TextUtils.isEmpty(selectedTeam)) {
            uri.appendQueryParameter("team", selectedTeam);
        }
        Thing standings = new Thing.Builder()
                .setName(overrideStrings.getString(R.string.standings))
                .setUrl(uri.build())
                .build();
        // Rebuilt on each resume, so the view action follows the team of the current intent.
        appIndexDispatcher.startAppIndexDispatch(new Action.Builder(Action.TYPE_VIEW).setObject(standings).build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the dispatch begun in onResume.
        appIndexDispatcher.stopAppIndexDispatch();
    }

    /**
     * Builds the intent of the standings page from the "standings" data source, telling the page the team to
     * open on and whether the user has At Bat's premium features.
     */
    public static class StandingsWebViewIntentBuilder {
        static final String PARAM_TEAM_CODE = "teamcode";
        static final String PARAM_TEAM_ID = "teamid";
        static final String PARAM_PREMIUM = "premium";

        private final OverrideStrings overrideStrings;
        private final FeatureManager featureManager;
        /**
         * Empty rather than null by default, and both setters turn null into "", so getUrl never
         * puts a null into the parameter map.
         */
        private String selectedTeam = "";
        private String teamId = "";

        public StandingsWebViewIntentBuilder(OverrideStrings overrideStrings, FeatureManager featureManager) {
            this.overrideStrings = overrideStrings;
            this.featureManager = featureManager;
        }

        /**
         * @param teamCode the code of the team whose division the page opens on
         */
        public StandingsWebViewIntentBuilder setSelectedTeam(String teamCode) {
            this.selectedTeam = teamCode == null ? "" : teamCode;
            return this;
        }

        public StandingsWebViewIntentBuilder setTeamId(String teamId) {
            this.teamId = teamId == null ? "" : teamId;
            return this;
        }

        String getUrl() {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAM_TEAM_CODE, selectedTeam);
            params.put(PARAM_TEAM_ID, teamId);
            // The flag is "true" only when the feature check returns FEATURECHECK_HASFEATURE; any
            // other result gives "false".
            boolean premium = featureManager.hasFeatureAndroidAccess(FeatureManager.FEATURE_ATBAT) == FeatureManager.FEATURECHECK_HASFEATURE;
            params.put(PARAM_PREMIUM, String.valueOf(premium));

            DataRequest request = DataRequestBuilder.request("standings");
            // The request's URL is filled from the map, so the team code, team id and premium flag
            // are always present, even as empty strings.
            return request.parseUrl(request.getUrl(), params);
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, StandingsWebviewActivity.class);
            intent.putExtra("url", getUrl());
            intent.putExtra("actionBar_title", overrideStrings.getString(R.string.standings));
            intent.putExtra("actionBar_setAsUpEnabled", true);
            // Stored beside the URL so onResume can rebuild the deep link without parsing the URL.
            intent.putExtra(EXTRA_SELECTED_TEAM, selectedTeam);
            return intent;
        }
    }
}
