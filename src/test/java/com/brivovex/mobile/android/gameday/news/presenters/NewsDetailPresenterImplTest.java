/*
 * Tests NewsDetailPresenterImpl with a hand-written view and interactor that log their calls as
 * strings, so the order of loading, fetching and cancelling can be compared as a single list. The
 * interactor keeps the listener it is given, which lets a test deliver results or failures itself.
 * The FeatureManager is overridden to report a user who is not a lite user.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.views.NewsDetailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailPresenterImplTest {

    /**
     * Log of view and interactor calls, in the order they happened.
     */
    private final List<String> calls = new ArrayList<>();
    private NewsListDataLoadedListener listener;
    private NewsList shownList;
    private String title;
    private NewsDetailPresenterImpl presenter;

    @Before
    public void setUp() {
        final Context context = RuntimeEnvironment.getApplication();
        NewsDetailView view = new NewsDetailView() {
            public void setActionBarTitle(String t) { title = t; }
            public void showLoading() { calls.add("loading"); }
            public void updateUIData(NewsList newsList) { shownList = newsList; }
            public Context getContext() { return context; }
        };
        NewsListInteractor interactor = new NewsListInteractor() {
            public void onFetchNewsListData(NewsListDataLoadedListener l, String filterId) { listener = l; calls.add("fetch " + filterId); }
            public void onForceRefreshNewsListData(NewsListDataLoadedListener l, String filterId) { calls.add("forced " + filterId); }
            public void onCancelFetchNewsData() { calls.add("cancel"); }
        };
        FeatureManager premiumUser = new FeatureManager(new OverrideStrings(context, context.getResources(), "en", "es")) {
            @Override
            public boolean isLiteUser() {
                return false;
            }
        };
        presenter = new NewsDetailPresenterImpl(view, interactor, premiumUser);
    }

    /**
     * Builds articles with content ids a0, a1 and so on, so their positions can still be checked
     * after ad pages are inserted.
     */
    private static List<NewsItemModel> articles(int count) {
        List<NewsItemModel> articles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NewsItemModel article = new NewsItemModel();
            article.setContentId("a" + i);
            articles.add(article);
        }
        return articles;
    }

    @Test
    public void theArticlesAreFetchedOnceAndPaged() {
        NewsList news = new NewsList();
        news.setNewsItemModels(articles(3));

        presenter.fetchNewsListData("nym");
        listener.onNewsListLoaded(news);

        // Loading is shown before the fetch, and the cancel is recorded only after the result
        // arrives; compare the pause test, where the fetch call alone logs no cancel.
        assertEquals("[loading, fetch nym, cancel]", calls.toString());
        // No ad pages are added here: the shown list holds just the three articles.
        assertEquals(3, shownList.getNewsItemModels().size());
    }

    @Test
    public void aFailedFetchLeavesNothingToPageSoThePagerCloses() {
        // A null filter id is accepted; only the failure callbacks are exercised.
        presenter.fetchNewsListData(null);
        listener.onNewsFetchFailed();
        // Both a failure and a timeout hand the view an empty list rather than leaving it unset.
        assertTrue(shownList.getNewsItemModels().isEmpty());

        shownList = null;
        listener.onNewsConnectionTimedout();
        assertTrue(shownList.getNewsItemModels().isEmpty());
    }

    @Test
    public void thePageTitleCountsArticlesOnly() {
        List<NewsItemModel> pages = articles(4);
        // A null entry stands for an ad page. Here it sits at index 2, between a1 and a2, making
        // five entries.
        pages.add(2, null);

        presenter.updateActionBarTitle(pages, 3);
        // Position 3 holds a2. Skipping the null, that is the third of four articles.
        assertEquals("3 of 4", title);
        presenter.updateActionBarTitle(pages, 2);
        // Position 2 is the null ad page, which gets the advertisement title instead of a count.
        assertEquals("Advertisement", title);
        title = null;
        presenter.updateActionBarTitle(pages, 5);
        // Position 5 is past the end of the five-entry list, so the title is left untouched.
        assertNull(title);
    }

    @Test
    public void adPagesGoWhereTheirPositionsSay() {
        List<NewsItemModel> pages = articles(6);

        // Positions are trimmed, so " 2" reads as 2, while "x", "0" and "40" add nothing. The two
        // slots end up at indexes 2 and 4 of the eight-entry result, even though 4 is listed
        // first.
        NewsDetailPresenterImpl.insertAdPages(pages, new String[]{"4", " 2", "x", "0", "40"});

        assertEquals(8, pages.size());
        assertNull(pages.get(2));
        assertNull(pages.get(4));
        assertEquals(Arrays.asList("a0", "a1", "a2", "a3", "a4", "a5"),
                Arrays.asList(pages.get(0).getContentId(), pages.get(1).getContentId(), pages.get(3).getContentId(),
                        pages.get(5).getContentId(), pages.get(6).getContentId(), pages.get(7).getContentId()));
    }

    @Test
    public void aFetchCutOffByAPauseIsMadeAgainOnResume() {
        presenter.fetchNewsListData("nym");
        presenter.pause();
        presenter.resume();
        presenter.pause();
        presenter.destroy();

        // Each pause cancels, and resume repeats the interrupted fetch together with its loading
        // step. Destroy then cancels once more.
        assertEquals("[loading, fetch nym, cancel, loading, fetch nym, cancel, cancel]", calls.toString());
    }

    @Test
    public void oneArticleIsPagedWithoutFetching() {
        NewsItemModel article = articles(1).get(0);

        presenter.initialize(article);

        assertEquals(Arrays.asList(article), shownList.getNewsItemModels());
        // A single article is shown directly, with no loading, fetch or cancel.
        assertTrue(calls.isEmpty());
    }
}
