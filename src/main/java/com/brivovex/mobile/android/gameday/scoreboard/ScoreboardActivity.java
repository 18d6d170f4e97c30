/*
 * Hosts the scoreboard list and grid fragments, either of which may be absent from the inflated
 * layout, and wires each to one shared callback that re-prepares the options menu when its data
 * loads or fails. The audio action icon is set active only when the current adapter reports live
 * look-ins and an account feature is available. The audio popup is posted when the intent carries
 * both notification extras, or when a popup was showing before the activity was recreated. Date
 * changes from the list are pushed to the grid, and ad targeting gets a viewId chosen from trial
 * and sponsor feature state.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.SponsorHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.LocalDate;

/**
 * Scoreboard screen hosting a list and/or grid fragment of games.
 *
 */
public class ScoreboardActivity extends AdWrapperActivity implements ScoreboardListFragment.ScoreboardFragmentListener {
    public static final String INTENT_DATA_GAMEDAY_TAB = "gamedayTab";
    public static final String INTENT_DATA_GAMEDAY_GAME_ID = "gamedayGameId";
    public static final String INTENT_DATA_GAMEDAY_FROM_DEEPLINK = "fromDeepLink";
    public static final String INTENT_DATA_SCOREBOARD_STATE = "scoreboardState";
    public static final String INTENT_DATA_SCOREBOARD_GAME_ID = "scoreboardGameId";
    public static final String INTENT_DATA_SCOREBOARD_DATE = "scoreboardDate";
    /**
     * Bundle key under which onSaveInstanceState stores whether the audio popup is showing;
     * onCreate reads it back only when the grid fragment is present.
     */
    private static final String KEY_AUDIO_POPUP_DISPLAYED = "AUDIO_POPUP_STATE";
    
    /**
     * Posted to the content view from onStart and onNewIntent. It calls the superclass popup
     * directly, then strips both extras that isAudioPopupLaunch tests, so a later onStart on the
     * same intent does not post it again for that reason.
     */
    private Runnable _audioNotificationPopupRunnable = new Runnable() {

        @Override
        public void run() {
            ScoreboardActivity.super.showAudioPopup();
            //remove params that trigger the popup so it isn't shown again
            Intent intent = getIntent();
            intent.removeExtra("isFromNotification");
            intent.removeExtra("showAudioAsPopup");
        }
    };

    /**
     * Package-private, unlike the list field, and null when the layout has no grid fragment; the
     * drawer listener that uses it unchecked is only created after it is known to be non-null.
     */
    ScoreboardGridFragment scoreboardGridFragment;

    private ScoreboardListFragment scoreboardListFragment;

    @Inject
    PreferencesWrapper preferencesWrapper;
    
    @Inject
    FeatureManager featureManager;

    /**
     * Shared by both fragments. Success and failure both re-run onPrepareOptionsMenu so the audio
     * icon follows the latest data, and both do nothing until onCreateOptionsMenu has stored the
     * menu.
     */
    private OnResponse _dataCallbackOnResponse = new OnResponse() {

        @Override
        public void success(Object response, Map<?, ?> queryParams) {
            if (menu != null) {
                onPrepareOptionsMenu(menu);
            }
        }

        @Override
        public void failure(Exception exception, Map<?, ?> queryParams) {
            if (menu != null) {
                onPrepareOptionsMenu(menu);
            }
        }

    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard_main);

        // findFragmentById returns null when the layout lacks that fragment, so every later use of
        // either field is guarded by a null check.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        scoreboardListFragment = (ScoreboardListFragment) supportFragmentManager
                .findFragmentById(R.id.fragment_scoreboard_list);
        scoreboardGridFragment = (ScoreboardGridFragment) supportFragmentManager
                .findFragmentById(R.id.fragment_scoreboard_grid);
        
