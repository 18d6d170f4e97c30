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
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.widget.config.TeamWidgetConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * A team widget is configured, as the launcher asks when it is placed, with a team picked from the teams list; the
 * widget keeps that team for the updates that reach its provider.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamWidgetJobTest {

    @Test
    public void thePickedTeamIsKeptForTheWidgetAndItsUpdates() throws Exception {
        AppHost host = AppHost.start();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // each update of a widget gives it new views, so that an update shows
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        widgets.bindAppWidgetId(12, new ComponentName(host.app, MLBTeamWidget.class));

        Activity configure = host.open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(host.app, TeamWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12));
        ListView teams = (ListView) configure.findViewById(R.id.lvTeamList);
        // the 30 clubs by name, without the league's own entry
        assertEquals(30, teams.getAdapter().getCount());
        assertEquals("Arizona Diamondbacks", ((TeamModel) teams.getAdapter().getItem(0))._teamName);
        assertEquals("New York Yankees", ((TeamModel) teams.getAdapter().getItem(18))._teamName);

        teams.performItemClick(null, 18, 18);
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(12, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(true, configure.isFinishing());
        assertEquals("~~:12_#_147_#_NYY", GamedayApplication.getInstance().getPreference(MLBTeamWidget.KEY_PREFERENCE_TEAMWIDGETIDS_SM));
        View configured = widgets.getViewFor(12);
        assertNotNull(configured.findViewById(R.id.mlbteam_widget_image));

        ScoreboardWidgetJobTest.deliver(host, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(host.app, MLBTeamWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {12}));
        shadowOf(Looper.getMainLooper()).idle();
        // the provider rebuilt the widget's views for the team kept
        assertNotSame(configured, widgets.getViewFor(12));
        assertNotNull(widgets.getViewFor(12).findViewById(R.id.mlbteam_widget_image));
        host.stop();
    }
}
