/*
 * The app's default data request url is pointed at a MockWebServer, and a VideosInteractor is
 * built from the injected content api on the immediate scheduler. Each call then blocks on its
 * observable's single result. Every test queues a response body before making the call and then
 * reads the path the server received, so each call consumes exactly one queued response. The team
 * used for team-scoped requests comes from the team helper by club code.
 */
package com.brivovex.mobile.android.gameday.videos.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.schedulers.Schedulers;

/**
 * Which feed the video index asks for: the editorial highlights or a team's index, the search (of a team's videos
 * or all), and a single video by its content id.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosInteractorTest {

    /**
     * One video in the index feed's shape, read back by its headline.
     */
    private static final String LIST = "{\"videos\": {\"video\": [{\"id\": \"3001\", \"headline\": \"Steal of home\"}]}}";
    /**
     * One search hit in the search feed's shape; its title sits in a __text__ field and comes out
     * as the model's headline.
     */
    private static final String FOUND = "{\"results\": {\"mediaContent\": [{\"contentId\": \"3002\", \"title\": {\"__text__\": \"Triple play\"}}]}}";

    private final MockWebServer server = new MockWebServer();
    private VideosInteractor interactor;
    private TeamModel yankees;

    @Before
    public void setUp() throws Exception {
        server.start();
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        ApplicationComponent component = DaggerInjector.getInstance().getComponent();
        interactor = new VideosInteractor(component.getIContentApi(), Schedulers.immediate());
        yankees = component.getTeamHelper().getTeamModelByClubCode("nyy");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void served(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    @Test
    public void leagueWideTeamsGetTheEditorialHighlights() throws Exception {
        assertTrue(VideosInteractor.isLeagueWide(null));
        assertTrue(VideosInteractor.isLeagueWide(new TeamModel()));
        // A null team, a team without a club id, and a team with the league code all count as
        // league wide, while a real club does not; the lower case code below also reaches the
        // editorial feed.
        assertTrue(VideosInteractor.isLeagueWide(new ClubTeam("MLB")));
        assertFalse(VideosInteractor.isLeagueWide(yankees));

        served(LIST);
        List<HighlightModel> videos = interactor.getVideos(new ClubTeam("mlb")).toBlocking().single();
        assertEquals("/video/editorial.json", server.takeRequest().getPath());
        assertEquals("Steal of home", videos.get(0).getHeadline());

        served(LIST);
        interactor.getVideos(yankees).toBlocking().single();
        // A team's index is requested with the team's club code as the bare query string.
        assertEquals("/video/teams.json?nyy", server.takeRequest().getPath());
    }

    @Test
    public void searchIsEncodedAndKeptToTheTeam() throws Exception {
        served(FOUND);
        List<HighlightModel> found = interactor.searchVideos("triple play", null).toBlocking().single();
        // The query is form encoded, so the space becomes a plus; with no team, the query is the
        // only parameter.
        assertEquals("/video/search.json?&query=triple+play", server.takeRequest().getPath());
        assertEquals("Triple play", found.get(0).getHeadline());

        served(FOUND);
        interactor.searchVideos("walk-off", yankees).toBlocking().single();
        String path = server.takeRequest().getPath();
        assertTrue(path, path.startsWith("/video/search.json?&"));
        // Parameter order is not fixed, so each parameter is checked on its own; the team
        // parameter carries the team model's id, not its club code.
        assertTrue(path, path.contains("query=walk-off") && path.contains("team_id=147"));
    }

    @Test
    public void singleVideoIsFoundByItsContentIdOrFails() throws Exception {
        served("{\"id\": \"1180231983\", \"headline\": \"Rizzo's catch\"}");
        assertEquals("Rizzo's catch", interactor.getVideo("1180231983").toBlocking().single().getHeadline());
        // The path puts each of the last three digits of the content id in its own directory, in
        // order, and then the full id: for an id ending in 983, that gives 9/8/3.
        assertEquals("/video/9/8/3/1180231983.json", server.takeRequest().getPath());

        // An empty object holds no video, and the blocking call rethrows the error wrapped in a
        // RuntimeException whose cause names the id that was asked for.
        served("{}");
        try {
            interactor.getVideo("1180231984").toBlocking().single();
            fail("no video in the feed");
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage().contains("1180231984"));
        }
    }

    /** A team known only by its club id. */
    private static class ClubTeam extends TeamModel {
        /**
         * Only _clubId is set, and every other field keeps its TeamModel default.
         */
        ClubTeam(String clubId) {
            _clubId = clubId;
        }
    }
}