        if(scoreboardListFragment != null){
            scoreboardListFragment.setDataUpdateCallback(_dataCallbackOnResponse);
        }

            
        if(scoreboardGridFragment != null){
            scoreboardGridFragment.setDataUpdateCallback(_dataCallbackOnResponse);
            
            // Restoring the flag here lets onStart, which runs after onCreate, re-post the popup
            // after recreation; without a grid fragment the saved flag is ignored.
            if (savedInstanceState != null) {
                boolean showingAudio = savedInstanceState.getBoolean(KEY_AUDIO_POPUP_DISPLAYED, false);
                setPopupShowing(showingAudio);
            }

            // The drawer toggle is installed only alongside the grid; opening the drawer closes
            // the grid's date popup, and both open and close invalidate the menu so it is prepared
            // again.
            setActionBarDrawerToggle(new ActionBarDrawerToggle(this,
                    getDrawerLayout(), R.string.drawer_open,
                    R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View view) {
                    supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    supportInvalidateOptionsMenu();
                    // tracking: drawer opened
                    AdobeTracker
                            .getInstance()
                            .trackAction(
                                    "MLB At Bat : Android : Menu Open");
                    scoreboardGridFragment.dismissDatePopup();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // re-grab the intent
        setIntent(intent);

        // Each new intent builds a fresh calendar; the list takes the calendar object while the
        // grid takes its inner calendar, and then the grid may move to gameday based on the new
        // intent's extras.
        ScoreboardCalendarFactory scoreboardCalendarFactory = new ScoreboardCalendarFactory();
        ScoreboardCalendar scoreboardCalendar = scoreboardCalendarFactory.create();
        if(scoreboardListFragment != null){
            scoreboardListFragment.setDate(scoreboardCalendar);
        }
        
        if(scoreboardGridFragment != null){
            scoreboardGridFragment.setDate(scoreboardCalendar.getCalendar());
            scoreboardGridFragment.goToGamedayIfNecessary(intent);
        }

            
        // getIntent() now returns the new intent because setIntent ran above, so the popup check
        // sees the extras of this launch.
        if (isAudioPopupLaunch(getIntent())) {
            // post runnable to show the audio popup
            getContent().post(_audioNotificationPopupRunnable);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    
    /**
     * Set in onCreateOptionsMenu and null before it runs; the data callback uses it to refresh the
     * audio icon outside the normal menu cycle.
     */
    Menu menu;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        if (menu != null) {
            final MenuItem audio = menu.findItem(R.id.action_audio);

            boolean hasLiveLookIns;
            // The grid adapter wins when both fragments exist, and a null adapter counts as having
            // no live look-ins.
            if(scoreboardGridFragment != null){
                ScoreboardGridAdapter adapter = scoreboardGridFragment.getAdapter();
                hasLiveLookIns = adapter == null ? false : adapter.hasLiveLookIns();
            } else if(scoreboardListFragment != null) {
                ScoreboardListAdapter adapter = scoreboardListFragment.getAdapter();
                hasLiveLookIns = adapter == null ? false : adapter.hasLiveLookIns();
            } else {
                hasLiveLookIns = false;
            }
            
            // Both conditions must hold for the active icon: for example, a grid adapter with live
            // look-ins but this feature unavailable still gets the disabled icon, as does any case
            // with no fragment at all.
            boolean atBat360Available = featureManager.isAndroidFeatureAvailable("mobile.atBatAccess");

                // if there are live look ins and access is available, toggle
                // audio on
                if (audio != null && hasLiveLookIns && atBat360Available) {
                    // Set active state icon
                    audio.setIcon(R.drawable.action_audio);
                } else {
                    if (audio != null)
                        // Set disabled state icon
                        audio.setIcon(R.drawable.action_audio_disabled);
                }
        }
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate, so a popup that was open when the activity was
        // destroyed is shown again from onStart.
        outState.putBoolean(KEY_AUDIO_POPUP_DISPLAYED, isPopupShowing());
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // A notification launch with both extras set posts the popup; the runnable then clears the
        // extras, so on later starts only the restored isPopupShowing state can post it.
        if (isAudioPopupLaunch(getIntent())) {
            // post runnable to show the audio popup
            getContent().post(_audioNotificationPopupRunnable);
        }
        
        //re-show audio popup
        if (isPopupShowing()) {
            getContent().post(_audioNotificationPopupRunnable);
        }
    }
    

    
    /**
     * Both extras must be true; a null intent or either extra missing yields false, e.g.
     * isFromNotification true with showAudioAsPopup absent gives false.
     */
    private boolean isAudioPopupLaunch(Intent intent) {
        boolean launchedFromNotification = intent != null? intent.getBooleanExtra("isFromNotification", false) : false;
        boolean isAudioPopup = intent != null? intent.getBooleanExtra("showAudioAsPopup", false) : false;
        if (launchedFromNotification && isAudioPopup) {
            return true;
        }
        return false;
    }

    @Override
    public void shouldLockDrawer(boolean dragOpened) {
        // True from the fragment locks the drawer through disableDrawer, false unlocks it through
        // enableDrawer.
        if (dragOpened) {
            disableDrawer();
        } else {
            enableDrawer();
        }
    }
    
    @Override
    public void onScoreboardDateChanged(LocalDate date) {
        // keeps the grid, where both are shown, on the list's date and the menu on its games
        if (scoreboardGridFragment != null) {
            scoreboardGridFragment.setDate(date);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public String getAdSectionName() {
        // The ad section key comes from overrideStrings, a field inherited from the superclass.
        return overrideStrings.getString(R.string.fragment_smart_scoreboard_grid_ad_key);
    }
    
    @Override
    public void injectDaggerMembers() {
        // Fills preferencesWrapper and featureManager from the Dagger component; featureManager is
        // used without a null check in onPrepareOptionsMenu and getFragmentAdTargetingParameters,
        // so injection must happen before either runs.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public Map<String, String> getAdTargetingParameters() {
        return super.getAdTargetingParameters();
    }
    
    /**
     * Puts at most one viewId, taking the first match in order app trial, TV trial, TV sponsor
     * flag, app sponsor flag, and returns an empty map when none match; a user with an active app
     * trial who also has the TV sponsor flag gets appTrial.
     */
    public Map<String, String> getFragmentAdTargetingParameters(){
            Map<String, String> extraFragmentTargetingParameters = new HashMap<String, String>();
            // Add targeting marker for AT trial user to look for in ad templates
            List<SponsorshipModel> atTrialFeatures = SponsorHelper.getQualifiedActiveAppTrials(featureManager);
            List<SponsorshipModel> tvTrialFeatures = SponsorHelper.getQualifiedActiveTVTrials(featureManager);
            if (atTrialFeatures != null && atTrialFeatures.size() > 0) {
                extraFragmentTargetingParameters.put("viewId", "appTrial");
            } else if (tvTrialFeatures != null && tvTrialFeatures.size() > 0) {
                // Add targeting marker for TV trial user to look for in ad templates
                extraFragmentTargetingParameters.put("viewId", "tvTrial");
            } else if (featureManager.isFeatureAvailable("mobile.sponsor_tv")) {
                extraFragmentTargetingParameters.put("viewId", "tvSponsorBanner");
            } else if (featureManager.isFeatureAvailable("mobile.sponsor_app")) {
                extraFragmentTargetingParameters.put("viewId", "appSponsorBanner");
            }
            return extraFragmentTargetingParameters;
            
        
    }
    
    @Override
    public void updateBanner() {
        // The superclass banner updates first, then each fragment that is present refreshes its
        // own sponsor banner.
        super.updateBanner();
        if(scoreboardListFragment != null){
            scoreboardListFragment.updateSponsorBanner();
        }
        
        if(scoreboardGridFragment != null){
            scoreboardGridFragment.updateSponsorBanner();
        }
    }
    
    
}
