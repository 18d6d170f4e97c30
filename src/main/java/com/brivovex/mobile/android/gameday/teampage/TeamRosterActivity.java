/*
 * Shows one team's roster screen as three swipeable tabs (active roster, 40-man roster and depth
 * chart), coloured with the team's colour. The team and the starting tab come from either the
 * saved state or the launching intent, and initArgs reads them before the toolbar and pager are
 * set up, so teamModel must be known by then. The pager adapter reads teamModel and
 * overrideStrings straight from the activity whenever it builds a tab. When a page is selected,
 * the current sort flag is reapplied to roster tabs, and once onResume has run, app indexing is
 * restarted for that tab; onPause stops it.
 */
package com.brivovex.mobile.android.gameday.teampage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.dagger.components.roster.DaggerRosterComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.roster.RosterModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.fragments.DepthChartFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamRosterFragment;
import com.brivovex.mobile.android.gameday.teampage.models.TeamRosterType;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.views.SlidingTabLayout;
import com.google.android.gms.appindexing.Action;

import javax.inject.Inject;

public class TeamRosterActivity extends AtBatAppCompactActivity {

    /**
     * Key for the selected tab index, used in saved state and also written into the launching
     * intent's extras.
     */
    private static final String BUNDLE_CURRENT_TAB = "bundle_current_tab";
    public static final String BUNDLE_TEAM_MODEL = "bundle_team_model";

    /**
     * Extra holding the tab to open as a string value; getTabIndexForIntentValue turns it into a
     * pager index.
     */
    public static final String INTENT_DATA_TAB = "tabToShow";
    public static final String FORTY_MAN_INTENT_VALUE = "40man";
    public static final String DEPTH_CHART_INTENT_VALUE = "depthchart";

    TeamRoasterPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TeamModel teamModel;
    /**
     * Index of the tab to show at creation, updated on each page selection; 0 is the active
     * roster.
     */
    int currentTabIndex = 0;
    private SlidingTabLayout slidingTabLayout;

    /**
     * Sort flag pushed to a roster tab each time that tab becomes selected; it is changed only
     * through setSortedByPosition.
     */
    boolean sortedByPosition;
    /**
     * Set in onResume and never cleared, so page selections before the first onResume do not start
     * indexing.
     */
    boolean startedIndexer;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    ActionProvider actionProvider;
    @Inject
    AppIndexDispatcherGeneric appIndexDispatcher;

    @Override
    public void injectDaggerMembers() {
        // Fills the @Inject fields from a roster component built on the application component;
        // overrideStrings must be in place before the pager asks for tab titles.
        DaggerRosterComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .rosterModule(new RosterModule())
                .build()
                .inject(this);
    }

    /**
     * Without a tab extra, the screen opens on the active roster tab.
     */
    public static Intent newIntent(Context context, final TeamModel teamModel) {
        return new Intent(context, TeamRosterActivity.class)
                .putExtra(BUNDLE_TEAM_MODEL, teamModel);
    }

    private int getViewPagerId() {
        return R.id.team_roster_view_pager;
    }

    private int getSlidingTabLayoutId() { return  R.id.tab_layout; }

    private int getLayoutId() {
        return R.layout.activity_team_roaster;
    }

