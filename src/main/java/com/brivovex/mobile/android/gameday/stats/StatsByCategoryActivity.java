/*
 * Shows batting and pitching stat lists on two pager pages, both driven by one shared filter model
 * that is edited through a spinner coordinator in the toolbar. The filter and an optional team
 * come from saved state or launch extras. In onResume the filter is pushed into the coordinator,
 * or, when there is none, taken from the coordinator with the team applied. Filter changes from
 * the coordinator flow through onStatsFilterChange to both fragments and to the menu, and each
 * fragment receives the current filter when it reports attachment. A player search action appears
 * only for player-type filters, and page switches and app-index dispatch are reported alongside.
 */
package com.brivovex.mobile.android.gameday.stats;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.stats.StatsModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.fragments.StatsByCategoryListFragment;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.stats.coordinators.StatsFilterCoordinator;
import com.brivovex.mobile.android.gameday.stats.coordinators.StatsFilterTypeCoordinator;
import com.brivovex.mobile.android.gameday.stats.views.StatsFilterView;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.SlidingTabLayout;

import javax.inject.Inject;

public class StatsByCategoryActivity extends AdWrapperActivity implements StatsByCategoryListFragment.StatsByCategoryListener, StatsFilterCoordinator.StatsFilterChangeListener {

	private static final String KEY_INTENT_TEAM = "team";
	/**
	 * Key used both as a launch extra and as the saved-state key, so initArgs reads either bundle
	 * the same way.
	 */
	private static final String INSTANCE_STATE_STATS_FILTER = "instanceState_statsFilter";
	
	@Inject
	TeamHelper teamHelper;
	@Inject
	OverrideStrings overrideStrings;
	@Inject
	AppIndexDispatcherGeneric appIndexDispatcher;
	@Inject
	ActionProvider actionProvider;

	/**
	 * Set by the attach callbacks; null until the matching fragment reports, and every use checks
	 * for that.
	 */
	StatsByCategoryListFragment pitchingFragment;
	StatsByCategoryListFragment battingFragment;

	private SlidingTabLayout slidingTabs;
	private ViewPager categoryPager;

	private StatsByCategoryAdapter statsCategoryAdapter;
	private StatsFilterView filterView;
	/**
	 * Null until initArgs finds one or onResume takes the coordinator's model.
	 */
	private StatsFilterModel sharedFilterModel;
	private StatsFilterTypeCoordinator coordinator;
	/**
	 * Used only when no filter model is present, to preselect the team in the coordinator.
	 */
	private TeamModel teamModel;

	private void configureStatsPicker() {
		// Hides the title so the coordinator's spinner takes its place; this runs on every resume.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		coordinator.configureToolbarSpinner(getToolbar());
	}

	/**
	 * With only a team supplied, onResume starts from the coordinator's own filter and applies
	 * this team.
	 */
	public static Intent getStatsIntent(Context context, TeamModel team) {
		Intent intent = new Intent(context, StatsByCategoryActivity.class);
		intent.putExtra(KEY_INTENT_TEAM, team);
		return intent;
	}

	public static Intent getStatsIntent(Context context, TeamModel teamModel, StatsFilterModel statsFilterModel) {
		Intent intent = new Intent(context, StatsByCategoryActivity.class);
		intent.putExtra(KEY_INTENT_TEAM, teamModel).putExtra(INSTANCE_STATE_STATS_FILTER, statsFilterModel);
		return intent;
	}

	private void initArgs(Bundle extras) {
		if (extras != null) {
			// Absent keys leave the fields unchanged. Restoring from saved state, which holds only
			// the filter, therefore leaves teamModel null.
			if (extras.containsKey(INSTANCE_STATE_STATS_FILTER)) {
				sharedFilterModel = (StatsFilterModel) extras.get(INSTANCE_STATE_STATS_FILTER);
			}
			if (extras.containsKey(KEY_INTENT_TEAM)) {
				teamModel = (TeamModel) extras.get(KEY_INTENT_TEAM);
			}
		}
	}

