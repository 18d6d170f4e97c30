/*
 * Hosts a leaders screen whose toolbar spinner picks a stat category. onCreate finds the list
 * fragment and builds a StatsFilterCategoryCoordinator over the filter view, with this activity as
 * its change listener. onResume loads any filter model from the launching intent into the
 * coordinator, then attaches the coordinator's spinner to the toolbar. onStatsFilterChange passes
 * each changed filter on to the list fragment. The coordinator must exist before onResume runs,
 * since onResume uses it without a null check.
 */
package com.brivovex.mobile.android.gameday.stats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.fragments.StatsByLeaderListFragment;
import com.brivovex.mobile.android.gameday.models.StatsByLeaderFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.stats.coordinators.StatsFilterCategoryCoordinator;
import com.brivovex.mobile.android.gameday.stats.coordinators.StatsFilterCoordinator;
import com.brivovex.mobile.android.gameday.stats.views.StatsFilterView;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

public class StatsByLeaderActivity extends AdWrapperActivity implements StatsFilterCoordinator.StatsFilterChangeListener {
    private static final String TAG = StatsByLeaderActivity.class.getSimpleName();

    /**
     * Intent extra key for a serialized StatsByLeaderFilterModel, read in onResume.
     */
    public static final String INTENT_STATS_FILTER = "statsFilterModel";
    public static final String INTENT_STATS_CATEGORY_RESULTS = "statsCategoryResults";

    StatsByLeaderFilterModel filterModel;
    StatsFilterView filterView;
    StatsFilterCoordinator coordinator;
    StatsByLeaderListFragment leaderListFragment;

    @Inject TeamHelper teamHelper;
    @Inject OverrideStrings overrideStrings;

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_list);
        // The fragment is looked up after setContentView because it is declared in that layout,
        // and onStatsFilterChange needs it.
        leaderListFragment = (StatsByLeaderListFragment)getSupportFragmentManager().findFragmentById(R.id.leader_list_fragment);

        // Creates the coordinator here so that it is ready when onResume hands it the intent's
        // model.
        initializeSpinner();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        setActionBarToggleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setElevation(0);
        disableDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Without this extra the coordinator keeps its constructor state and only the spinner is
        // attached.
        if (intent.hasExtra(INTENT_STATS_FILTER)) {
            // The cast requires the extra to be a StatsByLeaderFilterModel; any other serializable
            // value throws ClassCastException.
            filterModel = (StatsByLeaderFilterModel)intent.getSerializableExtra(INTENT_STATS_FILTER);
            coordinator.setStatsFilterModel(filterModel);
        }
        // Runs on every resume, and configureToolbarSpinner removes the spinner before adding it,
        // so repeated resumes leave one spinner on the toolbar.
        configureStatsPicker();
    }

    @Override
    public void onStatsFilterChange(StatsFilterModel filterModel) {
        LogHelper.d(TAG, "Filter model changed");
        leaderListFragment.updateFilterModel(filterModel);
    }

    public void initializeSpinner() {
        filterView = (StatsFilterView) findViewById(R.id.statsfilterview);
        coordinator = new StatsFilterCategoryCoordinator(this, filterView, this, overrideStrings, teamHelper);
    }

    private void configureStatsPicker() {
        // Hides the title that onPostCreate turned on, so the spinner stands in its place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        coordinator.configureToolbarSpinner(getToolbar());
    }
}
