package com.brivovex.mobile.android.gameday.videos.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reads the video search feed, whose texts stand under __text__ and whose lists may hold a single object.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHighlightParserTest {

    private static final String RESULTS = "{\"results\": {\"mediaContent\": ["
            + "{\"contentId\": \"2001\", \"title\": {\"__text__\": \"Grand slam\"}, \"bigBlurb\": {\"__text__\": \"Bases cleared\"},"
            + " \"duration\": \"00:00:38\", \"dateTimeCreated\": \"2016-06-02T21:10:00Z\", \"top-play\": true,"
            + " \"thumbnails\": {\"src\": [{\"type\": \"small\", \"__text__\": \"s.jpg\"}, {\"type\": \"medium\", \"__text__\": \"m.jpg\"}]},"
            + " \"playbacks\": {\"location\": [{\"scenario\": \"FLASH_1200K_640X360\", \"__text__\": \"2001.mp4\"},"
            + " {\"scenario\": \"HTTP_CLOUD_WIRED\", \"__text__\": \"2001.m3u8\"}]},"
            + " \"keywords\": {\"keyword\": [{\"type\": \"mmtax\", \"__text__\": \"shareable\"}, {\"type\": \"game_id\", \"__text__\": \"g1\"}]}},"
            + "{\"contentId\": \"2002\", \"title\": {\"__text__\": \"Robbed\"}, \"dateTimeCreated\": \"not a date\","
            + " \"playbacks\": {\"location\": {\"scenario\": \"FLASH_1800K_960X540\", \"__text__\": \"2002.mp4\"}},"
            + " \"keywords\": {\"keyword\": {\"type\": \"game_id\", \"__text__\": \"g2\"}}}"
            + "]}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SearchHighlightParser parser = new SearchHighlightParser();

    @Test
    public void resultsAreReadWithTheirVodPlaybacksOnly() throws Exception {
        List<HighlightModel> found = parser.parse(new EZJSONObject(RESULTS), context);

        assertEquals(2, found.size());
        HighlightModel first = found.get(0);
        assertEquals("2001", first.getId());
        assertEquals("Grand slam", first.getHeadline());
        assertEquals("Bases cleared", first.getBigblurb());
        assertEquals("00:00:38", first.getDuration());
        assertTrue(first.topPlay);
        assertEquals(2016, first.date.getYear());
        // the largest thumbnail there is
        assertEquals("m.jpg", first.getThumbnail());
        // the live (MLB.TV) scenario is left out
        assertEquals(1, first.getMediaUrlMap().size());
        assertEquals("2001.mp4", first.getMediaUrlMap().get("FLASH_1200K_640X360"));
        assertTrue(first.shareable);
        assertNull(first.getGameId());

        HighlightModel second = found.get(1);
        assertNull(second.date);
        assertNull(second.getThumbnail());
        assertEquals("2002.mp4", second.getMediaUrlMap().get("FLASH_1800K_960X540"));
        assertFalse(second.shareable);
        assertEquals("g2", second.getGameId());
    }

    @Test
    public void singleResultOrNoneIsRead() throws Exception {
        assertEquals("7", parser.parse(new EZJSONObject(
                "{\"results\": {\"mediaContent\": {\"contentId\": \"7\"}}}"), context).get(0).getId());
        assertTrue(parser.parse(new EZJSONObject("{\"results\": {}}"), context).isEmpty());
    }
}
