/*
 * Checks the depth chart helpers on a small feed parsed with Gson: grouping players by position,
 * listing unavailable players and players with notes, and mapping a row index back to its group
 * and player. The fixture mixes an upper and a lower case active status, a player with no status,
 * and a player on an injured status, so the tests show how each status is treated. The static
 * helpers need no interactor instance; only the row lookups are instance methods.
 */
package com.brivovex.mobile.android.gameday.teampage.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepthChartInteractorImplTest {

    /**
     * Statuses A and a both count as available, a missing status counts as available too, and D60
     * does not; two players carry notes.
     */
    private static final String CHART = "{\"depth_chart\": ["
            + "{\"player\": \"Ace\", \"position\": \"Starting Pitchers\", \"status_code\": \"A\"},"
            + "{\"player\": \"Catcher\", \"position\": \"C\"},"
            + "{\"player\": \"Hurt\", \"position\": \"Starting Pitchers\", \"status_code\": \"D60\", \"note\": \"Elbow\"},"
            + "{\"player\": \"Second\", \"position\": \"Starting Pitchers\", \"status_code\": \"a\", \"note\": \"Rookie\"}]}";

    private final List<DepthChartModel> players = new Gson()
            .fromJson(CHART, com.brivovex.mobile.android.gameday.models.DepthChartResponse.class).getDepthChart();

    @Test
    public void availablePlayersAreGroupedInTheFeedsOrder() {
        // The injured player is left out of the groups, and groups follow the order in which each
        // position first appears, so the pitchers group comes before C.
        List<DepthChartPosition> groups = DepthChartInteractorImpl.group(players);

        assertEquals(2, groups.size());
        assertEquals("Starting Pitchers", groups.get(0).getName());
        assertEquals(names(groups.get(0).getPlayers()), "[Ace, Second]");
        assertEquals("C", groups.get(1).getName());
        assertEquals(names(groups.get(1).getPlayers()), "[Catcher]");
    }

    @Test
    public void unavailablePlayersAndPlayersWithNotesAreListedApart() {
        assertEquals("[Hurt]", names(DepthChartInteractorImpl.getUnavailable(players)));
        // Notes are listed for any player who has one, available or not, in feed order.
        assertEquals("[Hurt, Second]", names(DepthChartInteractorImpl.getNotes(players)));
        // An empty player list yields an empty list, not null.
        assertEquals("[]", names(DepthChartInteractorImpl.getUnavailable(new ArrayList<DepthChartModel>())));
    }

    @Test
    public void aRowGivesItsGroupAndItsPlayer() {
        // These lookups are expected to work from the map they are given, so no dependency is
        // passed to the constructor.
        DepthChartInteractorImpl interactor = new DepthChartInteractorImpl(null);
        DepthChartPosition group = DepthChartInteractorImpl.group(players).get(0);

        // With one group mapped to a list holding only its second player, row 2 still resolves to
        // that group, and the player returned is the same object as in the group.
        assertSame(group, interactor.getDepthChartPosition(Collections.singletonMap(group, group.getPlayers().subList(1, 2)), 2));
        assertSame(group.getPlayers().get(1), interactor.getDepthChartModel(Collections.singletonMap(group, group.getPlayers().subList(1, 2)), 2));
        // the group's own row has no player
        assertNull(interactor.getDepthChartModel(Collections.singletonMap(group, Collections.<DepthChartModel>emptyList()), 0));
        // A null map yields no group rather than an exception.
        assertNull(interactor.getDepthChartPosition(null, 0));
    }

    /**
     * Turns players into their names in list order, so each expected list is written as one
     * string.
     */
    private static String names(List<DepthChartModel> players) {
        List<String> names = new ArrayList<>();
        for (DepthChartModel player : players) {
            names.add(player.getPlayer());
        }
        return names.toString();
    }
}
