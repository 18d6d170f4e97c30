package com.brivovex.mobile.android.gameday.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.service.LazyLoaderService;
import com.brivovex.mobile.android.gameday.service.LocalBinder;
import com.brivovex.mobile.android.gameday.util.AnnouncementHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import javax.inject.Inject;

/**
 * Base of the app's screens: receives the app-wide services from the Dagger graph, reports the screen's life cycle
 * to analytics, shows the pending announcement aimed at the screen when it resumes and keeps a connection to the
 * running {@link LazyLoaderService}.
 */
public abstract class BaseDeviceActivity extends AppCompatActivity {

    @Inject
    public OverrideStrings overrideStrings;
    @Inject
    public PlatformChecker platformChecker;
    @Inject
    public FeatureManager featureManager;
    @Inject
    public TeamHelper teamHelper;
    @Inject
    public AnalyticsManager analyticsManager;
    @Inject
    public PreferencesWrapper preferencesWrapper;
    @Inject
    public AnnouncementHelper announcementHelper;

    private LazyLoaderService lazyLoaderService;
    private boolean lazyLoaderBound;
    private boolean destroyed;

    private final ServiceConnection lazyLoaderConnection = new ServiceConnection() {
        @Override
        @SuppressWarnings("unchecked")
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the service hands back a LocalBinder, which is the case only for a service
            // in this process.
            lazyLoaderService = ((LocalBinder<LazyLoaderService>) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            lazyLoaderService = null;
        }
    };

    /**
     * Injects the screen's members (and those of this class) from the Dagger graph. Called before the screen is
     * created.
     */
    public abstract void injectDaggerMembers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so fragments that super.onCreate restores can
        // already use the injected members.
        injectDaggerMembers();
        super.onCreate(savedInstanceState);
        // The null checks let a screen run whose injection left these members unset.
        if (analyticsManager != null) {
            analyticsManager.onActivityCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // creates the service if it does not run yet: its alarms then load the lazy data
        lazyLoaderBound = bindService(new Intent(this, LazyLoaderService.class), lazyLoaderConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (analyticsManager != null) {
            analyticsManager.onActivityResume(this);
        }
        if (announcementHelper != null) {
            // Runs on every resume. The helper decides whether an announcement is pending for this
            // screen.
            announcementHelper.showAnnouncement(this, platformChecker);
        }
    }

    @Override
    protected void onPause() {
        if (analyticsManager != null) {
            analyticsManager.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // bindService returns false when no binding was made. Unbinding then would throw, hence
        // the flag.
        if (lazyLoaderBound) {
            unbindService(lazyLoaderConnection);
            lazyLoaderBound = false;
        }
        // Cleared here because onServiceDisconnected is not called for an ordinary unbind.
        lazyLoaderService = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Backs isDestroyedCompat below API 17, where Activity.isDestroyed does not exist.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * @return the running lazy loader service while the screen is started, or null when it is not connected
     */
    public LazyLoaderService getLazyLoaderService() {
        return lazyLoaderService;
    }

    /**
     * {@link #isDestroyed()} for every platform level.
     */
    public boolean isDestroyedCompat() {
        // Activity.isDestroyed was added in API 17 (JELLY_BEAN_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return destroyed;
    }

    /**
     * Records whether the user is done with the onboarding screens (favorite teams, notifications).
     */
    public void setOnBoardingFlow(boolean onBoardingFlowSeen) {
        preferencesWrapper.setSeenFavoriteTeamOnboarding(onBoardingFlowSeen);
    }
}
