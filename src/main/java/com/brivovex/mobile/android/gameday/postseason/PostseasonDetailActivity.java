/*
 * Shows one pager page per series of a postseason series family, with a tab strip of team-code
 * titles, a toolbar and broadcaster view for the family, and loading and reload states. The
 * family, and optionally a series to open, come from Intent extras in onCreate. The presenter is
 * started in onStart and onResume and stopped in onPause. It later calls displayPostseasonSummary
 * with a sync service, which builds the pager once and stores the service. Page fragments read
 * that service through getSyncService, and the selected page survives rotation through
 * currentPage.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.components.postseason.DaggerPostseasonSummaryComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.postseason.PostseasonSummaryModule;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesNumId;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonSummaryPresenter;
import com.brivovex.mobile.android.gameday.postseason.views.PostSeasonBroadcastersView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonToolbarView;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.ReloadView;
import com.brivovex.mobile.android.gameday.views.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The activity that displays information about the series of a postseason series family, one
 * page per series. If a {@link PostseasonSeriesNumId} is given with the Intent's extras, the
 * pager opens on that series.
 */
public class PostseasonDetailActivity
        extends AdWrapperActivity
        implements PostseasonSummaryView, PostseasonSyncServiceProvider {

    private static final String KEY_INTENT_SERIESFAMILY = "seriesFamily";
    private static final String KEY_INTENT_SERIESNUMID = "seriesNumId";
    private static final String KEY_BUNDLE_CURRENT_PAGE_POS = "pagePos";

    //view bindings
    private SlidingTabLayout slidingTabLayout;
    private ViewPager seriesViewPager;
    private PostSeasonBroadcastersView broadcastersView;
    private PostseasonToolbarView toolbarView;
    private ProgressBar progressBar;
    private ReloadView reloadView;
    private View hideScoresView;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    PreferencesWrapper preferences;

    @Inject
    TeamHelper teamHelper;

    @Inject
    PostseasonSummaryPresenter presenter;

    /**
     * Null until setupSeriesPager finishes; showReloadView and the page fragments treat null as
     * "no data loaded yet".
     */
    PostseasonSyncService service;
    PostseasonSeriesFamily seriesFamily;
    /**
     * Series to open on the first pager setup; it is used only when currentPage is still 0 at that
     * point.
     */
    PostseasonSeriesNumId selectedSeriesNumId = null;
    PostseasonSeriesDetailPagerAdapter seriesDetailPagerAdapter;
    /**
     * Index of the page shown. It is updated on every page selection and saved in
     * onSaveInstanceState, so a rotation reopens the same page.
     */
    int currentPage = 0;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Recorded before the tracking checks, so onSaveInstanceState sees the last selected
            // page even when tracking is skipped.
            currentPage = position;

            if (seriesFamily != null && seriesDetailPagerAdapter != null) {
                CharSequence title = seriesDetailPagerAdapter.getPageTitle(position);
                // Tracking fires only when both the family code and the page title are non-empty;
                // a title looks like "ABC-DEF" from getPageTitle.
                if (!TextUtils.isEmpty(seriesFamily.getCode()) && !TextUtils.isEmpty(title)) {
                    AdobeTracker.getInstance()
                            .trackPostSeasonDetailState(seriesFamily.getCode(), title.toString());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postseason_series_summary);

        slidingTabLayout = (SlidingTabLayout)findViewById(R.id.psDetailSlidingTabLayout);
        seriesViewPager = (ViewPager)findViewById(R.id.psDetailPager);
        progressBar = (ProgressBar)findViewById(R.id.psDetailProgressBar);
        reloadView = (ReloadView)findViewById(R.id.psDetailReloadView);
        // Retry path: shows the spinner again and asks the presenter for fresh data; showLoading
        // also hides the reload view.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading(true);
                presenter.refreshData();
            }
        });
        broadcastersView = (PostSeasonBroadcastersView)findViewById(R.id.psDetailBroadcastersView);
        hideScoresView = findViewById(R.id.psDetailHideScoresView);

        Intent intent = getIntent();
        // seriesFamily drives the broadcaster and toolbar views, the tab visibility and the series
        // list, so it is read before any of those calls.
        seriesFamily = (PostseasonSeriesFamily)intent.getSerializableExtra(KEY_INTENT_SERIESFAMILY);

        // check for a passed in seriesNumId
        if (getIntent().hasExtra(KEY_INTENT_SERIESNUMID)) {
            selectedSeriesNumId = (PostseasonSeriesNumId)intent.getSerializableExtra(KEY_INTENT_SERIESNUMID);
            //remove it so old value not reused later
            intent.removeExtra(KEY_INTENT_SERIESNUMID);
        }

        //tabs share the available width evenly
        slidingTabLayout.setDistributeEvenly(true);

        broadcastersView.populateViewForPSFamily(seriesFamily);

        // restore page pos after rotation
        if (savedInstanceState != null) {
            // Falls back to page 0 when the key is absent.
            currentPage = savedInstanceState.getInt(KEY_BUNDLE_CURRENT_PAGE_POS, 0);
        }

        // Re-add the toolbar view, creating it on first use.
        if (toolbarView != null) {
            // Removing the view first keeps the toolbar from holding it twice once it is added
            // below.
            getToolbar().removeView(toolbarView);
        } else {
            toolbarView = new PostseasonToolbarView(this);
        }
        toolbarView.populateViewForPSFamily(seriesFamily);
        getToolbar().addView(toolbarView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sync setup starts here, before onResume asks the presenter for updates.
        presenter.preparePostseasonSync();
    }

    @Override
    public void injectDaggerMembers() {
        // Builds the component with this activity given to the module, then fills the four @Inject
        // fields; onStart and later callbacks use them.
        DaggerPostseasonSummaryComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .postseasonSummaryModule(new PostseasonSummaryModule(this))
                .build().inject(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setActionBarToggleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("");
        disableDrawer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        seriesViewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts in the loading state until the presenter delivers data, and the
        // hide-scores overlay is re-read from the current preference every time.
        showLoading(true);
        presenter.updateWhenReady();
        hideScoresView.setVisibility(preferences.isHideScoreEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with updateWhenReady in onResume, so updates stop while the activity is not in
        // the foreground.
        presenter.stopUpdates();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_BUNDLE_CURRENT_PAGE_POS, currentPage);
    }

    @Override
    public void displayPostseasonSummary(PostseasonSyncService service) {
        // The pager is built only on the first delivery; later calls leave the adapter untouched.
        if (seriesDetailPagerAdapter == null) {
            setupSeriesPager(service);
        }
    }

    @Override
    public PostseasonSyncService getSyncService() {
        return service;
    }

    @Override
    public void showReloadView() {
        // Once a service has been stored, the existing pages stay on screen and the reload view is
        // not shown.
        if (service == null) {
            // reconfigure views to hide things if we have nothing to show
            progressBar.setVisibility(View.GONE);
            seriesViewPager.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
            slidingTabLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        reloadView.setVisibility(View.GONE);
        seriesViewPager.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);

        // The WORLD family never shows the tab strip, whatever the loading state.
        if (seriesFamily == PostseasonSeriesFamily.WORLD) {
            slidingTabLayout.setVisibility(View.GONE);
        } else {
            slidingTabLayout.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void setupSeriesPager(PostseasonSyncService service) {
        // The adapter is attached and filled before setViewPager, so the tab layout is built
        // against the full series list.
        List<PostseasonSeries> seriesList = service.getSeriesForFamily(seriesFamily);
        seriesDetailPagerAdapter = new PostseasonSeriesDetailPagerAdapter(getSupportFragmentManager());
        seriesViewPager.setAdapter(seriesDetailPagerAdapter);
        seriesViewPager.addOnPageChangeListener(onPageChangeListener);
        seriesDetailPagerAdapter.setData(seriesList);
        slidingTabLayout.setViewPager(seriesViewPager);

        // if a seriesNumId was passed in and no other page is selected, open its page
        if (selectedSeriesNumId != null) {
            for (int i = 0; i < seriesList.size(); i++) {
                PostseasonSeries series = seriesList.get(i);
                if (selectedSeriesNumId == series.getSeriesNumId() && currentPage == 0) {
                    currentPage = i;
                    break;
                }
            }
        }

        if (seriesFamily == PostseasonSeriesFamily.WORLD) {
            slidingTabLayout.setVisibility(View.GONE);
        }

        seriesViewPager.setCurrentItem(currentPage);
        // The service is stored last, so getSyncService returns null until the pager and its
        // current item are set.
        this.service = service;
    }

    @Override
    public String getAdSectionName() {
        return overrideStrings.getString(R.string.ads_section_name_MLB_POSTSEASON);
    }

    /**
     * Fragment pager adapter over the family's series list. Each page is a
     * PostseasonDetailFragment keyed by series num id, and each title is built from team codes
     * looked up through teamHelper.
     */
    public class PostseasonSeriesDetailPagerAdapter extends FragmentPagerAdapter {

        List<PostseasonSeries> seriesList = new ArrayList<>();

        public PostseasonSeriesDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return seriesList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only the num id is passed; the fragment looks the series up again through the
            // activity's sync service.
            return PostseasonDetailFragment.newPostseasonDetailFragment(seriesList.get(position)
                    .getSeriesNumId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            PostseasonSeries series = seriesList.get(position);
            TeamModel awayTeam = teamHelper.getTeamModelByTeamId(
                    series.getSeriesConfiguration().getAwayTeamId());
            TeamModel homeTeam = teamHelper.getTeamModelByTeamId(
                    series.getSeriesConfiguration().getHomeTeamId());

            String homeTeamCode = homeTeam._teamCode;
            String awayTeamCode = awayTeam._teamCode;

            // The two checks are independent, so either code or both can fall back to the default.
            // Example: an empty away code and home "ABC" give the default code, a dash, then
            // "ABC".
            if (TextUtils.isEmpty(awayTeamCode)) {
                awayTeamCode = overrideStrings.getString(R.string.ps_default_team_code);
            } if (TextUtils.isEmpty(homeTeamCode)) {
                homeTeamCode = overrideStrings.getString(R.string.ps_default_team_code);
            }

            return String.format("%s-%s", awayTeamCode, homeTeamCode);
        }

        /**
         * Replaces the list reference and tells the pager to refresh its page count and pages.
         */
        public void setData(List<PostseasonSeries> seriesList) {
            this.seriesList = seriesList;
            notifyDataSetChanged();
        }
    }
}
