/*
 * Checks that TeamsParser lists one leading entry with TeamModel.MLB_CLUB_ID followed by the teams
 * of TeamHelper, and that it marks favorites from TeamHelper's current state each time the list is
 * generated.
 */
package com.brivovex.mobile.android.gameday.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamsParserTest {

    /**
     * Finds a team by club id and fails the test if it is absent, so assertions need not depend on
     * list positions past the first two.
     */
    private static TeamModel team(List<TeamModel> teams, String clubId) {
        for (TeamModel team : teams) {
            if (clubId.equals(team._clubId)) {
                return team;
            }
        }
        throw new AssertionError("no team " + clubId);
    }

    @Test
    public void mlbComesFirstThenTheTeamsMarkedAsTheFavoritesStandNow() {
        Application app = RuntimeEnvironment.getApplication();
        TeamHelper teamHelper = DaggerInjector.getInstance().getComponent().getTeamHelper();
        // The favorite is added as "111" but checked on the team with club id "bos"; the test
        // relies on that link in the team data.
        teamHelper.addFavoriteTeam("111");
        TeamsParser parser = new TeamsParser(app, teamHelper);

        List<TeamModel> teams = parser.generateTeamModels();
        // One more entry than the helper's teams: the extra is the leading entry.
        assertEquals(teamHelper.getTeamModels().length + 1, teams.size());
        assertEquals("MLB", teams.get(0)._teamName);
        assertEquals(TeamModel.MLB_CLUB_ID, teams.get(0)._clubId);
        // The helper's teams follow the leading entry, with "ari" first.
        assertEquals("ari", teams.get(1)._clubId);
        assertTrue(team(teams, "bos")._isFavoriteTeam);
        assertFalse(team(teams, "nyy")._isFavoriteTeam);

        teamHelper.clearFavorites();
        // After favorites are cleared, a freshly generated list must no longer mark the team, so
        // the flag is read when the list is built.
        assertFalse(team(parser.generateTeamModels(), "bos")._isFavoriteTeam);
    }
}
