/*
 * Fetches a club's news through the interactor and receives the outcome as its listener. It keeps
 * the last list shown, so a failure or timeout can leave that list in place and only show a
 * message. Asking again for the club already shown forces a refresh; any other id drops the old
 * list and loads afresh. pause cancels the interactor's work and resume fetches again. Native ads
 * come from the Facebook ads manager, which calls back here, and redrawing the current list lets
 * its ad slots use them.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.views.NewsListView;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

/**
 * Loads a club's news into the news list, keeps it refreshed while the list is shown, and supplies the native ads
 * shown among the articles.
 */
public class NewsListPresenterImpl implements NewsListPresenter, NewsListDataLoadedListener, NativeAdsManager.Listener {
    private static final String TAG = NewsListPresenterImpl.class.getSimpleName();

    private final Context context;
    private final NewsListView newsListView;
    private final NewsListInteractor newsListInteractor;
    private final NativeAdsManager nativeAdsManager;
    private final EnvironmentConfiguration environmentConfiguration;
    private final OverrideStrings overrideStrings;

    /**
     * The club id last asked for, compared on the next fetch to choose between a refresh and a new
     * load.
     */
    private String clubId;
    /**
     * Last list delivered, or null while nothing is shown for the current club. The failure,
     * timeout and ad callbacks all branch on it.
     */
    private NewsList newsList;
    private boolean paused;

    public NewsListPresenterImpl(Context context, NewsListView newsListView, NewsListInteractor newsListInteractor,
                                 NativeAdsManager nativeAdsManager, EnvironmentConfiguration environmentConfiguration,
                                 OverrideStrings overrideStrings) {
        this.context = context;
        this.newsListView = newsListView;
        this.newsListInteractor = newsListInteractor;
        this.nativeAdsManager = nativeAdsManager;
        this.environmentConfiguration = environmentConfiguration;
        this.overrideStrings = overrideStrings;
    }

    @Override
    public void fetchNewsListData(String clubId) {
        // A refresh needs a list already shown and the same non-empty id. For example, asking for
        // club A after A's list loaded refreshes it. Asking for A after B, or before any list
        // arrived, loads anew.
        boolean refresh = newsList != null && !TextUtils.isEmpty(clubId) && clubId.equals(this.clubId);
        this.clubId = clubId;

        // Cancels whatever the interactor has running before starting the next fetch.
        newsListInteractor.onCancelFetchNewsData();
        newsListView.showLoading(refresh);
        if (refresh) {
            newsListInteractor.onForceRefreshNewsListData(this, clubId);
        } else {
            // Dropping the old list means a failure of this load offers retry instead of showing
            // the previous club's articles with an error.
            newsList = null;
            newsListInteractor.onFetchNewsListData(this, clubId);
        }
    }

    /**
     * Loads the ads; in test mode the device named in the settings is told to the ad network as a test device.
     */
    @Override
    public void loadAds() {
        if (environmentConfiguration.isTestMode()) {
            String testDevice = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.pref_key_facebook_deviceid), null);
            if (!TextUtils.isEmpty(testDevice)) {
                AdSettings.addTestDevice(testDevice);
            }
        }
        nativeAdsManager.setListener(this);
        nativeAdsManager.loadAds();
    }

    @Override
    public NativeAd getNextNativeAd() {
        // Returns null rather than asking the manager for an ad before any are loaded.
        if (!nativeAdsManager.isLoaded()) {
            return null;
        }
        return nativeAdsManager.nextNativeAd();
    }

    @Override
    public void onNewsItemClicked(NewsItemModel newsItemModel, int position) {
        newsListView.handleNewsItemClicked(newsItemModel, position);
    }

    @Override
    public void onNewsListLoaded(NewsList newsList) {
        // Kept so that later failures keep this list on screen and so that onAdsLoaded can redraw
        // it.
        this.newsList = newsList;
        newsListView.hideLoading();
        newsListView.hideRetry();
        newsListView.updateUIData(newsList);
        newsListView.showContent();
    }

    /**
     * A list already shown stays, with a message; otherwise the list offers to reload.
     */
    @Override
    public void onNewsFetchFailed() {
        newsListView.hideLoading();
        if (newsList != null) {
            newsListView.showError(overrideStrings.getString(R.string.news_list_refresh_failed));
        } else {
            newsListView.showRetry();
        }
    }

    @Override
    public void onNewsConnectionTimedout() {
        newsListView.hideLoading();
        newsListView.showError(overrideStrings.getString(R.string.news_list_timed_out));
        // Unlike a failure, a timeout always shows its message; retry is also offered when there
        // is no list to fall back on.
        if (newsList == null) {
            newsListView.showRetry();
        }
    }

    /**
     * Shows the list again so that its ad slots take the ads just loaded.
     */
    @Override
    public void onAdsLoaded() {
        // Ads that arrive before any list has loaded cause no redraw.
        if (newsList != null) {
            newsListView.updateUIData(newsList);
        }
    }

    @Override
    public void onAdError(AdError adError) {
        LogHelper.w(TAG, "native ads failed to load: " + adError.getErrorMessage());
    }

    /**
     * Fetches the news again, and so restarts its refreshing, if a pause stopped it.
     */
    @Override
    public void resume() {
        // Calls the interactor directly rather than fetchNewsListData, so the current list is kept
        // and no loading state is shown. A pause before any club was asked for has nothing to
        // fetch.
        if (paused && !TextUtils.isEmpty(clubId)) {
            newsListInteractor.onFetchNewsListData(this, clubId);
        }
        paused = false;
    }

    /**
     * Stops fetching and refreshing the news while the list is not shown.
     */
    @Override
    public void pause() {
        paused = true;
        newsListInteractor.onCancelFetchNewsData();
    }

    @Override
    public void destroy() {
        newsListInteractor.onCancelFetchNewsData();
        // Detaches this presenter so that an ad load finishing after destroy no longer calls back
        // here.
        nativeAdsManager.setListener(null);
    }
}