    /**
     * Maps the string extra to a pager index: "depthchart" gives 2, "40man" gives 1, and any other
     * value gives 0.
     */
    private int getTabIndexForIntentValue(String intentExtra) {
        if (DEPTH_CHART_INTENT_VALUE.equals(intentExtra)) {
            return 2;
        }
        if (FORTY_MAN_INTENT_VALUE.equals(intentExtra)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        slidingTabLayout = (SlidingTabLayout) findViewById(getSlidingTabLayoutId());
        viewPager = (ViewPager) findViewById(getViewPagerId());

        Intent intent = getIntent();

        // Saved state is checked first, so after recreation the last selected tab wins over the
        // intent's tab extra; with neither saved state nor extras, teamModel stays null.
        if (savedInstanceState != null) {
            initArgs(savedInstanceState);
        } else if (intent.getExtras() != null){
            // The string extra is converted to an int and written back into the intent under
            // BUNDLE_CURRENT_TAB so initArgs can read team and tab from one bundle; for example
            // tabToShow "40man" ends as currentTabIndex 1.
            String tab = intent.getStringExtra(INTENT_DATA_TAB);
            if (!TextUtils.isEmpty(tab)) {
                intent.putExtra(BUNDLE_CURRENT_TAB, getTabIndexForIntentValue(tab));
            }
            final Bundle bundleFromIntent = intent.getExtras();
            initArgs(bundleFromIntent);
        }
        // Parses teamModel's colour, so a team must have been supplied by initArgs.
        setUpToolbar();

        initViewPager();
    }

    /**
     * A bundle without the tab key yields 0, the first tab.
     */
    private void initArgs(final Bundle bundle) {
        teamModel = (TeamModel) bundle.get(BUNDLE_TEAM_MODEL);
        currentTabIndex = bundle.getInt(BUNDLE_CURRENT_TAB);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViewPager() {
        pagerAdapter = new TeamRoasterPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 3 tabs minus 1 gives a limit of 2, so every tab's fragment stays alive while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        // The starting tab is set before the listener is attached, so this first selection does
        // not run the sort or indexing code below.
        viewPager.setCurrentItem(currentTabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // apply the current sort to the selected roster tab
                currentTabIndex = position;
                // On a FragmentStatePagerAdapter this returns the fragment already held for the
                // position, or creates it, giving access to the live tab.
                final Fragment selectedTab = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
                // Only the two roster tabs take a sort; the depth chart at index 2 is left as is.
                if (selectedTab != null && selectedTab instanceof TeamRosterFragment) {
                    ((TeamRosterFragment) selectedTab).sortDataByPosition(sortedByPosition);
                }

                // After the first onResume, each page change starts indexing again with an action
                // for the newly shown tab.
                if (startedIndexer) {
                    Action action = actionProvider.getAction(teamModel, viewPager.getCurrentItem());
                    appIndexDispatcher.startAppIndexDispatch(action);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTabLayout.setDistributeEvenly(true); // ensure whole layout width is used
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the same indicator colour.
                return getResources().getColor(R.color.tab_indicator_color);
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // The tab strip gets the team colour only when a team is known; otherwise the layout's own
        // background stays.
        if (teamModel != null) {
            slidingTabLayout.setBackgroundColor(Color.parseColor(teamModel._colorCode));
        }
    }

    /**
     * Puts the team colour on the action bar and the status bar. With elevation 0 the bar casts no
     * shadow over the tab strip below, which gets the same colour.
     */
    private void setUpToolbar() {
        int color = Color.parseColor(teamModel._colorCode);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.team_roster_title));

        UIUtil.setTeamStatusBarColor(this, teamModel);
    }

    public void setSortedByPosition(boolean isSorted) {
        this.sortedByPosition = isSorted;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(BUNDLE_TEAM_MODEL, teamModel);
        // The tab is read from the pager itself so the saved value matches the page actually
        // showing.
        currentTabIndex = viewPager.getCurrentItem();
        outState.putSerializable(BUNDLE_CURRENT_TAB, currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which restarts indexing for whatever tab is showing then.
        appIndexDispatcher.stopAppIndexDispatch();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Action action = actionProvider.getAction(teamModel, viewPager.getCurrentItem());
        appIndexDispatcher.startAppIndexDispatch(action);
        startedIndexer = true;
    }

    /**
     * Supplies the three tab fragments and their titles, reading the team from the activity each
     * time a fragment is built.
     */
    static class TeamRoasterPagerAdapter extends FragmentStatePagerAdapter {
        final TeamRosterActivity activity;

        public TeamRoasterPagerAdapter(TeamRosterActivity activity, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Fixed at three; positions here must match getItem, getTitleResId and
            // getTabIndexForIntentValue.
            return 3;
        }

        @Override
        public Fragment getItem(int i) {
            // Positions 0 and 1 both use TeamRosterFragment and differ only by roster type; any
            // other position throws.
            switch (i) {
                case 0:
                    return TeamRosterFragment.newInstance(activity.teamModel, TeamRosterType.ACTIVE);
                case 1:
                    return TeamRosterFragment.newInstance(activity.teamModel, TeamRosterType.FORTY_MAN);
                case 2:
                    return DepthChartFragment.newInstance(activity.teamModel);
                default:
                    throw new RuntimeException("Invalid position.");
            }
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Titles come from resource ids resolved through overrideStrings.
            return activity.overrideStrings.getString(getTitleResId(i));
        }

        public int getTitleResId(int i) {
            switch (i) {
                case 0:
                    return R.string.team_roster_current_title;
                case 1:
                    return R.string.team_roster_40man_title;
                case 2:
                    return R.string.depth_chart_title;
                default:
                    throw new RuntimeException("Invalid position.");
            }
        }
    }
}
