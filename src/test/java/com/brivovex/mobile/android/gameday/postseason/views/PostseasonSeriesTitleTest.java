/*
 * Checks the text PostseasonSeriesTitle sets from a series configuration. It should be a league
 * prefix plus the family name, with no prefix for the World Series or a tie breaker.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import static org.junit.Assert.assertEquals;

import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostseasonSeriesTitleTest {

    /**
     * Creates a title view on the test application, names it from the parsed JSON and returns the
     * text it shows.
     */
    private static String titleOf(String configJson) throws Exception {
        PostseasonSeriesTitle title = new PostseasonSeriesTitle(RuntimeEnvironment.getApplication());
        title.setNameFromSeriesFamily(new PostseasonSeriesConfiguration(new JSONObject(configJson)));
        return title.getText().toString();
    }

    @Test
    public void aSeriesIsNamedByItsLeagueAndFamily() throws Exception {
        assertEquals("AL Division Series", titleOf("{\"seriesId\": \"ALDS A\", \"gameType\": \"D\", \"ser_home_nbr\": \"1\"}"));
        assertEquals("NL Wild Card", titleOf("{\"seriesId\": \"NLWC\", \"gameType\": \"F\", \"ser_home_nbr\": \"2\"}"));
    }

    @Test
    public void theWorldSeriesAndTieBreakersHaveNoLeague() throws Exception {
        // Both seriesId values start with AL, yet no league appears, so game types W and R leave
        // out the prefix.
        assertEquals("World Series", titleOf("{\"seriesId\": \"ALWS\", \"gameType\": \"W\", \"ser_home_nbr\": \"1\"}"));
        assertEquals("Tie Breaker", titleOf("{\"seriesId\": \"AL Tie Breaker\", \"gameType\": \"R\", \"ser_home_nbr\": \"1\"}"));
    }
}
