/*
 * Decides from the audio feature check whether to open the audio screen or the paywall, showing a
 * loading text meanwhile. A known result is acted on at once in onCreate; an expired one first
 * refetches the user's features, and the response callback checks again or, on failure, treats the
 * user as lacking the feature. proceed starts the next screen and finishes this one, so this
 * screen does not stay in the back stack.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;

import javax.inject.Inject;

/**
 * The way into game audio: users with the audio feature go on to the audio screen, the others to the paywall.
 * Expired features are fetched again first.
 */
public class TransitionAudioActivity extends AppCompatActivity {

    private static final String TAG = TransitionAudioActivity.class.getSimpleName();

    @Inject
    FeatureManager featureManager;
    @Inject
    OverrideStrings overrideStrings;

    /**
     * Kept only so onDestroy can cancel a refetch still running.
     */
    private AsyncTask<?, ?, ?> featuresTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInjector.getInstance().getComponent().inject(this);
        setContentView(R.layout.activity_hls_loading);
        ((TextView) findViewById(R.id.text)).setText(overrideStrings.getString(R.string.audio_checking_access));

        int audioAccess = featureManager.hasFeature(FeatureManager.FEATURE_AUDIO);
        // Only an expired feature triggers a refetch; every other result goes straight to proceed.
        if (audioAccess == FeatureManager.FEATURECHECK_FEATUREEXPIRED) {
            featuresTask = featureManager.getIdentityFeatures(featuresResponse);
        } else {
            proceed(audioAccess);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (featuresTask != null) {
            featuresTask.cancel(true);
        }
    }

    void proceed(int audioAccess) {
        // Only FEATURECHECK_HASFEATURE opens audio; any other value, such as a no-feature or
        // still-expired result, opens the paywall.
        if (audioAccess == FeatureManager.FEATURECHECK_HASFEATURE) {
            startActivity(new Intent(this, AudioActivity.class));
        } else {
            startActivity(PaywallActivity.newIntent(this, PaywallActivity.PaywallErrorCode.NO_FEATURE, null, null, false));
        }
        finish();
    }

    private final OnResponse featuresResponse = new OnResponse() {
        @Override
        public void success(Object o, Map<?, ?> params) {
            // The check is run again on the refreshed features; if it is still expired, proceed
            // sends the user to the paywall.
            proceed(featureManager.hasFeature(FeatureManager.FEATURE_AUDIO));
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            LogHelper.e(TAG, "unable to fetch the user's features", e);
            // A failed fetch is treated as lacking the feature, so the user reaches the paywall
            // instead of waiting.
            proceed(FeatureManager.FEATURECHECK_NOFEATURE);
        }
    };
}
