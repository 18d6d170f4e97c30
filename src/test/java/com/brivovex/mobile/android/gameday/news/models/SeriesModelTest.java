/*
 * Checks how SeriesModel reads one news index entry. Values may be wrapped as {"__text__": ...}
 * objects or given as plain strings, and newsFeeds.newsFeed may be an array or a single object.
 */
package com.brivovex.mobile.android.gameday.news.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class SeriesModelTest {

    @Test
    public void aNewsIndexEntryGivesTheSeriesAndItsFeeds() throws Exception {
        // The newsFeed array keeps its order in getNewsFeeds, and the encoded video search tag is
        // stored as given, without decoding.
        SeriesModel series = new SeriesModel(new JSONObject("{\"enabled\": {\"__text__\": \"true\"},"
                + " \"seriesName\": {\"__text__\": \"World Series\"}, \"seriesType\": {\"__text__\": \"WS\"},"
                + " \"seriesUrl\": {\"__text__\": \"http://localhost/news/ws/tabs.json\"},"
                + " \"encodedVideoSearchTag\": {\"__text__\": \"tag%3Dws\"},"
                + " \"newsFeeds\": {\"newsFeed\": [{\"__text__\": \"http://localhost/news/ws/1.json\"}, {\"__text__\": \"http://localhost/news/ws/2.json\"}]}}"));

        assertEquals("World Series", series.seriesName);
        assertEquals("WS", series.seriesType);
        assertEquals("http://localhost/news/ws/tabs.json", series.seriesUrl);
        assertEquals("tag%3Dws", series.encodedVideoSearchTag);
        assertEquals(Arrays.asList("http://localhost/news/ws/1.json", "http://localhost/news/ws/2.json"), series.getNewsFeeds());
    }

    @Test
    public void aSingleFeedAndPlainValuesAreReadToo() throws Exception {
        // Plain strings are read like wrapped ones, and a single feed object gives a one-item
        // list.
        SeriesModel series = new SeriesModel(new JSONObject("{\"seriesName\": \"ALCS\", \"seriesType\": \"LCS\","
                + " \"newsFeeds\": {\"newsFeed\": {\"__text__\": \"http://localhost/news/alcs.json\"}}}"));

        assertEquals("ALCS", series.seriesName);
        assertEquals(Arrays.asList("http://localhost/news/alcs.json"), series.getNewsFeeds());
        // A missing seriesUrl leaves the field null.
        assertNull(series.seriesUrl);
    }

    @Test
    public void aSeriesWithoutFeedsHasNone() throws Exception {
        // A feed whose text is empty is left out, giving an empty list rather than one blank
        // entry.
        SeriesModel series = new SeriesModel(new JSONObject("{\"seriesName\": {\"__text__\": \"NLDS\"}, \"newsFeeds\": {\"newsFeed\": {\"__text__\": \"\"}}}"));

        assertTrue(series.getNewsFeeds().isEmpty());
    }
}
