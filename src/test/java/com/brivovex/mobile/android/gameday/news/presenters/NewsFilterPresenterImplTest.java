/*
 * Tests NewsFilterPresenterImpl with a stub view and interactor that log their calls. The
 * interactor keeps the listener passed to the fetch, so a test can deliver filter data itself. The
 * presenter passes the team list through unchanged and turns the series list into an array of
 * series names for the view.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.interactors.NewsFilterInteractor;
import com.brivovex.mobile.android.gameday.news.models.SeriesModel;
import com.brivovex.mobile.android.gameday.news.views.NewsFilterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsFilterPresenterImplTest {

    /**
     * Log of the view and interactor calls that change what is shown or fetched.
     */
    private final List<String> calls = new ArrayList<>();
    private List<TeamModel> shownTeams;
    private String[] shownSeries;
    private NewsFilterDataLoadedListener listener;
    private NewsFilterPresenterImpl presenter;

    @Before
    public void setUp() {
        NewsFilterView view = new NewsFilterView() {
            public void showContentView() { calls.add("content"); }
            public void showNoDataView() { calls.add("no data"); }
            public void updateUIData(List<TeamModel> teamModels, String[] postseasonSeries) { shownTeams = teamModels; shownSeries = postseasonSeries; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
        };
        NewsFilterInteractor interactor = new NewsFilterInteractor() {
            public void onFetchNewsFilterData(NewsFilterDataLoadedListener l) { listener = l; calls.add("fetch"); }
            public void onRefreshNewsFilterData(NewsFilterDataLoadedListener l) { calls.add("refresh"); }
            public void onCancel() { calls.add("cancel"); }
        };
        presenter = new NewsFilterPresenterImpl(view, interactor);
    }

    @Test
    public void theFiltersAreShownWithTheNamesOfThePostseasonSeries() throws Exception {
        List<TeamModel> teams = Arrays.asList(new TeamModel(), new TeamModel());

        presenter.fetchNewsFilterData();
        listener.onNewsFilterDataLoaded(teams, null);
        assertSame(teams, shownTeams);
        // A null series list gives a null name array.
        assertNull(shownSeries);

        listener.onNewsFilterDataLoaded(teams, Arrays.asList(new SeriesModel(new JSONObject("{\"seriesName\": \"World Series\"}")),
                new SeriesModel(new JSONObject("{\"seriesName\": \"ALCS\"}"))));
        // Names follow the order of the series list.
        assertArrayEquals(new String[]{"World Series", "ALCS"}, shownSeries);
        listener.onNewsFilterDataLoaded(teams, Collections.<SeriesModel>emptyList());
        // An empty series list also gives null, not an empty array.
        assertNull(shownSeries);
        // Delivering teams three times calls neither showContentView nor showNoDataView.
        assertEquals("[fetch]", calls.toString());
    }

    @Test
    public void noFiltersShowTheEmptyView() {
        presenter.fetchNewsFilterData();
        // A null team list shows the no-data view.
        listener.onNewsFilterDataLoaded(null, null);

        assertEquals("[fetch, no data]", calls.toString());
    }
}
