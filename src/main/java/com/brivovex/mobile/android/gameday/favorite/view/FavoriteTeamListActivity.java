/*
 * Runs the favorite-team picker screen, which hosts FavoriteTeamListFragment inside a drawer
 * activity whose drawer is disabled. newIntent packs a title and an onboarding flag. onCreate
 * reads the flag and builds a fragment, and onPostCreate either adopts a fragment already
 * registered under its tag or commits the new one. Outside onboarding, the chosen teams are
 * written to TeamHelper in onPause. During onboarding, a skip/next button in the options menu
 * writes them instead, routes on to push-notification settings or the team home screen, and then
 * finishes the activity.
 */
package com.brivovex.mobile.android.gameday.favorite.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.config.Platform;

import java.util.Set;

import javax.inject.Inject;

public class FavoriteTeamListActivity extends AtBatDrawerActivity {
    private static final String INTENT_IS_ONBOARDING_FLOW = "isOnboardingFlow";

    @Inject
    TeamHelper teamHelper;
    @Inject
    Platform platform;

    FavoriteTeamListFragment favoriteTeamListFragment;
    private boolean isPartOfOnboarding;

    /**
     * Builds the onboarding-only skip/next button. Its label and its click route both depend on
     * the cached notifications flag together with the default market type resolving to GOOGLE.
     */
    private void configureMenuItems(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_signup, menu);
        MenuItem skipButton = menu.findItem(R.id.skip_button_item);
        Button button = (Button) MenuItemCompat.getActionView(skipButton).findViewById(R.id.skip_button);
        final boolean isNotificationEnabled = ExtrasHelper.getCachedNotificationsEnabled(this);
        String strMarketType = overrideStrings.getString(R.string.default_market_type);
        if (isNotificationEnabled && MarketType.GOOGLE.equals(MarketType.fromString(strMarketType))) {
            button.setText(overrideStrings.getString(R.string.next));
        } else {
            button.setText(overrideStrings.getString(R.string.skip));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorites are stored first, so the stored ids are current when
                // getFavoriteTeamID(0) is read further down.
                Set<String> favoriteTeamSet = favoriteTeamListFragment.getFavoriteTeamsIDSet();
                teamHelper.setFavoriteTeamIds(favoriteTeamSet);
                String strMarketType = getResources().getString(R.string.default_market_type);
                // With notifications enabled on a GOOGLE market, the flow goes on to
                // push-notification settings, with CLEAR_TOP on the intent.
                if (isNotificationEnabled && MarketType.GOOGLE.equals(MarketType.fromString(strMarketType))) {
                    Intent intent = PushNotificationSettingsActivity.intent(FavoriteTeamListActivity.this, true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    setOnBoardingFlow(true);
                    // Index 0 is the first stored favorite. When it is "0", or on a tablet, no
                    // team home is opened and the activity simply finishes.
                    String teamID = teamHelper.getFavoriteTeamID(0);
                    if (platform != Platform.Tablet && !teamID.equals("0")) {
                        TeamModel favoriteTeam = teamHelper.getTeamModelByTeamId(teamID);
                        Intent teamHomeIntent = TeamHomeActivity.getTeamHomeIntent(FavoriteTeamListActivity.this, favoriteTeam, true);
                        teamHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(teamHomeIntent);
                    }
                }
                // Runs on every path, so the picker closes whether or not another screen was
                // started.
                finish();
            }
        });
    }

    /**
     * Both extras are read back later: the title in onPostCreate and the onboarding flag in
     * onCreate.
     */
    public static Intent newIntent(Context context, String actionBarTitle, boolean isPartOfOnBoardingFlow) {
        Intent intent = new Intent(context, FavoriteTeamListActivity.class);
        intent.putExtra("actionBar_title", actionBarTitle);
        intent.putExtra(INTENT_IS_ONBOARDING_FLOW, isPartOfOnBoardingFlow);
        return intent;
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onBackPressed() {
        // Calls setOnBoardingFlow(true) before the default back handling, as the skip path does
        // when it does not go to notification settings.
        setOnBoardingFlow(true);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets lock to whichever of landscape or portrait they are in at creation, still
        // following the sensor within it; phones are always held in portrait.
        if (platformChecker.isTablet()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_container);
        // A fresh fragment is built on every creation. On recreation, onPostCreate replaces this
        // reference with the one the FragmentManager already holds, so this instance is then never
        // attached.
        favoriteTeamListFragment = FavoriteTeamListFragment.newInstance();
        isPartOfOnboarding = false;
        if (getIntent() != null) {
            // Without an intent the flag stays false, which selects the non-onboarding behaviour.
            isPartOfOnboarding = getIntent().getBooleanExtra(INTENT_IS_ONBOARDING_FLOW, false);
        }

        AdobeTracker tracker = AdobeTracker.getInstance();
        tracker.trackState("MLB At Bat : Android : Settings : Favorite Teams");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Outside onboarding nothing is inflated into the menu, so no skip/next button appears.
        if (isPartOfOnboarding) {
            configureMenuItems(menu);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // During onboarding, saving is left to the skip/next click, so pausing mid-selection
        // writes nothing.
        if (!isPartOfOnboarding) {
            // update favorite team list
            Set<String> favoriteTeamSet = favoriteTeamListFragment.getFavoriteTeamsIDSet();
            teamHelper.setFavoriteTeamIds(favoriteTeamSet);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String actionBarTitle = null;
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("actionBar_title")) {
            actionBarTitle = intent.getStringExtra("actionBar_title");
            // The inner action bar is configured only when a title extra was passed in.
            GamedayApplication.getInstance().configureInnerActionBar(this, actionBarTitle, null, null);
        }

        ActionBar actionBar = getSupportActionBar();
        disableDrawer();

        if (actionBar != null) {
            // Up navigation is offered only outside onboarding.
            if (isPartOfOnboarding) {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            } else {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag first keeps a fragment restored by the system from being joined by a
        // second copy; only when none exists is the one from onCreate committed under that tag.
        Fragment frag = fm.findFragmentByTag("FavoriteTeamListFragment");
        if (frag != null) {
            favoriteTeamListFragment = (FavoriteTeamListFragment) frag;
        } else { // create a new fragment
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.content_main_view, favoriteTeamListFragment, "FavoriteTeamListFragment");
            fragmentTransaction.commit();
        }
    }
}
