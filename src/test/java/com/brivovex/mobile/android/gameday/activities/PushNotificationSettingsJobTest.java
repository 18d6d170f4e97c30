/*
 * Reaches the per-team alert settings the way a user does: it writes the extras, opens home, picks
 * settings from the menu and clicks the notifications row. It then checks the team row summaries
 * built from the push service's answer, turns on the global switch, lists one team's alerts, and
 * checks that switching on one alert updates that team's summary.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alert settings per team, opened from the settings' notifications entry. What the device is subscribed to comes
 * from the push service (stubs/data/push/service: the D-backs' game start and final); the alerts a team can have come
 * from the extras the app keeps from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsJobTest {

    /**
     * Lists three alert kinds for each team through the atbat.team_id template, plus one grouped
     * MLB channel. The notificationSwitch block is set to enabled.
     */
    private static final String EXTRAS = "{\"extras\": {\"notificationSwitch\": {\"enabled\": true}, \"notifications\": {"
            + "\"event_properties\": {\"event\": [{\"id\": \"start\", \"name\": \"Game Start\"}, {\"id\": \"final\", \"name\": \"Final Score\"},"
            + " {\"id\": \"lineups\", \"name\": \"Lineups\"}]},"
            + "\"subscribeChannels\": {\"channel\": ["
            + " {\"id\": \"atbat.team_id\", \"events\": {\"event\": [{\"id\": \"start\"}, {\"id\": \"final\"}, {\"id\": \"lineups\"}]}},"
            + " {\"id\": \"atbat.mlbxxx\", \"name\": \"MLB News\", \"section\": \"MLB\", \"grouped\": \"true\", \"events\": {\"event\": [{\"id\": \"final\"}]}}]}}}}";

    /**
     * Returns the position of the group whose TeamModel has this team name, skipping groups that
     * aren't teams. If no group matches it throws an AssertionError naming the team, so a missing
     * row fails with a clear message.
     */
    private static int group(ExpandableListAdapter adapter, String teamName) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            Object group = adapter.getGroup(i);
            if (group instanceof TeamModel && teamName.equals(((TeamModel) group)._teamName)) {
                return i;
            }
        }
        throw new AssertionError("no row of " + teamName);
    }

    @Test
    public void aTeamsAlertsShowWhatThePushServiceHasAndAreSwitchedOnOneByOne() throws Exception {
        AppHost host = AppHost.start();
        // The extras are written and the cache cleared before any screen opens, so the screens
        // read this notifications setup.
        FileOutputStream out = host.app.openFileOutput("extras.json", Context.MODE_PRIVATE);
        out.write(EXTRAS.getBytes("UTF-8"));
        out.close();
        DataCacher.getInstance().clearCache();
        Activity home = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Activity settings = host.open(shadowOf(home).getNextStartedActivity());
        host.settle();
        ListView settingRows = (ListView) settings.findViewById(android.R.id.list);
        // Clicks every settings row whose key is the notifications key, which opens the alert
        // screen recorded as the next started activity.
        for (int i = 0; i < settingRows.getAdapter().getCount(); i++) {
            if (host.app.getString(R.string.pref_key_notification).equals(((Preference) settingRows.getAdapter().getItem(i)).getKey())) {
                settingRows.performItemClick(null, i, i);
            }
        }
        PushNotificationSettingsActivity screen = (PushNotificationSettingsActivity) host.open(shadowOf(settings).getNextStartedActivity());
        host.settle();

        ExpandableListView teams = (ExpandableListView) screen.findViewById(R.id.extras_notification_team_list);
        ExpandableListAdapter adapter = teams.getExpandableListAdapter();
        int dbacks = group(adapter, "Arizona Diamondbacks");
        // Takes the last recorded path, so the check fails unless the push service was the last
        // request made.
        assertEquals("[push/service]", host.paths().subList(host.paths().size() - 1, host.paths().size()).toString());
        // The push service has game start and final for the D-backs, which gives two alerts on;
        // the Braves have none, so their row reads Off.
        assertEquals("2 alerts on", ((PushNotificationSettingsActivity.TeamView) adapter.getGroupView(dbacks, false, null, teams)).summary.getText().toString());
        assertEquals("Off", ((PushNotificationSettingsActivity.TeamView) adapter.getGroupView(group(adapter, "Atlanta Braves"), false, null, teams)).summary.getText().toString());

        // The global switch starts off but enabled, and one click turns it on.
        assertFalse(PushNotificationSettingsActivity.isGlobalNotifOn());
        assertTrue(screen.globalSwitch.onOff.isEnabled());
        screen.globalSwitch.onOff.performClick();
        assertTrue(PushNotificationSettingsActivity.isGlobalNotifOn());

        teams.expandGroup(dbacks);
        StringBuilder alerts = new StringBuilder();
        PushNotificationSettingsActivity.NotificationView lineups = null;
        // Builds one string of each child row's name and state, so a single assertion checks the
        // order and the on or off state of every alert.
        for (int i = 0; i < adapter.getChildrenCount(dbacks); i++) {
            PushNotificationSettingsActivity.NotificationView alert =
                    (PushNotificationSettingsActivity.NotificationView) adapter.getChildView(dbacks, i, false, null, teams);
            alerts.append(alert.text.getText()).append(alert.onOff.isChecked() ? " on, " : " off, ");
            if ("Lineups".contentEquals(alert.text.getText())) {
                lineups = alert;
            }
        }
        // Lineups is off because the push service has only start and final for this team.
        assertEquals("Game Start on, Final Score on, Lineups off, ", alerts.toString());
        assertTrue(lineups.onOff.isEnabled());

        lineups.onOff.setChecked(true);
        // The group view is built again after the switch changes, and its summary now counts three
        // alerts.
        assertEquals("3 alerts on", ((PushNotificationSettingsActivity.TeamView) adapter.getGroupView(dbacks, true, null, teams)).summary.getText().toString());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        host.stop();
    }
}
