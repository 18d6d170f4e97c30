/*
 * Builds GameModels from JSON and adds them to a GamesCollection, then checks lookup by gameday
 * id, that the list keeps insertion order, and how double_header_sw decides isDoubleHeader.
 */
package com.brivovex.mobile.android.gameday.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesCollectionTest {

    private GameModel game(String json) throws Exception {
        return new GameModel(new EZJSONObject(json));
    }

    @Test
    public void gamesAreFoundByTheirGamedayId() throws Exception {
        // A switch of "S" and a switch of "Y" both mark a double header; "N" and a missing switch
        // do not.
        GameModel first = game("{\"gameday\": \"2016_07_04_nynmlb_kcamlb_1\", \"double_header_sw\": \"S\"}");
        GameModel second = game("{\"gameday\": \"2016_07_04_nynmlb_kcamlb_2\", \"double_header_sw\": \"Y\"}");
        GameModel single = game("{\"gameday\": \"2016_07_04_bosmlb_nyamlb_1\", \"double_header_sw\": \"N\"}");
        GamesCollection games = new GamesCollection();

        games.add(first);
        games.add(second);
        games.add(single);

        assertEquals(3, games.size());
        // The lookup must return the very instance that was added, not a copy.
        assertSame(second, games.get("2016_07_04_nynmlb_kcamlb_2"));
        // getGames keeps the order of add calls, so the third game added sits at index 2.
        assertSame(single, games.getGames().get(2));
        // An id that was never added yields null, not an exception.
        assertNull(games.get("2016_07_05_bosmlb_nyamlb_1"));
        assertTrue(first.isDoubleHeader());
        assertTrue(second.isDoubleHeader());
        assertFalse(single.isDoubleHeader());
        assertFalse(game("{\"gameday\": \"2016_07_04_seamlb_oakmlb_1\"}").isDoubleHeader());
    }
}
