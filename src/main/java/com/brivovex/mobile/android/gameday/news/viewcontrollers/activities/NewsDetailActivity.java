/*
 * Shows a club's news articles as a swipeable pager, with share and font-size actions and an
 * interstitial ad that the article fragments can use. onCreate loads two raw HTML templates and
 * restores the club id, article list, font size and selected content id from saved state or the
 * intent. If a list is present it builds the pager at once; otherwise it asks the presenter to
 * fetch the list, and the presenter's updateUIData callback builds the pager. Selecting a page
 * updates the title and currentArticleContentId and starts app indexing for that article; onStop
 * stops indexing for the same article. allArticles and currentArticleContentId are the state
 * shared by the pager, the menu handlers and the lifecycle methods.
 */
package com.brivovex.mobile.android.gameday.news.viewcontrollers.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.advertising.views.BannerView;
import com.brivovex.mobile.android.gameday.dagger.components.news.DaggerNewsDetailComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsDetailModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.fragments.InterstitialAdFragment;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.adapters.NewsFragmentPagerAdapter;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.presenters.NewsDetailPresenter;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment;
import com.brivovex.mobile.android.gameday.news.views.NewsDetailView;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.BannerUtil;
import com.brivovex.mobile.android.gameday.util.ShareHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.gameday.widget.ShareActionProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.Streams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Activity for displaying a full channel of articles
 */
