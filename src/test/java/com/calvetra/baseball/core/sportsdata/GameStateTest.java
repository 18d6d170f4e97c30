/*
 * Checks how GameState codes and Joda DateTime values map to and from JSON through Gson with the
 * two type adapters. Also checks how GameStateComparator orders states, both by default and with a
 * supplied priority map. Uses plain JUnit with no Android runtime.
 */
package com.calvetra.baseball.core.sportsdata;

import static org.junit.Assert.assertEquals;

import com.calvetra.baseball.core.sportsdata.models.GameState;
import com.calvetra.baseball.core.sportsdata.models.deserializers.DateTimeTypeAdapter;
import com.calvetra.baseball.core.sportsdata.models.deserializers.GameStateTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class GameStateTest {

    // as SportsDataModule builds it
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(GameState.class, new GameStateTypeAdapter())
            .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
            .create();

    @Test
    public void statusCodesAndTimesReadAndWriteThroughGson() {
        List<GameState> states = gson.fromJson("[\"I\",\"P\",\"DR\",\"F\",\"Suspended\"]",
                new TypeToken<List<GameState>>() {}.getType());
        assertEquals(Arrays.asList(GameState.LIVE, GameState.WARMUP, GameState.POSTPONED, GameState.FINAL,
                GameState.UNKNOWN), states);
        // Writing goes the other way, so CANCELLED is written as the code "CR".
        assertEquals("\"CR\"", gson.toJson(GameState.CANCELLED, GameState.class));

        DateTime firstPitch = gson.fromJson("\"2016-04-03T17:05:00.000Z\"", DateTime.class);
        // Millis are compared so the zone of the parsed DateTime does not matter, only the
        // instant.
        assertEquals(new DateTime(2016, 4, 3, 17, 5, DateTimeZone.UTC).getMillis(), firstPitch.getMillis());
        // Serialising and parsing again keeps the same instant.
        assertEquals(firstPitch.getMillis(),
                gson.fromJson(gson.toJson(firstPitch, DateTime.class), DateTime.class).getMillis());
    }

    @Test
    public void gamesSortLiveFirstThenWarmupScheduledFinalUnknown() {
        List<GameState> states = new ArrayList<>(Arrays.asList(GameState.UNKNOWN, GameState.FINAL,
                GameState.SCHEDULED, GameState.LIVE, GameState.WARMUP));
        // The unsorted input is a different order from the expected result, so the assertion shows
        // that the default comparator does the sorting.
        Collections.sort(states, new GameStateComparator());

        assertEquals(Arrays.asList(GameState.LIVE, GameState.WARMUP, GameState.SCHEDULED, GameState.FINAL,
                GameState.UNKNOWN), states);
    }

    @Test
    public void aGivenPriorityMapDecidesTheOrder() {
        // A lower number sorts first, so FINAL with 1 comes before LIVE with 2, the reverse of the
        // default order.
        Map<GameState, Integer> priorities = new EnumMap<>(GameState.class);
        priorities.put(GameState.FINAL, 1);
        priorities.put(GameState.LIVE, 2);
        List<GameState> states = new ArrayList<>(Arrays.asList(GameState.LIVE, GameState.FINAL));
        Collections.sort(states, new GameStateComparator(priorities));

        assertEquals(Arrays.asList(GameState.FINAL, GameState.LIVE), states);
    }
}
