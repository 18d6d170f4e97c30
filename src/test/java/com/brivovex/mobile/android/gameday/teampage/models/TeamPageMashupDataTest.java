/*
 * Checks how the team page model is built from the team's mashup feed: sections become lists of
 * news, videos, tickets and extras, plus flags and the season and month fields the page reads. One
 * test fetches the feed through the request builder from a local mock server, which also fixes the
 * base URL that relative image paths are resolved against; the rest build the model straight from
 * JSON. Missing sections are expected to give empty lists and defaults rather than errors.
 */
package com.brivovex.mobile.android.gameday.teampage.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamPageMashupDataTest {

    /**
     * Season P stands for the postseason, the results section is marked hidden, and the insider
     * list holds one kind the page can open and one it cannot.
     */
    private static final String MASHUP = "{"
            + "\"ballpark\": {\"id\": \"3\", \"name\": \"Fenway Park\"},"
            + "\"info\": {\"schedule\": {\"year\": 2016, \"month\": 9}, \"results\": {\"hide\": true}},"
            + "\"stats\": {\"season\": \"P\", \"year\": 2015},"
            + "\"news\": [{\"headline\": \"Walk-off win\", \"contentId\": \"c1\","
            + "  \"images\": {\"960x540\": \"/images/c1.jpg\"}}],"
            + "\"videos\": [{\"contentId\": \"v1\", \"title\": \"Highlights\","
            + "  \"playbacks\": {\"mobile\": \"http://media.test/v1.m3u8\"}}],"
            + "\"tickets\": {\"games\": [{\"game_pk\": \"4471\", \"tlink\": \"http://tickets.test/4471\"}]},"
            + "\"insider\": [{\"type\": \"short-content\", \"title\": \"Notebook\", \"URL\": \"http://news.test/n\"},"
            + "  {\"type\": \"podcast\", \"title\": \"Unknown kind\"}],"
            + "\"more\": [{\"type\": \"application-promo\", \"title\": \"Ballpark\", \"package\": \"com.app\"}]"
            + "}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        // The "default" host points at this server, which both serves the feed and supplies the
        // base URL for relative image paths.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void teamPageIsBuiltFromTheTeamsMashupFeed() throws Exception {
        server.enqueue(new MockResponse().setBody(MASHUP));

        // The teammashup request with club bos is expected to become the path checked below.
        JSONObject json = (JSONObject) DataRequestBuilder.request("teammashup", "en").withUrlParam("club", "bos").fetchSync();
        TeamPageMashupData data = new TeamPageMashupData(json);

        assertEquals("/teams/bos/mashup.json", server.takeRequest().getPath());
        assertEquals("Fenway Park", data.getBallparkName());
        assertEquals("3", data.getBallparkId());
        assertEquals("Walk-off win", data.getNewsList().get(0).getHeadline());
        assertEquals("http://media.test/v1.m3u8", data.getVideoList().get(0).getPlaybackUrl(TeamPageMashupVideo.PlaybackType.MOBILE));
        assertEquals("4471", data.getTicketsList().get(0).getGamePk());
        // Tickets are shown because the feed lists a game, even though no hide flag is given.
        assertFalse(data.shouldHideTickets());
        assertEquals(StatsSeason.POSTSEASON, data.getStatsSeason());
        assertEquals(2015, data.getStatsSeasonYear());
        assertEquals(2016, data.getInfoScheduleYear());
        assertEquals(9, data.getInfoScheduleMonth());
        assertTrue(data.shouldHideInfoResults());
        assertFalse(data.shouldHideInfoSchedule());
    }

    @Test
    public void extrasOfAKindThePageCantOpenAreLeftOut() throws Exception {
        TeamPageMashupData data = new TeamPageMashupData(new JSONObject(MASHUP));

        // The podcast entry has a kind the page cannot open, so only the short-content entry of
        // the two is kept.
        assertEquals(1, data.getInsiderList().size());
        assertEquals(TeamPageMashupExtraData.ExtraType.SHORT_CONTENT, data.getInsiderList().get(0).getType());
        assertEquals(TeamPageMashupExtraData.ExtraType.APPLICATION_PROMO, data.getMoreList().get(0).getType());
    }

    @Test
    public void aPageWithoutSectionsHidesTicketsAndOpensTheCurrentMonth() throws Exception {
        // A tickets section with hide set to false but no games still hides tickets, so showing
        // them depends on games being present.
        TeamPageMashupData data = new TeamPageMashupData(new JSONObject("{\"tickets\": {\"hide\": false}}"));
        LocalDate today = new LocalDate();

        assertTrue(data.getNewsList().isEmpty());
        assertTrue(data.getVideoList().isEmpty());
        assertTrue(data.shouldHideTickets());
        assertFalse(data.shouldHideSchedule());
        // Without a results section the year and month default to today's, which is why the
        // expected values are read from a new LocalDate.
        assertEquals(today.getYear(), data.getInfoResultsYear());
        assertEquals(today.getMonthOfYear(), data.getInfoResultsMonth());
        // A missing stats section falls back to the regular season.
        assertEquals(StatsSeason.REGULAR_SEASON, data.getStatsSeason());
    }

    @Test
    public void imagePathsOfTheFeedAreTakenRelativeToItsUrl() throws Exception {
        TeamPageMashupData data = new TeamPageMashupData(new JSONObject(MASHUP));

        // A path starting with a slash is joined to the feed's base URL, an absolute URL is
        // returned unchanged, and a video with no image gives null.
        assertEquals(server.url("/images/c1.jpg").toString(), data.getNewsList().get(0).getImageUrl());
        assertEquals("http://cdn.test/a.png", TeamPageMashupData.getFullImageUrl("http://cdn.test/a.png"));
        assertNull(data.getVideoList().get(0).getImageUrl());
    }

    @Test
    public void aVideoPlaysInTheChosenScenarioOrTheMobileOne() throws Exception {
        TeamPageMashupVideo video = new TeamPageMashupVideo(new JSONObject(
                "{\"playbacks\": {\"mobile\": \"m.m3u8\", \"tablet_60\": \"t60.m3u8\"}}"));

        // from maps a feed key to its playback type, and null maps to the mobile one.
        assertEquals("t60.m3u8", video.getPlaybackUrl(TeamPageMashupVideo.PlaybackType.from("tablet_60")));
        assertEquals("m.m3u8", video.getPlaybackUrl(TeamPageMashupVideo.PlaybackType.from(null)));
        // A type whose key is missing gives null; there is no fallback to the mobile stream.
        assertNull(video.getPlaybackUrl(TeamPageMashupVideo.PlaybackType.TABLET));
    }
}
