/*
 * Shows a leader list fragment from the layout and lets the user change its filter through a
 * dialog opened from the action bar menu. The current filter model is the shared state: it comes
 * from the saved state when present, else from the intent. It is handed to each new dialog,
 * replaced when the dialog applies a filter, pushed to the list fragment, and saved on each state
 * save. A dialog found by its tag after re-creation is re-attached with this activity as its
 * listener.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dialog.StatsFilterDialogFragment;
import com.brivovex.mobile.android.gameday.fragments.StatsByLeaderListFragment;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;

/**
 * The leaders of a stats category, with the filter (players or teams, league, category, season, year) picked in
 * the stats filter dialog from the action bar. It is started with the filter model (and the category results
 * already fetched, if any) in its intent, as the leader list expects.
 */
public class StatsByLeaderActivity extends AdWrapperActivity implements StatsFilterDialogFragment.OnApplyStatsFilterListener {

    /**
     * The same intent key is read in onCreate as the starting filter.
     */
    public static final String INTENT_STATS_FILTER = "statsFilterModel";
    public static final String INTENT_STATS_CATEGORY_RESULTS = "statsCategoryResults";
    private static final String FRAGMENT_TAG_STATS_FILTER = "statsFilterDialog";
    /**
     * Kept apart from the intent key, so a filter applied after launch takes precedence on
     * re-creation.
     */
    private static final String INSTANCE_STATE_STATS_FILTER = "instanceState_statsFilter";

    private StatsByLeaderListFragment leaderListFragment;
    private StatsFilterModel filterModel;

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_list_filter_dialog);
        leaderListFragment = (StatsByLeaderListFragment) getSupportFragmentManager().findFragmentById(R.id.leader_list_fragment);

        // Saved state wins over the intent, so a rotated screen keeps the filter last applied
        // instead of the launch filter.
        if (savedInstanceState != null && savedInstanceState.containsKey(INSTANCE_STATE_STATS_FILTER)) {
            filterModel = (StatsFilterModel) savedInstanceState.getSerializable(INSTANCE_STATE_STATS_FILTER);
        } else {
            filterModel = (StatsFilterModel) getIntent().getSerializableExtra(INTENT_STATS_FILTER);
        }

        // a filter dialog that outlived the activity reports to this one
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_STATS_FILTER);
        // The instanceof check also covers a missing dialog, since null is never an instance.
        if (dialog instanceof StatsFilterDialogFragment) {
            ((StatsFilterDialogFragment) dialog).setOnApplyStatsFilterListener(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        GamedayApplication.getInstance().configureInnerActionBar(this, overrideStrings.getString(R.string.stats_navigation_item), null, null);
    }

    @Override
    protected int getActionBarMenuResource() {
        return R.menu.menu_stats_filter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_stats_filter) {
            showStatsFilterDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showStatsFilterDialog() {
        // Without a filter model, for example an intent lacking one, the menu item does nothing
        // but is still consumed.
        if (filterModel == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment previous = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_STATS_FILTER);
        // An earlier dialog under the same tag is removed in the same transaction, so at most one
        // filter dialog is shown.
        if (previous != null) {
            transaction.remove(previous);
        }
        StatsFilterDialogFragment.newInstance(filterModel, this).show(transaction, FRAGMENT_TAG_STATS_FILTER);
    }

    @Override
    public void onApplyStatsFilter(StatsFilterModel statsFilter) {
        // Kept so the next dialog opens on this filter and onSaveInstanceState saves it.
        filterModel = statsFilter;
        leaderListFragment.updateFilterModel(statsFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A null model is not saved; onCreate then falls back to the intent's filter.
        if (filterModel != null) {
            outState.putSerializable(INSTANCE_STATE_STATS_FILTER, filterModel);
        }
        // The filter is put before calling super, which writes the bundle out.
        super.onSaveInstanceState(outState);
    }
}
