/*
 * Chains two refreshes and then opens the favorite team onboarding. onResume sets the running flag
 * and asks the config manager to refresh the extras. Success or failure of that refresh leads to
 * onExtrasRefreshed, which starts the features fetch. That fetch's callback leads to
 * onFeaturesRefreshed, which opens the onboarding and finishes. The running flag and featuresTask
 * are shared by these steps. onPause clears the flag and cancels the fetch, so a late callback
 * does nothing, and the next onResume starts the chain again from the extras.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.appstart.interactors.LaunchFlowInteractorImpl;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListActivity;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

import javax.inject.Inject;

/**
 * Opened by the launch flow ahead of the favorite team onboarding: refreshes the extras (they say which onboarding
 * steps the app offers) and the user's features, then opens the onboarding. Either refresh may fail; the onboarding
 * opens all the same.
 */
public class TransitionOnboardingActivity extends FragmentActivity {
    private static final String TAG = TransitionOnboardingActivity.class.getSimpleName();

    @Inject
    FeatureManager featureManager;
    @Inject
    ConfigManager configManager;

    /**
     * Kept only so onPause can cancel the features fetch; cleared once the fetch has answered or
     * been cancelled.
     */
    private AsyncTask<?, ?, ?> featuresTask;
    /**
     * True from onResume until onPause or until the onboarding opens; every step checks it, so a
     * callback arriving while paused or after the onboarding opened starts nothing.
     */
    private boolean running;

    private final OnResponse extrasResponse = new OnResponse() {
        @Override
        public void success(Object o, Map<?, ?> params) {
            onExtrasRefreshed();
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            LogHelper.e(TAG, "unable to refresh the extras", e);
            // A failed refresh still moves the chain on, so the onboarding opens with whatever
            // extras are already held.
            onExtrasRefreshed();
        }
    };

    private final OnResponse featuresResponse = new OnResponse() {
        @Override
        public void success(Object o, Map<?, ?> params) {
            onFeaturesRefreshed();
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            LogHelper.e(TAG, "unable to refresh the user's features", e);
            onFeaturesRefreshed();
        }
    };

    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so configManager and featureManager are set before onResume uses
        // them.
        injectDaggerMembers();
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transition_onboarding);
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        try {
            configManager.refreshExtras(extrasResponse, true, true);
        } catch (Exception e) {
            LogHelper.e(TAG, "unable to refresh the extras", e);
            onExtrasRefreshed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        if (featuresTask != null) {
            // Cancelling also stops its callback from mattering, since running is already false;
            // the next onResume runs both refreshes again.
            featuresTask.cancel(true);
            featuresTask = null;
        }
    }

    void onExtrasRefreshed() {
        // Posted to the UI thread so running and featuresTask are only read and written there, as
        // in onResume and onPause.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    featuresTask = featureManager.getIdentityFeatures(featuresResponse);
                }
            }
        });
    }

    void onFeaturesRefreshed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    // Cleared before opening, so a second callback for the same fetch cannot open
                    // the onboarding twice.
                    running = false;
                    featuresTask = null;
                    openOnboarding();
                }
            }
        });
    }

    private void openOnboarding() {
        // The action bar title is handed over from the launch flow's intent; it is null when that
        // extra is absent.
        String title = getIntent().getStringExtra(LaunchFlowInteractorImpl.EXTRA_ACTION_BAR_TITLE);
        Intent intent = FavoriteTeamListActivity.newIntent(this, title, true);
        startActivity(intent);
        // Finishing removes this screen, so going back from the onboarding does not return to it.
        finish();
    }
}
