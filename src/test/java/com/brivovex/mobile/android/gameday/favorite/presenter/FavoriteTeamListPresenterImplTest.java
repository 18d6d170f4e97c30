/*
 * Builds the favorite teams presenter on the app's own TeamHelper with two favorite ids set, and
 * records each view call, in order, as a word in the shown list. One whole fetch must produce the
 * view calls loading, hide loading, data and content, with the favorites in the order the ids were
 * saved and the other clubs sorted by name. The listener callbacks are also called directly to
 * check the empty-list and error paths.
 */
package com.brivovex.mobile.android.gameday.favorite.presenter;

import static org.junit.Assert.assertEquals;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.favorite.interactor.FavoriteTeamListInteractorImpl;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListView;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTeamListPresenterImplTest {

    /**
     * Every view callback appends here, so both the calls and their order are compared in one
     * string.
     */
    private final List<String> shown = new ArrayList<>();
    private List<TeamModel> favorites;
    private List<TeamModel> others;
    private FavoriteTeamListPresenterImpl presenter;

    private final FavoriteTeamListView view = new FavoriteTeamListView() {
        public void hideLoadingView() { shown.add("hide loading"); }
        public void notifyFavoriteamsSwapped(List<TeamModel> favoriteTeams) { shown.add("swapped"); }
        public void showContentView() { shown.add("content"); }
        public void showErrorView() { shown.add("error"); }
        public void showLoadingView() { shown.add("loading"); }
        public void showMessage(String message) { shown.add(message); }
        public void showNoDataView() { shown.add("no data"); }
        public void updateUIData(List<TeamModel> favoriteTeams, List<TeamModel> otherTeams) {
            shown.add("data");
            favorites = favoriteTeams;
            others = otherTeams;
        }
    };

    @Before
    public void setUp() {
        ApplicationComponent component = DaggerInjector.getInstance().getComponent();
        TeamHelper teamHelper = component.getTeamHelper();
        // Id 147 is saved first, so its team must come first among the favorites.
        teamHelper.setFavoriteTeamIds(Arrays.asList("147", "112"));
        presenter = new FavoriteTeamListPresenterImpl(
                new FavoriteTeamListInteractorImpl(RuntimeEnvironment.getApplication(), teamHelper), view,
                component.getOverrideStrings());
    }

    @Test
    public void theFavoritesComeInTheUsersOrderAndTheOtherClubsByName() {
        presenter.fetchDataAndDisplay();

        // The whole fetch completes inside fetchDataAndDisplay, so the four calls are already
        // recorded here.
        assertEquals("[loading, hide loading, data, content]", shown.toString());
        assertEquals(Arrays.asList("New York Yankees", "Chicago Cubs"), names(favorites));
        // the MLB entry of the pickers is no club
        assertEquals(28, others.size());
        // The remaining clubs come sorted by name, first to last.
        assertEquals("Arizona Diamondbacks", others.get(0)._teamName);
        assertEquals("Atlanta Braves", others.get(1)._teamName);
        assertEquals("Washington Nationals", others.get(27)._teamName);
    }

    @Test
    public void noTeamsOrAFailureShowWhy() {
        // Two empty lists hide the loading view and show the no-data view; the content view is not
        // shown.
        presenter.onTeamListLoaded(Collections.<TeamModel>emptyList(), Collections.<TeamModel>emptyList());
        assertEquals("[hide loading, no data]", shown.toString());

        shown.clear();
        presenter.onTeamListError(new IllegalStateException("no teams list"));
        // A failure shows the error view and then a message from the override strings, not the
        // exception's own message.
        assertEquals("[error, The teams could not be loaded.]", shown.toString());
    }

    private static List<String> names(List<TeamModel> teams) {
        List<String> names = new ArrayList<>();
        for (TeamModel team : teams) {
            names.add(team._teamName);
        }
        return names;
    }
}
