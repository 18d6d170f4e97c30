package com.brivovex.mobile.android.gameday.videos.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighlightModelParserTest {

    private static final String EDITORIAL = "{\"videos\": {\"size\": \"2\", \"video\": ["
            + "{\"id\": \"1001\", \"headline\": \"Walk-off homer\", \"bigblurb\": \"The winning swing\","
            + " \"duration\": \"00:00:41\", \"date\": \"2016-05-01T20:15:00-04:00\", \"top_play\": true,"
            + " \"thumbnails\": [{\"type\": \"large\", \"src\": \"http://img/l.jpg\"}, {\"type\": \"small\", \"src\": \"http://img/s.jpg\"}],"
            + " \"playbacks\": [{\"scenario\": \"FLASH_1200K_640X360\", \"url\": \"http://v/1001.mp4\"},"
            + " {\"scenario\": \"HTTP_CLOUD_MOBILE\", \"url\": \"\"}],"
            + " \"keywords\": [{\"type\": \"mmtax\", \"value\": \"shareable\"}, {\"type\": \"game_id\", \"value\": \"2016_05_01_nynmlb_wasmlb_1\"}]},"
            + "{\"id\": \"1002\", \"headline\": \"Diving catch\", \"date\": \"yesterday\","
            + " \"thumbnails\": [{\"type\": \"medium\", \"src\": \"http://img/m.jpg\"}],"
            + " \"keywords\": [{\"type\": \"game_id\", \"value\": \"2016_05_01_bosmlb_nyamlb_1\"}, {\"type\": \"mmtax\", \"value\": \"shareable\"}]}"
            + "]}}";

    private Context context;
    private MockWebServer server;
    private final HighlightModelParser parser = new HighlightModelParser();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        DataCacher.getInstance().clearCache();
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private EZJSONObject fetch(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        return (EZJSONObject) DataRequestBuilder.request("editorialvideohighlights").fetchSync();
    }

    @Test
    public void editorialHighlightsAreReadFromTheServedList() throws Exception {
        List<HighlightModel> highlights = parser.parse(fetch(EDITORIAL), context);

        assertEquals("/video/editorial.json", server.takeRequest().getPath());
        assertEquals(2, highlights.size());
        HighlightModel first = highlights.get(0);
        assertEquals("1001", first.getId());
        assertEquals("Walk-off homer", first.getHeadline());
        assertEquals("The winning swing", first.getBigblurb());
        assertEquals("00:00:41", first.getDuration());
        assertTrue(first.topPlay);
        assertEquals(2016, first.date.getYear());
        assertEquals("http://img/l.jpg", first.getThumbnail());
        assertEquals("http://img/s.jpg", first.lowResThumb);
        // a playback with no URL is left out
        assertEquals(1, first.getMediaUrlMap().size());
        assertEquals("http://v/1001.mp4", first.getMediaUrlMap().get("FLASH_1200K_640X360"));
    }

    @Test
    public void firstDecidingKeywordSetsShareableOrTheGame() throws Exception {
        List<HighlightModel> highlights = parser.parse(fetch(EDITORIAL), context);

        // shareable comes first: the game keyword after it is not read
        assertTrue(highlights.get(0).shareable);
        assertNull(highlights.get(0).getGameId());
        // a game's highlight is not shareable, whatever follows
        assertFalse(highlights.get(1).shareable);
        assertEquals("2016_05_01_bosmlb_nyamlb_1", highlights.get(1).getGameId());
    }

    @Test
    public void missingPartsLeaveTheirFieldsEmpty() throws Exception {
        HighlightModel second = parser.parse(fetch(EDITORIAL), context).get(1);

        assertNull(second.date);
        assertFalse(second.topPlay);
        assertEquals("http://img/m.jpg", second.getThumbnail());
        assertTrue(second.getMediaUrlMap().isEmpty());
    }

    @Test
    public void listWithOneVideoOrNoneIsRead() throws Exception {
        assertEquals("7", parser.parse(fetch("{\"videos\": {\"video\": {\"id\": \"7\"}}}"), context).get(0).getId());
        assertTrue(parser.parse(fetch("{\"videos\": {\"size\": \"0\"}}"), context).isEmpty());
    }

    @Test
    public void singleVideoFeedIsItsRootAndEmptyWithoutAnId() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\": \"1000123\", \"headline\": \"Strikeout\"}"));
        EZJSONObject single = (EZJSONObject) DataRequestBuilder.request("videohighlight_token")
                .withUrlParam("firstPart", "1").withUrlParam("secondPart", "2").withUrlParam("thirdPart", "3")
                .withUrlParam("contentId", "1000123").fetchSync();

        assertEquals("/video/1/2/3/1000123.json", server.takeRequest().getPath());
        assertEquals("Strikeout", parser.parseSingleHighlight(single, context).getHeadline());
        assertNull(parser.parseSingleHighlight(new EZJSONObject("{\"headline\": \"no id\"}"), context));
    }
}
