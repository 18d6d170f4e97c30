/*
 * Hosts the postseason summary screen: a ViewPager with one summary page per series family in
 * SERIES_FAMILIES order, sliding tabs, and a toolbar view and a broadcasters view whose content
 * follows the selected page. The injected presenter drives the loading: onStart prepares the sync,
 * onResume shows the spinner and asks for updates, onPause stops them, and results arrive through
 * the PostseasonSummaryView methods displayPostseasonSummary, showReloadView and showLoading. When
 * a sync service arrives it is stored and passed to each summary fragment the pager has already
 * created, and on the first load the pager moves to the service's default family. The current page
 * and the first-load flag are saved in the instance state, so a recreated activity keeps the
 * user's page.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.components.postseason.DaggerPostseasonSummaryComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.postseason.PostseasonSummaryModule;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonSummaryPresenter;
import com.brivovex.mobile.android.gameday.postseason.views.PostSeasonBroadcastersView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonToolbarView;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.FragmentPagerAdapterHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.views.ReloadView;
import com.brivovex.mobile.android.gameday.views.SlidingTabLayout;

import java.util.Arrays;

import javax.inject.Inject;

public class PostseasonSummaryActivity extends AdWrapperActivity implements PostseasonSummaryView, PostseasonSyncServiceProvider {
    private static final String TAG = PostseasonSummaryActivity.class.getSimpleName();
    private static final String KEY_BUNDLE_CURRENT_PAGE_POS = "pagePos";
    private static final String KEY_BUNDLE_FIRST_LOAD = "isFirstLoad";
    /**
     * Stays null until displayPostseasonSummary receives a non-null service; showReloadView checks
     * it, and getSyncService can return null before then.
     */
    private PostseasonSyncService service;
    /**
     * True until the first delivery has moved the pager to the default family; restored from the
     * saved state.
     */
    private boolean firstLoad = true;

    @Inject PostseasonSummaryPresenter presenter;
    @Inject OverrideStrings overrideStrings;
    @Inject PreferencesWrapper preferences;

    private ProgressBar progressBar;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;
    private ReloadView reloadView;
    private View hideScoresView;
    private PostseasonToolbarView toolbarView;
    private PostSeasonBroadcastersView broadcastersView;


    /**
     * Index into SERIES_FAMILIES, so it must stay within 0 to 3.
     */
    int currentPage = 0;

    /**
     * The order of the elements in this array matters. It is the order they will be presented to
     * the user.
     */
    final static PostseasonSeriesFamily[] SERIES_FAMILIES = new PostseasonSeriesFamily[] {
            PostseasonSeriesFamily.WILD_CARD,
            PostseasonSeriesFamily.DIVISION,
            PostseasonSeriesFamily.LEAGUE_CHAMPIONSHIP,
            PostseasonSeriesFamily.WORLD
    };

    @Override
    public void injectDaggerMembers() {
        DaggerPostseasonSummaryComponent.builder().applicationComponent(DaggerInjector.getInstance().getComponent())
                .postseasonSummaryModule(new PostseasonSummaryModule(this))
                .build().inject(this);
    }

    /**
     * The adapter gets the families in array order, so page i matches SERIES_FAMILIES[i], which
     * onPageSelected and updateHeaders depend on.
     */
    private void setupFragments() {
        PostseasonSummaryPagerAdapter pagerAdapter = new PostseasonSummaryPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(SERIES_FAMILIES),
                overrideStrings);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(onPageChangeListener);

        setupSlidingTabLayout();
    }

    private void setupSlidingTabLayout() {
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            updateHeaders(currentPage);

            // The position indexes the same array the adapter was built from.
            PostseasonSeriesFamily seriesFamily = SERIES_FAMILIES[position];
            if(seriesFamily != null) {
                AdobeTracker.getInstance().trackStatePostSeason(seriesFamily.getCode());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_postseason_summary);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        reloadView = (ReloadView) findViewById(R.id.reload_view);
        hideScoresView = findViewById(R.id.hide_scores_view);

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refreshData();
                // showLoading also hides the reload view, so the spinner replaces it while the
                // presenter refreshes.
                showLoading(true);
            }
        });

        broadcastersView = (PostSeasonBroadcastersView) findViewById(R.id.postseason_channels);

        // A view can have only one parent, so an existing toolbarView is detached before it is
        // added again below; otherwise a new one is created.
        if(toolbarView != null) {
            getToolbar().removeView(toolbarView);
        } else {
            toolbarView = new PostseasonToolbarView(this);
        }

        // Keys missing from a saved bundle fall back to page 0 and firstLoad false.
        if(bundle != null) {
            currentPage = bundle.getInt(KEY_BUNDLE_CURRENT_PAGE_POS, 0);
            firstLoad = bundle.getBoolean(KEY_BUNDLE_FIRST_LOAD, false);
        }
        updateHeaders(currentPage);
        getToolbar().addView(toolbarView);

        setupFragments();
    }

    /**
     * Only the World Series family gets family-specific toolbar and broadcaster content. Example:
     * page 3 gives WORLD and populateViewForPSFamily(WORLD); page 1 gives DIVISION and the generic
     * postseason content. A page outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    final void updateHeaders(int currentPage) {
        PostseasonSeriesFamily currentFamily = SERIES_FAMILIES[currentPage];

        if (broadcastersView != null) {
            if (PostseasonSeriesFamily.WORLD.equals(currentFamily)) {
                broadcastersView.populateViewForPSFamily(currentFamily);
            } else {
                broadcastersView.populateViewForPostseason();
            }
        }

        if (toolbarView != null) {
            if (!PostseasonSeriesFamily.WORLD.equals(currentFamily)) {
                toolbarView.populateViewForPostseason();
            } else {
                toolbarView.populateViewForPSFamily(currentFamily);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Null check because an action bar may not be present.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public String getAdSectionName() {
        return overrideStrings.getString(R.string.postseason);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is shown before updates are requested, so the screen stays in the loading
        // state until the presenter reports back.
        showLoading(true);
        presenter.updateWhenReady();

        // Checked on every resume, so a hide-scores setting changed elsewhere takes effect when
        // the user returns.
        hideScoresView.setVisibility(preferences.isHideScoreEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates pause while the screen is in the background and restart in onResume.
        presenter.stopUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onStart(){
        super.onStart();
        presenter.preparePostseasonSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Save the current page and first-load state ourselves so they can be restored
        outState.putInt(KEY_BUNDLE_CURRENT_PAGE_POS, currentPage);
        outState.putBoolean(KEY_BUNDLE_FIRST_LOAD, firstLoad);
    }

    @Override
    public void displayPostseasonSummary(PostseasonSyncService syncService) {
        // A null service is ignored, leaving whatever loading or reload state is showing.
        if(syncService != null) {
            service = syncService;
            if(viewPager.getAdapter() != null) {
                PostseasonSummaryPagerAdapter pagerAdapter = (PostseasonSummaryPagerAdapter)viewPager.getAdapter();
                FragmentManager fm = getSupportFragmentManager();
                //Loop through the fragments in the pager and load the data
                for(int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Fragments are found by the tag built from the pager id and the position;
                    // pages the pager has not created yet come back null, fail the instanceof test
                    // and are skipped here.
                    Fragment fragment = fm.findFragmentByTag(FragmentPagerAdapterHelper.makeFragmentName(R.id.view_pager, i));
                    if(fragment instanceof PostseasonSummaryFragment) {
                        PostseasonSummaryFragment summaryFragment = (PostseasonSummaryFragment) fragment;
                        summaryFragment.displayPostseasonSummary(syncService);
                    }
                }
                if(firstLoad) {
                    // Happens only on the first delivery: the pager moves to the position the
                    // adapter gives for the default family, and later deliveries keep the page the
                    // user chose.
                    currentPage = pagerAdapter.getPosOfSeriesFamily(syncService.getDefaultSeriesFamily());
                    firstLoad = false;
                }
                // Selecting a different page fires onPageSelected, which updates the headers and
                // tracking.
                viewPager.setCurrentItem(currentPage);
            }
        }
    }

    @Override
    public void showReloadView() {
        // Acts only if no service has arrived yet; once data has been shown, a later failure
        // leaves the pages in place.
        if(service == null) {
            progressBar.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            slidingTabLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The reload view is hidden in both cases; passing false reveals the pager and the tabs.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        slidingTabLayout.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        reloadView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public PostseasonSyncService getSyncService() {
        return service;
    }

}
