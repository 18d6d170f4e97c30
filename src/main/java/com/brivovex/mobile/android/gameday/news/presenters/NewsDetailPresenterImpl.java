/*
 * Feeds the article pager, either with one article given directly or with a club's list fetched
 * through the interactor, which reports back to this presenter as its listener. A fetch sets the
 * fetching flag. If pause cancels a running fetch, it marks the fetch interrupted, and resume
 * repeats it with the saved club id. When the list arrives, further interactor work is cancelled,
 * Lite users get null ad pages spliced in, and the title logic counts past those nulls.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.views.NewsDetailView;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the articles the detail pager pages through. At Bat Lite users get interstitial ad pages (null entries) at
 * the positions the extras' "newsInterstitial" ad placement names.
 */
public class NewsDetailPresenterImpl implements NewsDetailPresenter, NewsListDataLoadedListener {
    private static final String TAG = NewsDetailPresenterImpl.class.getSimpleName();
    static final String AD_PLACEMENT_NEWS_INTERSTITIAL = "newsInterstitial";

    private final NewsDetailView newsDetailView;
    private final NewsListInteractor newsListInteractor;
    private final FeatureManager featureManager;

    /**
     * Club id of the last fetch, kept so that resume can restart it after a pause.
     */
    private String pendingClubId;
    private boolean fetching;
    /**
     * Set only when pause cancels a running fetch and cleared when a fetch starts, so resume
     * repeats a fetch at most once per interruption.
     */
    private boolean interrupted;

    public NewsDetailPresenterImpl(NewsDetailView newsDetailView, NewsListInteractor newsListInteractor, FeatureManager featureManager) {
        this.newsDetailView = newsDetailView;
        this.newsListInteractor = newsListInteractor;
        this.featureManager = featureManager;
    }

    @Override
    public void fetchNewsListData(String clubId) {
        pendingClubId = clubId;
        fetching = true;
        interrupted = false;
        newsDetailView.showLoading();
        newsListInteractor.onFetchNewsListData(this, clubId);
    }

    /**
     * Pages through the one article given, without fetching.
     */
    @Override
    public void initialize(NewsItemModel newsArticle) {
        NewsList newsList = new NewsList();
        newsList.getNewsItemModels().add(newsArticle);
        newsDetailView.updateUIData(newsList);
    }

    /**
     * Titles the page "n of m", counting articles only; an ad page is titled as such.
     */
    @Override
    public void updateActionBarTitle(List<NewsItemModel> newsList, int activeIndex) {
        if (newsList == null || activeIndex < 0 || activeIndex >= newsList.size()) {
            return;
        }
        // Null entries are the ad pages that insertAdPages splices into the list.
        if (newsList.get(activeIndex) == null) {
            newsDetailView.setActionBarTitle(newsDetailView.getContext().getString(R.string.news_detail_ad_title));
            return;
        }

        // Example: for [A, null, B, C] at activeIndex 2, articleNumber counts A and B (2) and
        // articleCount is 3, so the title reads 2 of 3 rather than 3 of 4.
        int articleNumber = 0;
        int articleCount = 0;
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i) != null) {
                articleCount++;
                if (i <= activeIndex) {
                    articleNumber++;
                }
            }
        }
        newsDetailView.setActionBarTitle(newsDetailView.getContext().getString(R.string.news_detail_title_format, articleNumber, articleCount));
    }

    /**
     * The pager shows the list once: the refreshing the fetch starts is stopped.
     */
    @Override
    public void onNewsListLoaded(NewsList newsList) {
        // Cleared first, so a pause after delivery does not treat the finished fetch as
        // interrupted and fetch again on resume.
        fetching = false;
        newsListInteractor.onCancelFetchNewsData();
        if (featureManager.isLiteUser()) {
            // Changes the list in place before the pager sees it. The positions are the cached
            // extras, read through the view's context.
            insertAdPages(newsList.getNewsItemModels(),
                    ExtrasHelper.getCachedAdPlacementPositions(newsDetailView.getContext(), AD_PLACEMENT_NEWS_INTERSTITIAL));
        }
        newsDetailView.updateUIData(newsList);
    }

    /**
     * With no articles to show, the pager closes.
     */
    @Override
    public void onNewsFetchFailed() {
        fetching = false;
        newsDetailView.updateUIData(new NewsList());
    }

    @Override
    public void onNewsConnectionTimedout() {
        onNewsFetchFailed();
    }

    /**
     * Inserts a null into articles at each parsable position, lowest first; unparsable strings are
     * logged and skipped. Each insertion shifts later entries, so positions refer to the list as
     * it grows. Position 0 and positions at or past the current size are skipped, so no ad comes
     * first or last. Example: five articles with positions "3" and "1" sort to 1 and 3, giving A,
     * ad, B, ad, C, D, E.
     */
    static void insertAdPages(List<NewsItemModel> articles, String[] positions) {
        if (positions == null) {
            return;
        }
        List<Integer> adPositions = new ArrayList<>();
        for (String position : positions) {
            try {
                adPositions.add(Integer.parseInt(position.trim()));
            } catch (NumberFormatException e) {
                LogHelper.w(TAG, "ignoring ad position " + position);
            }
        }
        // Sorting makes the insertions run from low to high, so each position is measured against
        // the list as already extended by the earlier ads.
        Collections.sort(adPositions);
        for (int position : adPositions) {
            if (position > 0 && position < articles.size()) {
                articles.add(position, null);
            }
        }
    }

    @Override
    public void resume() {
        if (interrupted) {
            fetchNewsListData(pendingClubId);
        }
    }

    @Override
    public void pause() {
        // Only a fetch still running is cancelled and flagged; a pause after the list arrived
        // leaves nothing to repeat.
        if (fetching) {
            newsListInteractor.onCancelFetchNewsData();
            fetching = false;
            interrupted = true;
        }
    }

    @Override
    public void destroy() {
        // Cancels unconditionally, whatever the fetching flag says.
        newsListInteractor.onCancelFetchNewsData();
    }
}
