/*
 * Drives the news screens end to end in a started app host: the news entry in the drawer, the club
 * filter, one article's page with its tokens, and its share action. setUp writes an extras.json
 * naming the player and video token classes into the app's private files, then clears the data
 * cache so the next read takes these extras. Each test opens activities through the host and calls
 * host.settle after an action before it reads views; tearDown stops the host.
 */
package com.brivovex.mobile.android.gameday.news.viewcontrollers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerItem;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsArticleFragment;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news: the list the drawer opens, its club filter, an article with its tokens and sharing it. The feeds are
 * stubs/data/news/mlb/tabs.json (a breaking article with a photo, a player token and a video token, and a plain one)
 * and stubs/data/news/bos/tabs.json.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    /**
     * Content id of the breaking article in the league feed; openArticle opens it and shownArticle
     * finds its page by this id.
     */
    private static final String ARTICLE_ID = "171836352";
    /** The extras the app keeps from its start: the token classes articles mark up. */
    private static final String EXTRAS = "{\"extras\": {\"supportedTokenClasses\": {\"supportedTokenClass\": ["
            + "{\"attributeClass\": \"player\", \"associatedTokenType\": \"player\"},"
            + " {\"attributeClass\": \"video\", \"associatedTokenType\": \"video\"}]}}}";

    /**
     * Started in setUp and stopped in tearDown for every test.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        FileOutputStream out = host.app.openFileOutput("extras.json", Context.MODE_PRIVATE);
        out.write(EXTRAS.getBytes("UTF-8"));
        out.close();
        // Clearing the cache after writing extras.json keeps a copy read earlier from being used
        // instead of the file just written.
        DataCacher.getInstance().clearCache();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /**
     * Collects the text of the view with the given id from each child the list has laid out,
     * skipping children that lack the view or hide it. Only attached children are read, so an item
     * scrolled out of the list would be missing.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            // A child may lack the id or keep it hidden, as the breaking label is on one of the
            // two league articles.
            if (text != null && text.getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private Activity openArticle() throws Exception {
        // Opens the detail screen on ARTICLE_ID from the "mlb" feed and lets the host settle
        // before the caller reads it.
        Activity detail = host.open(NewsDetailActivity.newIntent(host.app, ARTICLE_ID, "mlb", true));
        host.settle();
        return detail;
    }

    /**
     * The detail screen can hold more than one article fragment (its title reads "1 of 2"), so the
     * shown one is picked by content id; if none matches, the test fails.
     */
    private static NewsArticleFragment shownArticle(Activity detail) {
        for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsArticleFragment && ARTICLE_ID.equals(((NewsArticleFragment) fragment).getArticle().getContentId())) {
                return (NewsArticleFragment) fragment;
            }
        }
        throw new AssertionError("the article is not shown");
    }

    @Test
    public void theDrawersNewsListsTheLeaguesArticlesAndTheFilterAClubs() throws Exception {
        // Opens home and clicks every drawer row whose activity id is "newsActivity"; the activity
        // that click starts is then opened through the host.
        Activity home = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        ListView drawer = (ListView) home.findViewById(R.id.navigation_drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if ("newsActivity".equals(((NavigationDrawerItem) drawer.getAdapter().getItem(i)).getActivityID())) {
                drawer.performItemClick(null, i, i);
            }
        }
        Activity news = host.open(shadowOf(home).getNextStartedActivity());
        host.settle();

        RecyclerView list = (RecyclerView) news.findViewById(R.id.news_list_recycler_view);
        // Both league articles show in feed order, and only one of them has a visible breaking
        // label.
        assertEquals("[Cubs win the World Series in 10 innings, Indians fall one run short]",
                texts(list, R.id.news_list_item_title).toString());
        assertEquals(1, texts(list, R.id.news_list_item_breaking).size());

        ((AtBatDrawerActivity) news).getToolbarSpinner().performClick();
        host.settle();
        RecyclerView filters = (RecyclerView) news.findViewById(R.id.recyclerView);
        assertTrue(filters.isShown());
        // Clicks the filter row named "Boston Red Sox". Afterwards the filter is closed, the last
        // path the host recorded is the bos feed, and that feed's only article replaces the list.
        for (int i = 0; i < filters.getChildCount(); i++) {
            TextView name = (TextView) filters.getChildAt(i).findViewById(R.id.news_filter_item_name);
            if (name != null && "Boston Red Sox".equals(name.getText().toString())) {
                filters.getChildAt(i).performClick();
            }
        }
        host.settle();

        assertFalse(filters.isShown());
        assertEquals("news/bos/tabs.json", host.paths().get(host.paths().size() - 1));
        assertEquals("[Ortiz takes his final bow at Fenway]", texts(list, R.id.news_list_item_title).toString());
    }

    @Test
    public void anArticleShowsItsPhotoAndTokensThatOpenThePlayerAndPlayTheVideo() throws Exception {
        Activity detail = openArticle();
        NewsArticleFragment article = shownArticle(detail);
        // The article body is HTML loaded into a WebView, so the checks read the last data passed
        // to loadDataWithBaseURL, taken from Robolectric's shadow.
        String page = shadowOf((WebView) article.getView().findViewById(R.id.news_article_body)).getLastLoadDataWithBaseURL().data;

        assertEquals("1 of 2", detail.getTitle().toString());
        assertTrue(page.contains("<h1 id=\"replace_title\">Cubs win the World Series in 10 innings</h1>"));
        assertTrue(page.contains("src=\"http://media.example/images/ws7/640x360.jpg\""));
        // The player token becomes a span with id t1 whose click calls onTokenClicked through
        // window.NATIVE. The player's image and the video token's title are written into the page
        // as well.
        assertTrue(page.contains("<span id=\"t1\" class=\"player\" onclick=\"window.NATIVE.onTokenClicked(this.id)\">Ben Zobrist</span>"));
        assertTrue(page.contains("<img src=\"http://media.example/images/zobrist/640x360.jpg\">"));
        assertTrue(page.contains("<span class=\"video_title\">Zobrist's go-ahead double</span>"));

        // Calling onTokenClicked directly takes the place of the page's call. t1 opens the player
        // page in the embedded web view, titled with the player's name.
        article.onTokenClicked("t1");
        Intent playerCard = shadowOf(detail).getNextStartedActivity();
        assertEquals(EmbeddedWebViewActivity.class.getName(), playerCard.getComponent().getClassName());
        assertEquals("http://media.example/player/450314", playerCard.getStringExtra("url"));
        assertEquals("Ben Zobrist", playerCard.getStringExtra("actionBar_title"));

        // t2, the video token, starts the video player on the clip's URL.
        article.onTokenClicked("t2");
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://media.example/video/1193479783/1200K.mp4", video.getStringExtra(VideoPlayerActivity.INTENT_KEY_VIDEO_URL));
    }

    @Test
    public void anArticleIsSharedWithItsHeadlineAndLink() throws Exception {
        Activity detail = openArticle();

        // Sharing goes through a chooser. The wrapped ACTION_SEND intent carries the headline as
        // subject and the article link as text, which is compared after trim so that only the link
        // itself is checked.
        shadowOf(detail).clickMenuItem(R.id.action_share_article);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Cubs win the World Series in 10 innings", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://media.example/news/article/171836352/cubs-win-world-series", share.getStringExtra(Intent.EXTRA_TEXT).trim());
    }
}
