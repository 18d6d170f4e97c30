/*
 * Tests the news list presenter against a view and an interactor built in setUp that only record
 * what they are asked to do, so each test drives the presenter and then compares the ordered calls
 * it made. The view appends one word per call to shown and keeps the last error text and the last
 * pushed list in error and updatedList. The interactor appends each request to fetched and keeps
 * the listener it was handed in listener. A test calls a presenter method that fetches, then
 * finishes that fetch by calling the captured listener, which is how a load, a failure or a
 * timeout is simulated. JUnit builds a new instance for every test, so no record carries over
 * between tests.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.views.NewsListView;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterImplTest {

    /**
     * Ordered record of view calls, one short word per call, compared as a whole through
     * List.toString, for example "[loading, loaded, no retry, content]".
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Ordered record of interactor calls: a bare filter id for a plain fetch, "forced " plus the
     * id for a forced refresh, and "cancel" for a cancel.
     */
    private final List<String> fetched = new ArrayList<>();
    /**
     * The listener most recently passed to the interactor; it is null until the presenter fetches,
     * so a test must fetch before calling it.
     */
    private NewsListDataLoadedListener listener;
    private NewsList updatedList;
    /**
     * Last message passed to showError; it stays null while the presenter reports no error.
     */
    private String error;
    private NewsListPresenterImpl presenter;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        NewsListView view = new NewsListView() {
            public void handleNewsItemClicked(NewsItemModel newsItemModel, int position) { shown.add("article " + position); }
            public void showContent() { shown.add("content"); }
            public void showLoading(boolean pullToRefresh) { shown.add(pullToRefresh ? "refreshing" : "loading"); }
            public void hideLoading() { shown.add("loaded"); }
            public void showNoData() { shown.add("no data"); }
            public void showError(String message) { error = message; }
            public void hideRetry() { shown.add("no retry"); }
            public void showRetry() { shown.add("retry"); }
            public void updateUIData(NewsList newsList) { updatedList = newsList; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
        };
        NewsListInteractor interactor = new NewsListInteractor() {
            public void onFetchNewsListData(NewsListDataLoadedListener l, String filterId) { listener = l; fetched.add(filterId); }
            public void onForceRefreshNewsListData(NewsListDataLoadedListener l, String filterId) { listener = l; fetched.add("forced " + filterId); }
            public void onCancelFetchNewsData() { fetched.add("cancel"); }
        };
        // The ads manager, environment configuration and override strings are built on the
        // Robolectric application; only the view and the interactor record calls.
        presenter = new NewsListPresenterImpl(context, view, interactor, new NativeAdsManager(context, "placement", 10),
                new EnvironmentConfiguration(context), new OverrideStrings(context, context.getResources(), "en", "es"));
    }

    @Test
    public void aClubsNewsIsFetchedAndShown() {
        NewsList news = new NewsList();

        // The presenter cancels the earlier fetch before asking for the new club, which is why
        // "cancel" comes before "nym" in fetched.
        presenter.fetchNewsListData("nym");
        // Finishing the fetch through the captured listener produces hideLoading, hideRetry and
        // showContent after the showLoading(false) that the fetch itself made.
        listener.onNewsListLoaded(news);

        assertEquals("[cancel, nym]", fetched.toString());
        assertEquals("[loading, loaded, no retry, content]", shown.toString());
        // The same NewsList instance that the listener delivered must reach updateUIData.
        assertSame(news, updatedList);
    }

    @Test
    public void askingForTheShownClubAgainRefreshesItWhileAnotherClubLoadsAfresh() {
        presenter.fetchNewsListData("nym");
        listener.onNewsListLoaded(new NewsList());
        // Clearing both records after the first load leaves only the calls made by the two fetches
        // below.
        shown.clear();
        fetched.clear();

        // Asking again for "nym" while its list is shown becomes a forced refresh with the
        // pull-to-refresh indicator ("refreshing"), while switching to "bos" cancels and does a
        // plain fetch with the full loading indicator; neither finishes, so no "loaded" follows.
        presenter.fetchNewsListData("nym");
        presenter.fetchNewsListData("bos");

        assertEquals("[cancel, forced nym, cancel, bos]", fetched.toString());
        assertEquals("[refreshing, loading]", shown.toString());
    }

    @Test
    public void aFailedFetchOffersAReloadUnlessAListIsShown() {
        Context context = RuntimeEnvironment.getApplication();
        presenter.fetchNewsListData("nym");
        // A failure while no list is shown ends with showRetry and sets no error text.
        listener.onNewsFetchFailed();
        assertEquals("retry", shown.get(shown.size() - 1));
        assertNull(error);

        // Loading a list here makes the next fetch of the same club a refresh, so the second
        // failure takes the other path.
        listener.onNewsListLoaded(new NewsList());
        shown.clear();
        presenter.fetchNewsListData("nym");
        listener.onNewsFetchFailed();
        // With a list on screen, a failed refresh only hides the loading indicator and reports the
        // refresh-failed string instead of offering a retry.
        assertEquals("[refreshing, loaded]", shown.toString());
        assertEquals(context.getString(R.string.news_list_refresh_failed), error);
    }

    @Test
    public void aTimeoutIsToldAndOffersAReload() {
        presenter.fetchNewsListData("nym");
        // A timeout sets the timed-out text as the error and also ends with showRetry.
        listener.onNewsConnectionTimedout();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.news_list_timed_out), error);
        assertEquals("retry", shown.get(shown.size() - 1));
    }

    @Test
    public void aPauseStopsTheFetchingAndResumingStartsItAgain() {
        presenter.resume();
        presenter.fetchNewsListData("nym");
        // Clearing after the first fetch leaves only what pause, resume and destroy send to the
        // interactor.
        fetched.clear();

        // Together these four steps give exactly one new fetch of "nym", the last club asked for,
        // between two cancels, so the repeated resume does not fetch a second time.
        presenter.pause();
        presenter.resume();
        presenter.resume();
        presenter.destroy();

        assertEquals("[cancel, nym, cancel]", fetched.toString());
    }

    @Test
    public void noAdIsGivenBeforeAdsAreLoadedAndLoadedAdsReshowTheList() {
        // No ad is handed out before the ads manager has loaded any.
        assertNull(presenter.getNextNativeAd());

        // onAdsLoaded with no list loaded yet pushes nothing to the view.
        presenter.onAdsLoaded();
        assertNull(updatedList);

        NewsList news = new NewsList();
        presenter.fetchNewsListData("nym");
        listener.onNewsListLoaded(news);
        // Resetting updatedList shows that the next update comes from onAdsLoaded, which shows the
        // list already loaded again.
        updatedList = null;
        presenter.onAdsLoaded();
        assertSame(news, updatedList);
    }

    @Test
    public void aClickedArticleGoesToTheView() {
        // A click goes straight to the view along with its position.
        presenter.onNewsItemClicked(new NewsItemModel(), 3);

        assertEquals("[article 3]", shown.toString());
    }
}
