/*
 * Covers the settings screen. setUp opens home, picks settings from the action bar menu and keeps
 * the settings list, and each test finds its row by preference key, clicks it, and checks the
 * dialog or screen that opens. tearDown drops any stored identities and stops the host, because
 * the account test logs in.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings, opened from the action bar's menu, and the about screen they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Set in setUp and read by every test: the host, the settings activity and its list of
     * preference rows.
     */
    private AppHost host;
    private Activity settings;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        Activity home = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        shadowOf(home).clickMenuItem(R.id.action_settings);
        settings = host.open(shadowOf(home).getNextStartedActivity());
        host.settle();
        rows = (ListView) settings.findViewById(android.R.id.list);
    }

    @After
    public void tearDown() throws Exception {
        IAPIdentityManager.getInstance().clearAllIdentities();
        host.stop();
    }

    /**
     * Returns the list position of the preference with this key, or throws an AssertionError
     * naming the key, so a missing setting fails with that key in the message.
     */
    private int row(String key) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) rows.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no setting " + key);
    }

    /**
     * Choosing the entry whose stored value is 2 gives the summary MLB News and makes the home
     * intent open NewsActivity.
     */
    @Test
    public void theHomeScreenChosenInTheSettingsIsWhereTheAppOpens() throws Exception {
        int homeScreen = row(host.app.getString(R.string.pref_key_homescreen));
        rows.performItemClick(null, homeScreen, homeScreen);
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListPreference preference = (ListPreference) rows.getAdapter().getItem(homeScreen);
        // The entry's index in the preference matches its item position in the choices dialog, so
        // it is used for the click.
        int news = preference.findIndexOfValue("2");
        shadowOf(choices).clickOnItem(news);
        // the list dialog dismisses itself through a post on its window, which is not attached here
        choices.dismiss();
        host.settle();

        assertEquals("MLB News", preference.getSummary().toString());
        assertEquals(NewsActivity.class.getName(),
                GamedayApplication.getInstance().getHomeActivityIntent(host.app).getComponent().getClassName());
    }

    /**
     * With no stored identity, entering an email and password in the account dialog sends a login
     * request. After settling, the newest dialog is the progress dialog, and it must no longer be
     * showing.
     */
    @Test
    public void anAccountEnteredWithNoStoredIdentityLogsInAndClosesTheProgress() throws Exception {
        int account = row(host.app.getString(R.string.pref_key_user_credentials));
        rows.performItemClick(null, account, account);
        AlertDialog credentials = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) credentials.findViewById(R.id.dialog_user_credentials_email)).setText("fan@example.com");
        ((EditText) credentials.findViewById(R.id.dialog_user_credentials_password)).setText("secret");
        credentials.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();

        // The recorded paths are the failure message, so a missing login request shows what was
        // requested instead.
        assertTrue(host.paths().toString(), host.paths().contains("identity/user/login"));
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    /**
     * The about screen is started from the settings row, and its rows read "title: summary". The
     * manufacturer and Android version rows must match the device's Build values.
     */
    @Test
    public void aboutTellsTheDeviceAndItsAndroidVersion() throws Exception {
        int about = row(host.app.getString(R.string.pref_key_about));
        rows.performItemClick(null, about, about);
        Activity aboutScreen = host.open(shadowOf(settings).getNextStartedActivity());
        host.settle();

        ListView aboutRows = (ListView) aboutScreen.findViewById(android.R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < aboutRows.getAdapter().getCount(); i++) {
            Preference preference = (Preference) aboutRows.getAdapter().getItem(i);
            shown.add(preference.getTitle() + ": " + preference.getSummary());
        }
        assertEquals("About", aboutScreen.getTitle().toString());
        assertTrue(shown.toString(), shown.contains("Manufacturer: " + Build.MANUFACTURER));
        assertTrue(shown.toString(), shown.contains("Android Version: " + Build.VERSION.RELEASE));
    }
}
