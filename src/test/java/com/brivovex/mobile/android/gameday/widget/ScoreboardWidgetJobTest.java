package com.brivovex.mobile.android.gameday.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.service.UpdateWidget;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Queue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * An update of the scoreboard widget reaches its provider, which starts the update service; the service fills the
 * widget from the day's scoreboard: the first game, its place among the day's games, and a tap that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardWidgetJobTest {

    @Test
    public void anUpdateFillsTheWidgetWithTheDaysGames() throws Exception {
        AppHost host = AppHost.start();
        // Widget 7 is bound before any update, so the update names a real widget.
        ShadowAppWidgetManager widgets = widgetInTheBackground(host);

        update(host);
        // The service fills the widget off the test thread: this polls every 10 ms, for up to 1000
        // tries (10 seconds), until a view exists.
        for (int i = 0; i < 1000 && widgets.getViewFor(7) == null; i++) {
            Thread.sleep(10);
        }

        View widget = widgets.getViewFor(7);
        // The update fetches nothing but the day's scoreboard.
        assertEquals(Collections.singletonList("scoreboard/2016/11/03.xml"), host.paths());
        assertEquals("Nov 3, 2016", text(widget, R.id.wtv_date));
        // The first of the day's two games.
        assertEquals("1 of 2", text(widget, R.id.wb_status));
        // the game to come: its teams with their records and its start time
        assertEquals(View.VISIBLE, widget.findViewById(R.id.preview_data).getVisibility());
        assertEquals("Red Sox (0-0)", text(widget, R.id.preview_left_data));
        assertEquals("Yankees (0-0)", text(widget, R.id.preview_center_data));
        assertEquals("7:05 PM ET", text(widget, R.id.preview_right_data));

        widget.findViewById(R.id.preview_data).performClick();
        Intent game = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ScoreboardActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra(MLBWidget.EXTRA_IS_WIDGET, false));
        assertTrue(game.getStringExtra("gamestr").contains("2016_11_02_bosmlb_nyamlb_1"));
        host.stop();
    }

    @Test
    public void anUpdateForADayWithFewerGamesShowsItsFirstGame() throws Exception {
        AppHost host = AppHost.start();
        ShadowAppWidgetManager widgets = widgetInTheBackground(host);
        try {
            // Oct 2, two games: the user steps the widget to the second
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2016, 10, 2, 20, 0, DateTimeZone.forID("America/New_York")).getMillis());
            update(host);
            for (int i = 0; i < 1000 && widgets.getViewFor(7) == null; i++) {
                Thread.sleep(10);
            }
            View widget = widgets.getViewFor(7);
            assertEquals("1 of 2", text(widget, R.id.wb_status));
            // This step broadcast carries no widget ids; it moves the widget from game 1 to game 2
            // of 2.
            deliver(host, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(host.app, MLBWidget.class))
                    .putExtra(MLBWidget.WIDGET_EXTRA_CHANGE, MLBWidget.WIDGET_EXTRA_NEXT));

            // Nov 2, the same day of the month, has a single game
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2016, 11, 2, 20, 0, DateTimeZone.forID("America/New_York")).getMillis());
            update(host);
            // The same view object is updated in place: this waits until its date leaves October,
            // meaning the Nov 2 update has landed.
            for (int i = 0; i < 1000 && text(widget, R.id.wtv_date).startsWith("Oct"); i++) {
                Thread.sleep(10);
            }
            assertEquals("Nov 2, 2016", text(widget, R.id.wtv_date));
            // The stepped index 2 does not carry over to a day with a single game; the widget
            // falls back to its first game.
            assertEquals("1 of 1", text(widget, R.id.wb_status));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        host.stop();
    }

    /** Delivers an update of the widget and runs the update service its provider starts. */
    private static void update(AppHost host) throws Exception {
        deliver(host, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(host.app, MLBWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        // Runs the provider's queued main-thread work, so the service start is recorded before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Skips any other started services until the one for UpdateWidget.
        do {
            service = shadowOf(host.app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(UpdateWidget.class.getName()));
        // Builds the service with the provider's own intent and starts it, as the system would.
        Robolectric.buildService(UpdateWidget.class, service).create().startCommand(0, 1);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Delivers the broadcast to the receiver the manifest names for it, as the system does. */
    static void deliver(AppHost host, Intent intent) throws Exception {
        // Takes the first receiver the manifest declares for the intent and creates it with its
        // no-argument constructor.
        ResolveInfo receiver = host.app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(host.app, intent);
    }

    /** Binds widget 7 with no update queued, the app's process running in the background for it. */
    private static ShadowAppWidgetManager widgetInTheBackground(AppHost host) throws Exception {
        // the service's queue of widgets to update lives as long as the process: this one starts with none queued
        Field queued = UpdateWidget.class.getDeclaredField("sAppWidgetIds");
        // The field is private and static, so it is reached by reflection; clearing it stops
        // widgets queued by an earlier test from being updated in this one.
        queued.setAccessible(true);
        ((Queue<?>) queued.get(null)).clear();
        // no screen of the app is showing: its process runs in the background, for the widget
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = host.app.getPackageName();
        // A service-level importance marks the process as running in the background, with no
        // screen in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        widgets.bindAppWidgetId(7, new ComponentName(host.app, MLBWidget.class));
        return widgets;
    }
}
