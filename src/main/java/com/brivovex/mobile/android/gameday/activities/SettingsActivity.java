/*
 * Hosts the settings fragment and answers its listener calls: it keeps one indeterminate,
 * non-cancelable progress dialog per dialog ID, and maps audio labels through a cached override.
 * The fragment is added only on a fresh start, because after recreation the framework restores it.
 * The static language getter reads the default shared preferences through the context provider, so
 * it works without an instance.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.fragments.SettingsPreferenceFragment;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

/**
 * The app's settings screen: shows the {@link SettingsPreferenceFragment} and the progress of what it does.
 */
public class SettingsActivity extends AtBatAppCompactActivity implements SettingsPreferenceFragment.SettingsListener {

    private static final String DEFAULT_MLB_TV_LANGUAGE = "en";
    /**
     * Upper bound used when the override has no OSmax; it is far above any SDK level, so such an
     * override has no upper limit.
     */
    private static final int OS_MAX_FALLBACK = 100000;

    /**
     * Dialogs keyed by ID; each one stays here until dismissProcessDialog or onDestroy removes it.
     */
    private final SparseArray<ProgressDialog> processDialogs = new SparseArray<>();

    /**
     * @return the language MLB.TV is shown in, "en" unless the user chose another one
     */
    public static String getMlbTvLanguagePreference() {
        return PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext())
                .getString(ContextProvider.getContext().getString(R.string.pref_key_mlb_tv), DEFAULT_MLB_TV_LANGUAGE);
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only on first creation; after a configuration change the restored fragment would
        // otherwise be added a second time.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsPreferenceFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses every dialog still held, so none stays attached to a destroyed activity.
        for (int i = 0; i < processDialogs.size(); i++) {
            processDialogs.valueAt(i).dismiss();
        }
        processDialogs.clear();
        super.onDestroy();
    }

    /**
     * Shows that the process (e.g. a login) is running.
     */
    @Override
    public void showProcessDialog(int dialogId) {
        // A repeated ID reuses its dialog and simply shows it again.
        ProgressDialog dialog = processDialogs.get(dialogId);
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.dialog_authenticating_text));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            processDialogs.put(dialogId, dialog);
        }
        dialog.show();
    }

    @Override
    public void dismissProcessDialog(int dialogId) {
        ProgressDialog dialog = processDialogs.get(dialogId);
        if (dialog != null) {
            dialog.dismiss();
            // Removed after dismissal, so the next show for this ID builds a new dialog.
            processDialogs.remove(dialogId);
        }
    }

    /**
     * @return the label the extras' audio playback override gives the audio feed of the label, on the Android
     * versions it applies to; the label itself otherwise
     */
    @Override
    public String checkAudioLabelOverride(String currentValue) {
        EZJSONObject override = ExtrasHelper.getCachedAudioPlaybackOverride(this);
        if (override == null) {
            return currentValue;
        }
        // The defaults -1 and OS_MAX_FALLBACK let a missing bound match any SDK level; for
        // example, with OSmin 21, no OSmax, SDK 23 and originalLabel equal to currentValue, the
        // result is label.
        int osMin = override.optInt("OSmin", -1);
        int osMax = override.optInt("OSmax", OS_MAX_FALLBACK);
        String label = override.optString("label", null);
        String originalLabel = override.optString("originalLabel", null);
        // Both labels must be present, and the original must equal currentValue exactly, case
        // included.
        if (Build.VERSION.SDK_INT >= osMin && Build.VERSION.SDK_INT <= osMax
                && label != null && originalLabel != null && originalLabel.equals(currentValue)) {
            return label;
        }
        return currentValue;
    }
}