	private void initializePager() {

		statsCategoryAdapter = new StatsByCategoryAdapter(this, getSupportFragmentManager());
		categoryPager.setAdapter(statsCategoryAdapter);
		slidingTabs.setDistributeEvenly(true);

		// set color for indicator
		slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return Color.parseColor("#ababab");
			}
		});

		slidingTabs.setViewPager(categoryPager);
		// The page listener goes on the tab layout, which is already bound to the pager at this
		// point.
		slidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Positions follow the adapter, with 0 as batting and 1 as pitching. The newly
				// shown page's filter is tracked only if its fragment has attached.
				if (pitchingFragment != null && position == 1) {
					AdobeTracker.getInstance().trackStats(pitchingFragment.getFilterModel());
				}
				if (battingFragment != null && position == 0) {
					AdobeTracker.getInstance().trackStats(battingFragment.getFilterModel());
				}
			}
		});
	}

	private void initializeViewReferences() {
		slidingTabs = (SlidingTabLayout) findViewById(R.id.stsSlidingTabs);
		categoryPager = (ViewPager) findViewById(2131755222);
	}

	@Override
	public void batterFragmentAttached(String fragmentTag) {
		FragmentManager fm = getSupportFragmentManager();
		battingFragment = (StatsByCategoryListFragment) fm.findFragmentByTag(fragmentTag);
		// Gives the fragment the filter current at attach time, so a page created after a filter
		// change still starts in sync.
		battingFragment.updateFilter(sharedFilterModel);
	}

	@Override
	protected int getActionBarMenuResource() {
		// The menu must contain the search item that onPrepareOptionsMenu and
		// onOptionsItemSelected look up.
		return R.menu.menu_weekly_calendar;
	}

	public void initializeSpinner() {
		filterView = (StatsFilterView) findViewById(R.id.statsFilterSpinner);
		// Built during onCreate, because onResume calls the coordinator without a null check.
		coordinator = new StatsFilterTypeCoordinator(this, filterView, this, overrideStrings, teamHelper);
	}

	@Override
	public void injectDaggerMembers() {
		// Builds a stats component on top of the application component and injects the fields
		// marked @Inject.
		DaggerStatsComponent.builder().applicationComponent(DaggerInjector.getInstance().getComponent()).statsModule(new StatsModule()).build().inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats_by_category);
		initializeViewReferences();
		initializePager();
		initializeSpinner();

		//restore state
		if (savedInstanceState != null) {
			initArgs(savedInstanceState);
		}
		
		else if (getIntent() != null){
			initArgs(getIntent().getExtras());
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the search item is handled here; everything else goes to the superclass.
		if (item.getItemId() == R.id.action_search_players) {
			startActivity(SearchPlayersStatsActivity.newIntent(this));
			return true;
		}

		else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with startAppIndexDispatch in onResume.
		appIndexDispatcher.stopAppIndexDispatch();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (getIntent().getBooleanExtra("actionBar_setAsUpEnabled", false)) {
			AtBatActionBarMaker.configureInnerActionBar(this, getResources().getString(R.string.stats_navigation_item));
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem searchMenuItem = menu.findItem(R.id.action_search_players);
		// With no filter yet, the search item keeps whatever visibility the menu resource gives
		// it.
		if (sharedFilterModel != null) {
			if (sharedFilterModel.getType().isPlayerType()) {
				searchMenuItem.setVisible(true);
			} else {
				searchMenuItem.setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		configureStatsPicker();

		// Example: launched with only a team, the filter is null, so the coordinator's model
		// becomes the shared one and the team's id and league are applied to it. Launched or
		// restored with a filter, that filter is pushed into the coordinator instead.
		if (sharedFilterModel != null) {
			coordinator.setStatsFilterModel(sharedFilterModel);
		} else {
			sharedFilterModel = coordinator.getStatsFilterModel();
			if (teamModel != null) {
				coordinator.setSelectedTeam(teamModel._teamId, teamModel._league);
				coordinator.updateStatsFilterModel();
			}
		}
		// Re-runs onPrepareOptionsMenu so the search item matches the filter now in use.
		invalidateOptionsMenu();

		appIndexDispatcher.startAppIndexDispatch(actionProvider.getAction());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the filter is saved; the team is not needed after a rebuild because a non-null
		// filter bypasses it in onResume.
		outState.putSerializable(INSTANCE_STATE_STATS_FILTER, sharedFilterModel);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStatsFilterChange(StatsFilterModel model) {
		// Stores the model first so fragments that attach later receive it, then updates any
		// attached fragments and refreshes the menu.
		sharedFilterModel = model;
		if (pitchingFragment != null) {
			pitchingFragment.updateFilter(model);
		}
		if (battingFragment != null) {
			battingFragment.updateFilter(model);
		}
		invalidateOptionsMenu();
	}

	@Override
	public void pitcherFragmentAttached(String fragmentTag) {
		FragmentManager fm = getSupportFragmentManager();
		pitchingFragment = (StatsByCategoryListFragment) fm.findFragmentByTag(fragmentTag);
		pitchingFragment.updateFilter(sharedFilterModel);
	}

	/**
	 * Adapter for ViewPager on StatsByCategory page
	 */
	class StatsByCategoryAdapter extends FragmentPagerAdapter {

		final StatsByCategoryActivity activity;

		/**
		 * Fixed two pages. getItem runs only when no fragment exists for a position, and the
		 * attach callbacks wire each fragment up afterwards.
		 */
		public StatsByCategoryAdapter(StatsByCategoryActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				StatsByCategoryListFragment fragment = new StatsByCategoryListFragment();
				Bundle args = new Bundle();
				// The boolean argument selects batting (true, position 0) or pitching (false, any
				// other position).
				args.putBoolean("statsIsBatting", true);
				fragment.setArguments(args);
				return fragment;
			} else {

				StatsByCategoryListFragment fragment = new StatsByCategoryListFragment();
				Bundle args = new Bundle();
				args.putBoolean("statsIsBatting", false);
				fragment.setArguments(args);
				return fragment;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {

			if (position == 0) {
				// Titles go through the injected override strings rather than plain resources.
				return activity.overrideStrings.getString(R.string.stats_batting_label);

			} else {
				return activity.overrideStrings.getString(R.string.stats_pitching_label);
			}
		}
	}
}
