package com.brivovex.mobile.android.gameday.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.widget.config.TeamWidgetConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * A team widget is configured, as the launcher asks when it is placed, with a team picked from the teams list; the
 * widget keeps that team for the updates that reach its provider, shows the team's image, describes the team and
 * opens the team's page when tapped. A second widget does the same for its own team.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamWidgetJobTest {

    /**
     * One widget is taken from configuration through a provider update, then a second is added to
     * check that each widget keeps its own team.
     */
    @Test
    public void thePickedTeamIsKeptForTheWidgetAndItsUpdates() throws Exception {
        AppHost host = AppHost.start();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // each update of a widget gives it new views, so that an update shows
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // The id is bound to the provider before configuration so that the manager holds views for
        // widget 12 once configuration finishes.
        widgets.bindAppWidgetId(12, new ComponentName(host.app, MLBTeamWidget.class));

        Activity configure = host.open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(host.app, TeamWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12));
        ListView teams = (ListView) configure.findViewById(R.id.lvTeamList);
        // the 30 clubs by name, without the league's own entry
        assertEquals(30, teams.getAdapter().getCount());
        // Position 18 is the row clicked below, so reordering the list changes which team this
        // test picks.
        assertEquals("Arizona Diamondbacks", ((TeamModel) teams.getAdapter().getItem(0))._teamName);
        assertEquals("New York Yankees", ((TeamModel) teams.getAdapter().getItem(18))._teamName);

        // Position and id are both 18; no row view is needed to make the pick.
        teams.performItemClick(null, 18, 18);
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(12, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(true, configure.isFinishing());
        // The stored entry pairs widget 12 with team id 147 and the team's code, the same id the
        // tap on the widget must carry.
        assertEquals("~~:12_#_147_#_NYY", GamedayApplication.getInstance().getPreference(MLBTeamWidget.KEY_PREFERENCE_TEAMWIDGETIDS_SM));
        View configured = widgets.getViewFor(12);
        assertNotNull(configured.findViewById(R.id.mlbteam_widget_image));

        ScoreboardWidgetJobTest.deliver(host, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(host.app, MLBTeamWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {12}));
        // Runs the work the update broadcast posted to the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the provider rebuilt the widget's views for the team kept
        assertNotSame(configured, widgets.getViewFor(12));
        assertShowsTeam(host, widgets.getViewFor(12), "147", "Yankees");

        widgets.bindAppWidgetId(13, new ComponentName(host.app, MLBTeamWidget.class));
        configure = host.open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(host.app, TeamWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 13));
        ((ListView) configure.findViewById(R.id.lvTeamList)).performItemClick(null, 0, 0);
        // Row 0 is the team with id 109 and short name "D-backs".
        assertShowsTeam(host, widgets.getViewFor(13), "109", "D-backs");
        // Configuring widget 13 must leave widget 12's stored team untouched.
        assertShowsTeam(host, widgets.getViewFor(12), "147", "Yankees");
        host.stop();
    }

    /**
     * Checks that the image is set, that the content description is the team's short name, and
     * that a tap opens the team page with that team's id in EXTRA_TEAM.
     */
    private static void assertShowsTeam(AppHost host, View widget, String teamId, String name) {
        assertNotNull(((ImageView) widget.findViewById(R.id.mlbteam_widget_image)).getDrawable());
        View pane = widget.findViewById(R.id.mlbteam_widget_imagepane);
        assertEquals(name, pane.getContentDescription());
        pane.performClick();
        // getNextStartedActivity consumes the queued intent, so each call sees only the launch
        // from this tap.
        Intent page = shadowOf(host.app).getNextStartedActivity();
        assertEquals(TeamHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(teamId, ((TeamModel) page.getSerializableExtra(MLBTeamWidget.EXTRA_TEAM))._teamId);
    }
}
