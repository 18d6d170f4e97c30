/*
 * Tests the news screen presenter, which chooses the club whose news is shown and opens and closes
 * the club filter. Each view call is recorded as a short string in calls, and the test compares
 * the whole ordered list. The interactor is the real one, built on the Robolectric application.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.interactors.NewsInteractorImpl;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.views.NewsView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsPresenterImplTest {

    private final List<String> calls = new ArrayList<>();
    private NewsPresenterImpl presenter;

    /**
     * Builds a team with only its club id set, because the recording view reads nothing else.
     */
    private static TeamModel team(String clubId) {
        TeamModel team = new TeamModel();
        team._clubId = clubId;
        return team;
    }

    @Before
    public void setUp() {
        NewsView view = new NewsView() {
            public void hideNewsFilterView() { calls.add("hide filter"); }
            public void showNewsFilterView() { calls.add("show filter"); }
            public void showNewsArticle(INewsModel article) { calls.add("article " + article.getContentId()); }
            public void updateFragmentsWithTeam(TeamModel team) { calls.add("news of " + team._clubId); }
            public void updateSpinner(TeamModel team, boolean open) { calls.add("spinner " + team._clubId + (open ? " open" : "")); }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
        };
        presenter = new NewsPresenterImpl(view, new NewsInteractorImpl(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void choosingAnotherTeamShowsItsNewsAndTheSameTeamOnlyClosesTheFilter() {
        // initialize shows the given team's news and opening the filter shows it. The first choice
        // of "nym" hides the filter, sets the spinner and shows that club's news. Choosing "nym"
        // again only hides the filter and sets the spinner, without showing news again.
        presenter.initialize(team("mlb"));
        presenter.onShowNewsFilter(true);
        presenter.onNewsFilterItemSelected(team("nym"));
        presenter.onNewsFilterItemSelected(team("nym"));

        assertEquals("[news of mlb, show filter, hide filter, spinner nym, news of nym, hide filter, spinner nym]", calls.toString());
    }

    @Test
    public void theFilterToggleAndAClickedArticleGoToTheView() {
        NewsItemModel article = new NewsItemModel();
        article.setContentId("123");

        // onShowNewsFilter(false) hides the filter, and a clicked article goes to the view, which
        // records its content id.
        presenter.onShowNewsFilter(false);
        presenter.onNewsListItemClicked(article);

        assertEquals("[hide filter, article 123]", calls.toString());
    }
}