public class NewsDetailActivity extends AdWrapperActivity implements InterstitialAdFragment.InterstitialAdFragmentListener,
        NewsFragmentPagerAdapter.NewsFragmentAdapterListener, NewsArticleFragment.NewsArticleListener, NewsDetailView {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    /**
     * These keys are used both for intent extras and for the saved-state bundle, so initArgs reads
     * either source with the same code.
     */
    private static final String EXTRAS_CLUB_ID = "extras_club_id";
    private static final String EXTRAS_ARTICLE_CONTENT_ID = "extras_article_content_id";
    private static final String EXTRAS_ALL_ARTICLES = "extras_all_articles";
    private static final String EXTRAS_FONT_SIZE = "extras_font_size";
    private static final String EXTRAS_FROM_NEWS_PAGE = "extras_from_news_page";

    /**
     * Read from raw resources in onCreate and handed to every pager adapter; both become empty
     * strings if reading fails.
     */
    private String templatePortrait;
    private String templateLandscape;

    private NewsFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Replaced rather than mutated; an empty list means no articles are loaded yet, and
     * initActivity uses this to choose between building the pager and fetching.
     */
    List<NewsItemModel> allArticles = new ArrayList<>();
    /**
     * Set from the arguments and updated on every page selection; it is saved with the instance
     * state so a recreated activity reopens on the same article.
     */
    String currentArticleContentId;
    private String clubId;
    private ProgressBar progressBar;

    private MenuItem share;
    private MenuItem increaseFont;

    /**
     * Grows by one on each font action, is preserved across recreation, and is read by fragments
     * through getFontSize.
     */
    private int fontSize = 0;
    private BannerView interstitialBannerView;
    /**
     * Written only by adListener, so it stays false until an ad has arrived or if no interstitial
     * was requested.
     */
    boolean bannerViewLoaded = false;
    private boolean fromNewsPage;

    @Inject NewsDetailPresenter newsDetailPresenter;
    @Inject AppIndexDispatcher dispatcher;
    @Inject OverrideStrings overrideStrings;
    @Inject FeatureManager featureManager;
    @Inject TeamHelper teamHelper;

    /**
     * Tracks whether the interstitial banner has been loaded
     */
    private BannerView.CustomAdListener adListener = new BannerView.CustomAdListener() {
        @Override
        public void onFailedToReceiveAd(View view) {
            bannerViewLoaded = false;
        }

        @Override
        public void onReceiveAd(View view) {
            bannerViewLoaded = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either read fails, both templates are reset to empty, even when the portrait one had
        // already been read.
        try {
            // Load the portrait and landscape article templates
            templatePortrait = Streams.read(getResources().openRawResource(R.raw.news_article_body)).toString();
            templateLandscape = Streams.read(getResources().openRawResource(R.raw.news_article_body_landscape)).toString();
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            templatePortrait = "";
            templateLandscape = "";
        }

        // The layout must be set before initViews looks up the pager and progress bar, and both
        // must exist before initActivity may build the pager.
        setContentView(R.layout.news_detail);
        initViews();

        // If savedInstanceState exists, use it to restore information
        if (savedInstanceState != null) {
            // Saved state wins over the intent, so after rotation the article the user paged to is
            // reopened rather than the one first passed in.
            initArgs(savedInstanceState);
        } else if (getIntent().getExtras() != null) {
            initArgs(getIntent().getExtras());
        }

        initActivity();

        // Banner Ad
        initInterstialAd();
    }

    /**
     * Linear search comparing content ids without regard to case; it falls back to 0 when the list
     * is empty or nothing matches. Example: ids [A, B, C] and contentId "b" give index 1.
     */
    private int getCurrentIndex(String contentId) {
        if (allArticles.size() != 0) {
            for (int i = 0; i < allArticles.size(); i++) {
                NewsItemModel newsItemModel = allArticles.get(i);
                if (newsItemModel != null && contentId.equalsIgnoreCase(newsItemModel.getContentId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * A restored or already-known list builds the pager directly; otherwise the presenter fetches
     * the list for clubId and delivers it to updateUIData.
     */
    private void initActivity() {
        if (allArticles.size() > 0) {
            initViewPager();
        } else {
            newsDetailPresenter.fetchNewsListData(clubId);
        }
    }

    /**
     * Each field is overwritten only when its key is present, so missing keys keep earlier values;
     * after onNewIntent, for example, a new intent without a club id keeps the previous clubId and
     * fontSize.
     */
    private void initArgs(Bundle extras) {
        if (extras != null) {
            if (extras.containsKey(EXTRAS_CLUB_ID)) {
                clubId = extras.getString(EXTRAS_CLUB_ID);
            }

            if (extras.containsKey(EXTRAS_ALL_ARTICLES)) {
                // Unchecked cast of the list stored by onSaveInstanceState.
                allArticles = (List<NewsItemModel>) extras.get(EXTRAS_ALL_ARTICLES);
            }

            if (extras.containsKey(EXTRAS_FONT_SIZE)) {
                fontSize = extras.getInt(EXTRAS_FONT_SIZE);
            }

            if (extras.containsKey(EXTRAS_ARTICLE_CONTENT_ID)) {
                currentArticleContentId = extras.getString(EXTRAS_ARTICLE_CONTENT_ID);
            }

            if (extras.containsKey(EXTRAS_FROM_NEWS_PAGE)) {
                fromNewsPage = extras.getBoolean(EXTRAS_FROM_NEWS_PAGE);
            }
        }
    }

    /**
     * Load an InterstialAd to be used by the fragments in the ViewPager.
     */
    private void initInterstialAd() {
        // The same parameter map is used both to look up the banner model and to load the ad.
        Map<String, String> apiParameters = getAdTargetingParameters();

        // Retrieve Interstitial ad model
        BannerModel interstitialBannerModel =
                new BannerUtil(this,
                        InterstitialAdFragment.class.getSimpleName(),
                        apiParameters,
                        featureManager, platformChecker
                ).getBanner();
        // With no model, no interstitial view is created, so getLoadedBannerView returns null and
        // bannerViewLoaded stays false.
        if (interstitialBannerModel != null) {
            // The ad unit section is taken from an overridable string resource instead of the
            // value in the model.
            interstitialBannerModel.setSectionName(overrideStrings.getString(R.string.dfp_interstitial_ad_unit_id_override));
            interstitialBannerView = new BannerView(this);
            // The outcome of the load is reported through adListener, which sets bannerViewLoaded.
            interstitialBannerView.updateBanner(interstitialBannerModel, apiParameters, adListener);
        }
    }

    /**
     * Initialize the News ViewPager.
     */
    private void initViewPager() {
        // An empty list, such as an empty fetch result, closes the activity instead of showing an
        // empty pager.
        if (allArticles.size() == 0) {
            finish();
            return;
        }

        // A fresh adapter is created on each call, because updateUIData and onNewIntent can
        // rebuild the pager with a new list.
        pagerAdapter = new NewsFragmentPagerAdapter(this, getSupportFragmentManager(),
                allArticles, templatePortrait, templateLandscape);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        int currentIndex = getCurrentIndex(currentArticleContentId);
        viewPager.setCurrentItem(currentIndex);
        // The listener is called directly so that the title, current id and app indexing are set
        // for the opening page even if setCurrentItem does not change the selection.
        onPageChangeListener.onPageSelected(currentIndex);
        // Reverses showLoading once the pager has content.
        progressBar.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the title, the current article and app indexing when a page is selected.
     */
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The position indexes allArticles directly, which relies on the adapter having been
            // built from this same list.
            NewsItemModel currentArticle = allArticles.get(position);

            // Null entries still update the title, but they change neither the current id nor app
            // indexing.
            if (currentArticle != null) {
                newsDetailPresenter.updateActionBarTitle(allArticles, position);
                currentArticleContentId = currentArticle.getContentId();
                dispatcher.startAppIndexDispatch(getTeamModel(), currentArticle);
            } else {
                newsDetailPresenter.updateActionBarTitle(allArticles, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // No-op
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // No-op
        }
    };

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pagerNews);
        // White drawable shown in the margin between pages.
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(R.color.plain_white)));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * The intent never carries an article list, so a freshly started activity always fetches one
     * through the presenter. An empty club id is left out, and initArgs then keeps clubId
     * unchanged.
     */
    public static Intent newIntent(final Context context, @NonNull String articleContentId, final String clubId,
            boolean fromNewsPage) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRAS_ARTICLE_CONTENT_ID, articleContentId);
        intent.putExtra(EXTRAS_FROM_NEWS_PAGE, fromNewsPage);

        if (!TextUtils.isEmpty(clubId)) {
            intent.putExtra(EXTRAS_CLUB_ID, clubId);
        }

        return intent;
    }

    @Override
    public String getClubId() {
        return clubId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list lets initActivity rebuild the pager after recreation without fetching
        // again.
        outState.putSerializable(EXTRAS_ALL_ARTICLES, (Serializable) allArticles);
        outState.putInt(EXTRAS_FONT_SIZE, fontSize);
        outState.putString(EXTRAS_ARTICLE_CONTENT_ID, currentArticleContentId);
        outState.putBoolean(EXTRAS_FROM_NEWS_PAGE, fromNewsPage);

        if (!TextUtils.isEmpty(clubId)) {
            outState.putString(EXTRAS_CLUB_ID, clubId);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The list is cleared before reading the new extras; since a new intent carries no list,
        // initActivity fetches instead of showing the previous articles.
        allArticles = new ArrayList<>();
        initArgs(getIntent().getExtras());
        initActivity();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Before the pager exists there is no current article, so the actions are left to the
        // superclass.
        if (pagerAdapter == null) {
            return super.onOptionsItemSelected(item);
        }

        INewsModel newsModel = pagerAdapter.getCurrentArticle();

        if (id == R.id.action_share_article) {
            ShareHelper.share(this, newsModel.getTitle(), null, "Share News", newsModel.getShareUrl());
            AdobeTracker.getInstance().trackNewsShareAction(newsModel, clubId);
        }

        // Only the visible fragment is resized immediately; other fragments pick up the new value
        // through getFontSize. Example: the first tap raises fontSize from 0 to 1. The item counts
        // as handled even when the current page is not an article fragment.
        if (id == R.id.action_increase_font) {
            if (pagerAdapter.getCurrentFragment() != null
                    && pagerAdapter.getCurrentFragment() instanceof NewsArticleFragment) {
                fontSize += 1;
                ((NewsArticleFragment) pagerAdapter.getCurrentFragment()).setFontSize(fontSize);
                AdobeTracker.getInstance().trackNewsFontChangeAction(newsModel, clubId);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The items are looked up again on every prepare, so invalidateMyOptionsMenu brings their
        // visibility in line with the current page.
        share = menu.findItem(R.id.action_share_article);
        increaseFont = menu.findItem(R.id.action_increase_font);

        if (share != null && increaseFont != null && pagerAdapter != null) {
            INewsModel newsModel = pagerAdapter.getCurrentArticle();

            // With no current article, both actions are hidden; the font action is otherwise
            // always shown, and share is shown only when a share URL exists.
            if (newsModel == null) {
                share.setVisible(false);
                increaseFont.setVisible(false);
            } else {
                increaseFont.setVisible(true); // Always show font change
                if (!TextUtils.isEmpty(newsModel.getShareUrl())) {
                    share.setVisible(true);
                } else {
                    share.setVisible(false); // Hide share button
                }
            }

            // The share provider gets an intent only under the same condition that makes share
            // visible, built from the title and share URL.
            if (newsModel != null && !TextUtils.isEmpty(newsModel.getShareUrl())) {
                ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(share);
                actionProvider.setShareIntent(ShareHelper.getShareIntentBuilder(
                        this, newsModel.getTitle(), null, "Share News", newsModel.getShareUrl()).getIntent());
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Provides the menu resource for the action bar
     * @return the action bar menu to attach
     */
    @Override
    protected int getActionBarMenuResource() {
        return R.menu.news_detail;
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so clubId and fromNewsPage have already been read when the colors
        // are chosen.
        setDrawerDisabled(true);
        configureActionBar();
        setUpActionBarColors();
    }

    @Override
    public void setActionBarTitle(final String title) {
        setTitle(title);
    }

    /**
     * Displays the ActionBar colors for the team defined by clubId or a default team
     */
    private void setUpActionBarColors() {
        // Default colors are used when there is no club, when the club is "mlb" or when the
        // activity was opened from the news page; otherwise the team colors tint both the action
        // bar and the status bar.
        if (TextUtils.isEmpty(clubId) || clubId.equals("mlb") || fromNewsPage) {
            UIUtil.setDefaultActionBarColors(this);
        } else {
            TeamModel teamModel = teamHelper.getTeamModelByClubCode(clubId);
            UIUtil.setTeamActionBarColors(this, teamModel);
            UIUtil.setTeamStatusBarColor(this, teamModel);
        }
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public BannerView getLoadedBannerView() {
        return interstitialBannerView;
    }

    /**
     * Refreshes the options menu.
     */
    @Override
    public void invalidateMyOptionsMenu() {
        // Asks the framework to rebuild the menu, which runs onPrepareOptionsMenu again for the
        // current article.
        supportInvalidateOptionsMenu();
    }

    /**
     * Check if banner view is loaded
     *
     * @return whether banner ad has been loaded or not
     */
    @Override
    public boolean isBannerViewLoaded() {
        return bannerViewLoaded;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and the page listener detached when the activity is destroyed.
        newsDetailPresenter.destroy();
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void injectDaggerMembers() {
        // The module receives this activity, which also serves as the presenter's NewsDetailView.
        DaggerNewsDetailComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .newsDetailModule(new NewsDetailModule(this))
                .build()
                .inject(this);
    }

    /**
     * Update the detail article fragment with the updated article contents
     * @param newsList - New list of articles to render
     */
    @Override
    public void updateUIData(NewsList newsList) {
        // Replaces the list with the fetched one; initViewPager then shows it, or finishes the
        // activity if it is empty.
        allArticles = newsList.getNewsItemModels();
        initViewPager();
    }

    @Override
    public void showLoading() {
        // GONE removes the pager from layout while the progress bar is shown; initViewPager
        // restores both.
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity.
        return getApplicationContext();
    }

    /**
     * Returns null for an empty or "mlb" club id, so app indexing for such articles gets no team
     * model.
     */
    public TeamModel getTeamModel() {
        TeamModel teamModel = null;
        if (!TextUtils.isEmpty(this.getClubId()) && !this.getClubId().equals("mlb")) {
            teamModel = teamHelper.getTeamModelByClubCode(this.getClubId());
        }
        return teamModel;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Indexing is stopped for the article that matches the current id, falling back to index 0
        // when there is no match; with no articles loaded there is nothing to stop.
        if (allArticles.size() > 0)
        {
             dispatcher.stopAppIndexDispatch(getTeamModel(), allArticles.get(getCurrentIndex(currentArticleContentId)));
        }
    }
}
