/*
 * Shows the selected game's multi-angle feeds and hands the tapped one on to the transition
 * screen. onCreate builds gameFlags from the application's selected game and fills a list adapter
 * from the game's data at PATH_MULTI_ANGLE_FEEDS. A tap calls playFeed, which finds the matching
 * VideoFeed in the game's program guide by content id. It fills TransitionData marked as a
 * multi-angle feed, opens the transition screen and finishes. gameFlags is shared between onCreate
 * and later taps.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.MultiFeedListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.ElectronicProgramGuide;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvTransitionActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Lists the camera angles (multi-angle feeds) of the selected game; the chosen one goes to the MLB.TV transition.
 */
public class TvMultifeedActivity extends AdWrapperActivity {

    private static final String TAG = TvMultifeedActivity.class.getSimpleName();
    /**
     * Path into the game's data where the multi-angle feeds are listed.
     */
    private static final String PATH_MULTI_ANGLE_FEEDS = "video.vfeedmulti";

    /**
     * Set in onCreate and read again by playFeed when a row is tapped.
     */
    private GameFlags gameFlags;

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_multifeed);

        gameFlags = new GameFlags(GamedayApplication.getInstance().getSelectedGame(), featureManager, overrideStrings, teamHelper);

        MultiFeedListAdapter adapter = new MultiFeedListAdapter(this, ContextCompat.getColor(this, R.color.mlb_blue_dark), null);
        adapter.setOnMultiFeedViewClickListener(new MultiFeedListAdapter.OnMultiFeedViewClickListener() {
            @Override
            public void onFeedClickListener(TransitionData models) {
                playFeed(models);
            }
        });
        // The adapter is filled before it is attached to the list view.
        adapter.setData(gameFlags.getGame().pathArray(PATH_MULTI_ANGLE_FEEDS));
        ((ListView) findViewById(R.id.tv_multifeed_list)).setAdapter(adapter);
    }

    void playFeed(TransitionData models) {
        ElectronicProgramGuide electronicProgramGuide = gameFlags.getElectronicProgramGuide();
        // The tapped row's content id is the key into the program guide's feed map.
        VideoFeed feed = electronicProgramGuide.getVideoFeedMap().get(models.getClipModel().contentId);
        // If the guide has no feed with that id, the tap is ignored and the list stays open.
        if (feed == null) {
            LogHelper.d(TAG, "no feed with content id " + models.getClipModel().contentId);
            return;
        }

        TransitionData transitionData = new TransitionData()
                .setSelectedFeed(feed)
                .setBroadcasterAuthFlag(gameFlags.getAuthRequired())
                .setElectronicProgramGuide(electronicProgramGuide)
                .setFreeGame(electronicProgramGuide.hasFreeGameFeed(featureManager))
                .setEnhancedGame(electronicProgramGuide.hasEnhancedFeed(featureManager))
                .setHomeTeamId(gameFlags.getHomeTeamId())
                .setAwayTeamId(gameFlags.getAwayTeamId())
                .setMultiAngleFeed(true);
        startActivity(MlbTvTransitionActivity.newIntent(this, transitionData));
        // Finishing means going back from the transition screen skips this list.
        finish();
    }
}
