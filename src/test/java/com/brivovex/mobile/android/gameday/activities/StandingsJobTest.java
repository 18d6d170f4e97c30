/*
 * Drives the team page through to the standings screen in one Robolectric test: it starts the app
 * host, opens the team home for the club with code "bos", clicks its standings button, then opens
 * the intent that click started and checks the web view's loaded URL and the action bar title. The
 * host is stopped at the end, and findWebView searches the standings window's view tree for the
 * page's web view.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A team's standings button opens the standings page from the standings source, on the team's division.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingsJobTest {

    @Test
    public void theTeamsStandingsButtonOpensTheStandingsPageOfItsDivision() throws Exception {
        AppHost host = AppHost.start();
        TeamModel boston = DaggerInjector.getInstance().getComponent().getTeamHelper().getTeamModelByClubCode("bos");
        Activity team = host.open(TeamHomeActivity.getTeamHomeIntent(host.app, boston, true));
        team.findViewById(R.id.button_info_standings).performClick();

        // Under Robolectric the click only records the started intent, so the test reads it back
        // here and opens it itself through the host.
        Intent intent = shadowOf(team).getNextStartedActivity();
        assertEquals(StandingsWebviewActivity.class.getName(), intent.getComponent().getClassName());
        StandingsWebviewActivity standings = (StandingsWebviewActivity) host.open(intent);
        WebView web = findWebView(standings.getWindow().getDecorView());
        // Only the URL prefix is checked, so parameters after premium=false do not fail the test;
        // the loaded URL itself is the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith(host.url("standings/index.html?team=BOS&teamid=111&premium=false")));
        assertEquals("Standings", standings.getSupportActionBar().getTitle().toString());
        host.stop();
    }

    /**
     * Depth-first search: returns the view itself if it is a WebView, otherwise the first WebView
     * found among its children in child order, or null when the tree holds none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
