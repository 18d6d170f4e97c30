/*
 * Tests the sports data API built by SportsDataModule and served by a MockWebServer under the base
 * path /api/v1/. The first test checks the scoreboard request URL and the fields read from the
 * reply. The second test parses the same JSON with the Gson adapters and copies the result through
 * a Parcel.
 */
package com.calvetra.baseball.core.sportsdata;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.calvetra.baseball.core.sportsdata.models.GameState;
import com.calvetra.baseball.core.sportsdata.models.ScheduleGame;
import com.calvetra.baseball.core.sportsdata.models.ScheduleResponse;
import com.calvetra.baseball.core.sportsdata.models.deserializers.DateTimeTypeAdapter;
import com.calvetra.baseball.core.sportsdata.models.deserializers.GameStateTypeAdapter;
import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportsDataApiTest {

    /**
     * Fixture with one date holding one game, status code "I", away score 2, home score 5, plus
     * linescore, venue and a winning-pitcher decision.
     */
    private static final String SCOREBOARD = "{\"copyright\": \"Copyright 2016\", \"totalItems\": 1, \"totalGames\": 1,"
            + " \"dates\": [{\"date\": \"2016-07-09\", \"totalGames\": 1, \"games\": [{"
            + "  \"gamePk\": 448123, \"gameType\": \"R\", \"season\": \"2016\", \"gameDate\": \"2016-07-09T23:05:00Z\","
            + "  \"status\": {\"statusCode\": \"I\", \"detailedState\": \"In Progress\"},"
            + "  \"teams\": {\"away\": {\"score\": 2, \"team\": {\"id\": 121, \"name\": \"New York Mets\"},"
            + "                        \"leagueRecord\": {\"wins\": 47, \"losses\": 39, \"pct\": \".547\"}},"
            + "            \"home\": {\"score\": 5, \"team\": {\"id\": 147, \"name\": \"New York Yankees\"}}},"
            + "  \"venue\": {\"id\": 3313, \"name\": \"Yankee Stadium\"},"
            + "  \"linescore\": {\"currentInning\": 6, \"teams\": {\"home\": {\"runs\": 5}, \"away\": {\"runs\": 2}}},"
            + "  \"decisions\": {\"winner\": {\"id\": 1, \"fullName\": \"A. Pitcher\", \"pitchHand\": {\"code\": \"R\"}}}}]}]}";

    private MockWebServer server;
    private SportsDataApi api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        SportsDataModule module = new SportsDataModule();
        // Retrofit resolves relative endpoint paths against the base URL, which must end in a
        // slash.
        api = module.providesSportDataApi(
                module.providesRetrofit(new SportsDataConfig(server.url("/api/v1/").toString()), new OkHttpClient()));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void scoreboardOfADayIsReadWithItsGames() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(SCOREBOARD));

        // Sport id 1 and 9 July 2016 as the date parameter.
        ScheduleResponse response = api.getScoreboard(1, new SportsDataDateParam(new LocalDate(2016, 7, 9)))
                .toBlocking().single();

        // server.url resolves the recorded path and query against the server so parameters can be
        // read.
        HttpUrl url = server.url(server.takeRequest().getPath());
        assertEquals("/api/v1/schedule", url.encodedPath());
        // hydrate=decisions is sent even though the caller never passes it, and this is why the
        // reply's decisions block gets read.
        assertEquals("decisions", url.queryParameter("hydrate"));
        assertEquals("1", url.queryParameter("sportId"));
        // The date is written month/day/year: 2016-07-09 becomes "07/09/2016".
        assertEquals("07/09/2016", url.queryParameter("date"));
        ScheduleGame game = response.getDates().get(0).getGames().get(0);
        // Status code "I" read as LIVE shows the module's Gson applies the GameState adapter.
        assertEquals(GameState.LIVE, game.getGameState());
        assertEquals(5, game.getHomeTeamWrapper().getScore());
        assertEquals("A. Pitcher", game.getDecisions().getWinner().getFullName());
    }

    @Test
    public void scheduleSurvivesAParcel() {
        // Built with the same two adapters so the fixture parses without any network call.
        ScheduleResponse response = new GsonBuilder()
                .registerTypeAdapter(GameState.class, new GameStateTypeAdapter())
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
                .create().fromJson(SCOREBOARD, ScheduleResponse.class);

        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // The read position must go back to 0; otherwise createFromParcel starts reading at the
        // end of what was written.
        parcel.setDataPosition(0);
        ScheduleResponse copy = ScheduleResponse.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read.
        parcel.recycle();

        assertEquals("Copyright 2016", copy.getCopyright());
        assertEquals(1, copy.getTotalGames());
        ScheduleGame game = copy.getDates().get(0).getGames().get(0);
        assertEquals(448123, game.getGamePk());
        assertEquals(GameState.LIVE, game.getGameState());
        assertEquals(2, game.getAwayTeamWrapper().getScore());
        // The game date of the copy must equal the one parsed from JSON.
        assertEquals(response.getDates().get(0).getGames().get(0).getGameDate(), game.getGameDate());
    }
}
