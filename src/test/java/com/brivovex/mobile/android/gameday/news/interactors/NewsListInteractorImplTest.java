/*
 * Drives NewsListInteractorImpl against a mock web server that replays queued responses in order,
 * and checks how a club's news feed becomes a NewsList. The interactor runs with
 * Schedulers.immediate(), and each listener callback counts down a one-shot latch. A test
 * therefore waits on the latch, then reads the loaded list or the failure flag. The data cache is
 * cleared and the "default" base URL is redirected before each test, so every fetch reaches the
 * server.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.atbat.MainGamedayApplication;
import com.brivovex.mobile.android.gameday.core.content.ContentApi;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.models.NewsToken;
import com.brivovex.mobile.android.gameday.news.presenters.NewsListDataLoadedListener;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainGamedayApplication.class)
public class NewsListInteractorImplTest {

    /**
     * The feed has two articles. The first has photo cuts, a breaking tag, a player token and a
     * shared-url; the second has only a url, which the share-url test relies on.
     */
    private static final String NEWS = "{\"list\": [{\"type\": \"article\", \"contentId\": \"101\", \"headline\": \"Mets win\","
            + " \"timestamp\": \"2016-04-03T19:05:00-0400\", \"body\": \"<p>Recap <span id=\\\"t1\\\">Cespedes</span></p>\","
            + " \"photos\": [{\"cuts\": {\"1280x720\": {\"src\": \"/images/1280x720.jpg\", \"width\": 1, \"height\": 1, \"aspectRatio\": \"16:9\"}, \"960x540\": {\"src\": \"/images/960x540.jpg\", \"width\": 1, \"height\": 1, \"aspectRatio\": \"16:9\"}, \"640x360\": {\"src\": \"/images/640x360.jpg\", \"width\": 1, \"height\": 1, \"aspectRatio\": \"16:9\"}, \"480x270\": {\"src\": \"/images/480x270.jpg\", \"width\": 1, \"height\": 1, \"aspectRatio\": \"16:9\"}, \"320x180\": {\"src\": \"/images/320x180.jpg\", \"width\": 1, \"height\": 1, \"aspectRatio\": \"16:9\"}, \"270x154\": {\"src\": \"/images/270x154.jpg\", \"width\": 1, \"height\": 1, \"aspectRatio\": \"16:9\"}}}],"
            + " \"shared-url\": \"/news/article/101\", \"itemTags\": {\"breaking\": [\"team_alert\"]},"
            + " \"token-data\": {\"t1\": {\"tokenGUID\": \"t1\", \"type\": \"player\", \"id\": \"493316\"}}},"
            + " {\"type\": \"article\", \"contentId\": \"102\", \"headline\": \"Lineup\", \"timestamp\": \"2016-04-03T12:00:00-0400\","
            + " \"url\": \"/news/article/102\"}]}";

    private MockWebServer server;
    private NewsListInteractorImpl interactor;
    private NewsList loaded;
    private boolean failed;
    /**
     * Made fresh with a count of one before each test, so any one of the three callbacks releases
     * the wait.
     */
    private CountDownLatch done;

    private final NewsListDataLoadedListener listener = new NewsListDataLoadedListener() {
        public void onNewsListLoaded(NewsList newsList) { loaded = newsList; done.countDown(); }
        public void onNewsFetchFailed() { failed = true; done.countDown(); }
        public void onNewsConnectionTimedout() { failed = true; done.countDown(); }
    };

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        DataCacher.getInstance().clearCache();
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        OverrideStrings strings = new OverrideStrings(context, context.getResources(), "en", "es");
        // Schedulers.immediate() runs the Rx work on the calling thread instead of handing it to a
        // thread pool.
        interactor = new NewsListInteractorImpl(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                new ContentApi(context, strings), Schedulers.immediate(), false);
        done = new CountDownLatch(1);
    }

    @After
    public void tearDown() throws Exception {
        // Cancels the fetch before stopping the server.
        interactor.onCancelFetchNewsData();
        server.shutdown();
    }

    @Test
    public void aClubsNewsIsReadFromItsFeed() throws Exception {
        server.enqueue(new MockResponse().setBody(NEWS));

        interactor.onFetchNewsListData(listener, "nym");

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The club code "nym" becomes the request path /news/nym/tabs.json.
        assertEquals("/news/nym/tabs.json", server.takeRequest().getPath());
        assertEquals(2, loaded.getNewsItemModels().size());
        NewsItemModel article = loaded.getNewsItemModels().get(0);
        assertEquals("Mets win", article.getTitle());
        // "team_alert" under the breaking item tag marks the article as breaking.
        assertTrue(article.isBreaking());
        // The "player" entry in token-data becomes a player-card token, keyed by its GUID "t1".
        assertEquals(NewsToken.TokenType.PLAYER_CARD, article.getTokens().get("t1").getType());
        // Of the six cuts, the 270x154 one is used as the thumbnail, and its relative src is
        // resolved against the media host.
        assertEquals("http://media.example/images/270x154.jpg", article.getThumbnailUrl());
        // The relative shared-url is resolved against the same host as the thumbnail.
        assertEquals("http://media.example/news/article/101", article.getShareUrl());
    }

    @Test
    public void aNewsItemWithoutASharedUrlSharesItsOwnUrl() throws Exception {
        server.enqueue(new MockResponse().setBody(NEWS));

        interactor.onFetchNewsListData(listener, "nym");

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The second item has no shared-url, so its own url is used, resolved the same way.
        assertEquals("http://media.example/news/article/102", loaded.getNewsItemModels().get(1).getShareUrl());
    }

    @Test
    public void aFailingFeedIsAFailedFetch() throws Exception {
        // Three 500 answers are queued, so any repeated attempt also fails, and the listener has
        // to end in a failure callback.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));

        interactor.onFetchNewsListData(listener, "nym");

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(failed);
    }
}
