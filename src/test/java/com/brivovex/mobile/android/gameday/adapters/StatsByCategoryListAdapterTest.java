/*
 * Feeds StatsByCategoryListAdapter JSON leader results under a player hitting filter and checks
 * the rows it keeps and the values line it builds, then switches to a team pitching filter. Each
 * updateStats replaces the rows rather than adding to them: the counts go 1, 3, 0.
 */
package com.brivovex.mobile.android.gameday.adapters;

import static org.junit.Assert.assertEquals;

import com.brivovex.mobile.android.gameday.models.StatsByCategoryFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsByCategoryListAdapterTest {

    @Test
    public void rowsOfTheFiltersTypeAreListedWithTheirFirstCategories() throws Exception {
        StatsByCategoryListAdapter adapter = new StatsByCategoryListAdapter(RuntimeEnvironment.getApplication());
        adapter.setStatsFilterModel(new StatsByCategoryFilterModel("", StatsSeason.REGULAR_SEASON, StatsType.PLAYER_HITTING, 2016, ""));

        adapter.updateStats(new JSONObject("{\"leader_hitting_repeater\": {\"leader_hitting_mux\": {\"queryResults\": {\"row\":"
                + " {\"name_display_first_last\": \"Mike Trout\", \"avg\": \".315\", \"hr\": \"29\", \"rbi\": \"100\", \"r\": \"123\", \"h\": \"173\"}}}}}"));
        assertEquals(1, adapter.getCount());
        // The line shows AVG, HR, RBI and R from the row in that order; the name and the h field
        // are not part of it.
        assertEquals("AVG .315  HR 29  RBI 100  R 123", adapter.getValuesLine(adapter.getItem(0)));

        // Here the mux is an array and one of its rows is an array, and all are flattened: two
        // rows plus one make three.
        adapter.updateStats(new JSONObject("{\"leader_hitting_repeater\": {\"leader_hitting_mux\": [{\"queryResults\": {\"row\":"
                + " [{\"hr\": \"1\"}, {\"hr\": \"2\"}]}}, {\"queryResults\": {\"row\": {\"hr\": \"3\"}}}]}}"));
        assertEquals(3, adapter.getCount());
        // Fields missing from a row show as "-".
        assertEquals("AVG -  HR 2  RBI -  R -", adapter.getValuesLine(adapter.getItem(1)));

        adapter.setStatsFilterModel(new StatsByCategoryFilterModel("", StatsSeason.REGULAR_SEASON, StatsType.TEAM_PITCHING, 2016, ""));
        adapter.updateStats(new JSONObject("{\"leader_hitting_repeater\": {}}"));
        // Under the team pitching filter an empty result leaves no rows, dropping the three
        // earlier ones.
        assertEquals(0, adapter.getCount());
    }
}
