/*
 * Sets up the comScore and Adobe Mobile analytics libraries and drives them from application and
 * activity lifecycle callbacks. onApplicationCreate must run first. It starts comScore only when
 * the extras flag enables it and stores that outcome, which the pause and resume hooks read before
 * reporting foreground changes. Adobe lifecycle collection is paused and resumed either way.
 */
package com.brivovex.mobile.android.gameday.core.util;

import android.app.Activity;
import android.content.Context;

import com.adobe.mobile.Config;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.comscore.analytics.comScore;

public class AnalyticsManager {
    private final static String TAG = AnalyticsManager.class.getSimpleName();

    private Context applicationContext;
    private OverrideStrings overrideStrings;
    private boolean isComscoreEnabled;

    public AnalyticsManager(Context applicationContext, OverrideStrings overrideStrings) {
        this.applicationContext = applicationContext;
        this.overrideStrings = overrideStrings;
    }

    private void setupAdobe() {
        Config.setSmallIconResourceId(R.drawable.ic_notification_mlb_ic);
        Config.setLargeIconResourceId(R.drawable.ic_notification_primary_mlb_ic);
    }

    private boolean setupComscore() {
        if (ExtrasHelper.isComscoreEnabled(applicationContext)) {
            LogHelper.d(TAG, "Going to make call to comscore.");
            //setting up com.comscore analytics
            comScore.setAppContext(applicationContext);
            comScore.setCustomerC2(overrideStrings.getString(R.string.comsore_c2));
            comScore.setPublisherSecret(overrideStrings.getString(R.string.comscore_publisher_secret));

            // Started only after the app context and both configured strings have been set.
            comScore.start();

            return true;
        } else {
            LogHelper.d(TAG, "Comscore disabled.");
            return false;
        }
    }

    public void onActivityCreate() {
        //initializing com.adobe.mobile lib
        Config.setContext(applicationContext);
    }

    public void onActivityPause() {
        if (isComscoreEnabled) {
            comScore.onExitForeground();
        }
        Config.pauseCollectingLifecycleData();
    }

    public void onActivityResume(Activity activity) {
        if (isComscoreEnabled) {
            comScore.onEnterForeground();
        }
        // Adobe lifecycle collection resumes on every activity resume, with the parameter map
        // taken from the tracker.
        Config.collectLifecycleData(activity, AdobeTracker.getParamMap());
    }

    public void onApplicationCreate() {
        // The stored result gates every later comScore call. Until this runs the flag stays false,
        // so pause and resume skip comScore.
        this.isComscoreEnabled = setupComscore();
        setupAdobe();
    }
}
