/*
 * Feeds PostseasonSeriesConfigurationParser a schedule config under postSeasonScheduleConfig. It
 * checks the list of series configurations the parser builds and the default game and series
 * family it reads. The second test checks that a config without those nodes yields an empty list
 * and null defaults instead of failing.
 */
package com.brivovex.mobile.android.gameday.postseason.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesNumId;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostseasonSeriesConfigurationParserTest {

    /**
     * seriesConfig holds two series and one plain string. Position and the default values wrap
     * their value in __text__, and headerOverrideLine2 becomes the series blurb override.
     */
    private static final String CONFIG = "{\"postSeasonScheduleConfig\": {"
            + "\"defaultGameId\": {\"__text__\": \"2016/10/07/texmlb-tormlb-1\"},"
            + "\"defaultSeriesId\": {\"__text__\": \"ALDS\"},"
            + "\"seriesConfig\": ["
            + "  {\"seriesId\": \"ALDS A\", \"gameType\": \"D\", \"ser_home_nbr\": \"1\", \"awayTeamId\": \"141\","
            + "   \"homeTeamId\": \"140\", \"position\": {\"__text__\": \"3\"}, \"game_id\": \"2016/10/07/texmlb-tormlb-1\","
            + "   \"headerOverrideLine2\": {\"enabled\": true, \"__text__\": \"Series starts Thursday\"}},"
            + "  {\"seriesId\": \"NLWC\", \"gameType\": \"F\", \"ser_home_nbr\": \"2\", \"position\": {\"__text__\": \"2\"}},"
            + "  \"not a series\"]}}";

    private final PostseasonSeriesConfigurationParser parser = new PostseasonSeriesConfigurationParser();

    @Test
    public void theScheduleConfigGivesTheSeriesAndTheDefaults() throws Exception {
        JSONObject json = new JSONObject(CONFIG);

        List<PostseasonSeriesConfiguration> configs = parser.generateSeriesConfigs(json);

        // the element that is not a series is skipped
        assertEquals(2, configs.size());
        // Results keep the order of seriesConfig, not position: ALDS A at position 3 comes before
        // NLWC at position 2.
        PostseasonSeriesConfiguration alds = configs.get(0);
        // getSeriesId comes from gameType and ser_home_nbr: D with 1 gives D_1, and F with 2 gives
        // F_2.
        assertEquals(PostseasonSeriesNumId.D_1, alds.getSeriesId());
        assertEquals("140", alds.getHomeTeamId());
        assertEquals(3, alds.getPosition());
        assertTrue(alds.isSeriesBlurbOverridenEnabled());
        assertEquals("Series starts Thursday", alds.getSeriesBlurbOverrideText());
        assertEquals(PostseasonSeriesNumId.F_2, configs.get(1).getSeriesId());
        // Both defaults are read from the __text__ of defaultGameId and defaultSeriesId.
        assertEquals("2016/10/07/texmlb-tormlb-1", parser.getDefaultGameId(json));
        assertEquals("ALDS", parser.getDefaultSeriesFamily(json));
    }

    @Test
    public void aConfigWithoutItsNodesHasNoSeriesAndNoDefaults() throws Exception {
        JSONObject json = new JSONObject("{\"postSeasonScheduleConfig\": {}}");

        // An empty postSeasonScheduleConfig gives an empty list. getDefaultSeriesFamily also
        // returns null when even the postSeasonScheduleConfig node is absent.
        assertTrue(parser.generateSeriesConfigs(json).isEmpty());
        assertNull(parser.getDefaultGameId(json));
        assertNull(parser.getDefaultSeriesFamily(new JSONObject("{}")));
    }
}
