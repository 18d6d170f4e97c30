/*
 * Runs a search through the video search activity as the system would deliver it: an ACTION_SEARCH
 * intent aimed at the activity, with the query and the all-videos type as extras. After the host
 * settles, the test checks that the search feed was requested and reads the result rows through
 * the list adapter; text builds a fresh row for a position and returns one text view's content.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video search: the SEARCH intent with a query opens the search results, the videos the search feed served
 * from localhost answered with, under a heading with the query.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void searchListsTheVideosFound() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).setClass(host.app, VideoSearchableActivity.class)
                .putExtra(SearchManager.QUERY, "rizzo")
                .putExtra(VideoSearchableActivity.TYPE, VideoSearchableActivity.TYPE_ALL_VIDEOS);
        Activity results = host.open(search);
        // Settling lets the search request finish and its results reach the list before anything
        // is checked.
        host.settle();

        assertTrue(host.paths().contains("video/search.json"));
        ListView list = (ListView) results.findViewById(R.id.video_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The failure message stays hidden while results are shown.
        assertEquals(View.INVISIBLE, results.findViewById(R.id.failure_title_msg).getVisibility());
        // Three rows are one heading row holding the query at position 0 and the two videos found
        // at positions 1 and 2.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(text(list, 0, R.id.search_query_text).contains("rizzo"));
        assertEquals("Rizzo's catch ends the Series", text(list, 1, R.id.video_highlight_headline));
        assertEquals("Rizzo's two-run homer", text(list, 2, R.id.video_highlight_headline));
    }

    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
