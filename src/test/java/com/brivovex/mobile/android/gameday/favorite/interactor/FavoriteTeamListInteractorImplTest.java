/*
 * Gives the interactor a TeamHelper whose getTeamModels throws, then checks that the exception
 * reaches the listener's error callback with its message unchanged and that no team list is
 * delivered. The callbacks run before fetchTeamList returns, since the assertions follow it
 * directly.
 */
package com.brivovex.mobile.android.gameday.favorite.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTeamListInteractorImplTest {

    private List<TeamModel> favorites;
    private Throwable error;

    private final FavoriteTeamListInteractor.OnTeamListLoadedListener listener = new FavoriteTeamListInteractor.OnTeamListLoadedListener() {
        // Records only the favorites; a non-null value would mean the loaded callback also ran.
        public void onTeamListLoaded(List<TeamModel> favoriteTeams, List<TeamModel> otherTeams) { favorites = favoriteTeams; }
        public void onTeamListError(Throwable e) { error = e; }
    };

    @Test
    public void aTeamsListThatCantBeReadIsAnError() {
        // The anonymous subclass overrides only getTeamModels, so the rest of the helper uses the
        // app's real context and override strings.
        TeamHelper unreadable = new TeamHelper(GamedayApplication.getInstance(),
                DaggerInjector.getInstance().getComponent().getOverrideStrings()) {
            @Override
            public TeamModel[] getTeamModels() {
                throw new IllegalStateException("no teams list");
            }
        };

        new FavoriteTeamListInteractorImpl(GamedayApplication.getInstance(), unreadable).fetchTeamList(listener);

        assertEquals("no teams list", error.getMessage());
        assertNull(favorites);
    }
}
