/*
 * Shows a read-only page with the app's version name and version code and the device's
 * manufacturer, model and Android release. The activity sets its title from the injected override
 * strings, turns on the up arrow when there is an action bar, and places the nested fragment in
 * the content area. The fragment builds its preference screen in code. It reads the override
 * strings back from its host activity to label each row.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import javax.inject.Inject;

/**
 * The about screen of the settings: the app's version and build, and the device it runs on.
 */
public class AboutPreferenceActivity extends AtBatAppCompactActivity {

    /**
     * Filled by injectDaggerMembers. The fragment reads it through its cast host activity, so the
     * fragment only works inside this activity.
     */
    @Inject
    OverrideStrings overrideStrings;

    @Override
    public void injectDaggerMembers() {
        // Fills overrideStrings, which onCreate needs for the title.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is looked up through the injected strings, so injection must already have
        // happened when this line runs.
        setTitle(overrideStrings.getString(R.string.about_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The fragment is added only on a fresh start. After a re-creation, the framework restores
        // the fragment already placed in android.R.id.content.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AboutPreferenceFragment())
                    .commit();
        }
    }

    /**
     * Lists the version, build, manufacturer, model and Android version, one read-only row each.
     */
    public static class AboutPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The cast ties the fragment to this activity, whose overrideStrings supply the row
            // labels.
            AboutPreferenceActivity activity = (AboutPreferenceActivity) getActivity();
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);

            // Empty defaults leave the two version rows with a blank summary if the package lookup
            // throws.
            String versionName = "";
            String versionCode = "";
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                versionName = packageInfo.versionName;
                // versionCode is an int and is turned into text for the summary; for example, 1234
                // becomes "1234".
                versionCode = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // the app's own package is always installed
            }

            addRow(screen, activity.overrideStrings.getString(R.string.about_app_version), versionName);
            addRow(screen, activity.overrideStrings.getString(R.string.about_app_revision), versionCode);
            addRow(screen, activity.overrideStrings.getString(R.string.about_device_manufacturer), Build.MANUFACTURER);
            addRow(screen, activity.overrideStrings.getString(R.string.about_device_model), Build.MODEL);
            addRow(screen, activity.overrideStrings.getString(R.string.about_os_version), Build.VERSION.RELEASE);
            // The screen is built entirely in code and set once every row is added, so no
            // preference XML is used.
            setPreferenceScreen(screen);
        }

        private void addRow(PreferenceScreen screen, String title, String value) {
            Preference preference = new Preference(screen.getContext());
            preference.setTitle(title);
            preference.setSummary(value);
            // Each row only shows a value. Because it is not selectable, tapping it does nothing.
            preference.setSelectable(false);
            screen.addPreference(preference);
        }
    }
}
