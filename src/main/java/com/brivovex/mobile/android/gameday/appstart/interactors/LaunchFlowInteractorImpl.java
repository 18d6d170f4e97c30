/*
 * Drives the launch through the app start state machine. startLaunchFlow sends START, then loads
 * the configuration and looks up a sponsor on an IO thread. Back on the main thread it either
 * shows the sponsor and waits for its delay, or finishes at once. finishLaunchFlow sends LOADED
 * with a strategy that turns the new state into screens for the listener; SCREEN_SHOWN is sent and
 * the version stored only if screens were opened. stopLaunchFlow cancels the load and any pending
 * finish, sends STOP and clears the listener; every later step checks for a null listener and
 * returns.
 */
package com.brivovex.mobile.android.gameday.appstart.interactors;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calvetra.baseball.core.statemachine.Strategy;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.EulaActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionOnboardingActivity;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartState;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateEula;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOn;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOnboarding;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStatePaywall;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs the app start behind the splash screen: loads the extras and the override strings, shows the sponsor image
 * the extras name for its time, then moves the {@link AppStartStateContext} on and opens the screens its state asks
 * for, the main screen at the bottom. Once they are open, the app version is stored: the first start is over.
 */
public class LaunchFlowInteractorImpl implements LaunchFlowInteractor {
    private static final String TAG = LaunchFlowInteractorImpl.class.getSimpleName();

    public static final String EXTRA_ACTION_BAR_TITLE = "actionBar_title";

    private final Activity activity;
    private final OverrideStrings overrideStrings;
    private final FeatureManager featureManager;
    private final PreferencesWrapper preferencesWrapper;
    private final AppStartStateContext statesContext;
    private final ConfigManager configManager;
    /**
     * The handler is bound to the main looper, so the delayed finish runs on the main thread,
     * where the listener expects its calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LaunchFlowListener listener;
    private Subscription loadSubscription;

    /**
     * A single Runnable is kept in a field so stopLaunchFlow can remove exactly the callback that
     * was posted.
     */
    private final Runnable finishLaunchFlow = new Runnable() {
        @Override
        public void run() {
            finishLaunchFlow();
        }
    };

    public LaunchFlowInteractorImpl(Activity activity, OverrideStrings overrideStrings, FeatureManager featureManager,
                                    PreferencesWrapper preferencesWrapper, AppStartStateContext statesContext,
                                    ConfigManager configManager) {
        this.activity = activity;
        this.overrideStrings = overrideStrings;
        this.featureManager = featureManager;
        this.preferencesWrapper = preferencesWrapper;
        this.statesContext = statesContext;
        this.configManager = configManager;
    }

    @Override
    public void startLaunchFlow(LaunchFlowListener listener) {
        this.listener = listener;
        // The listener is stored before this check. If START is refused, nothing new is loaded,
        // but callbacks of the flow already running now go to this listener.
        if (!statesContext.handleMessage(new AppStartMessage(AppStartMessage.START))) {
            LogHelper.d(TAG, "launch flow already running");
            return;
        }

        // fromCallable runs the two loads on the io scheduler, and observeOn hands the sponsor, or
        // null when none is enabled, to the main thread.
        loadSubscription = Observable.fromCallable(new Callable<SplashScreenSponsorModel>() {
            @Override
            public SplashScreenSponsorModel call() {
                loadConfiguration();
                return getEnabledSponsor();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SplashScreenSponsorModel>() {
                    @Override
                    public void call(SplashScreenSponsorModel sponsor) {
                        onConfigurationLoaded(sponsor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogHelper.e(TAG, "launch flow failed to load", throwable);
                        // A failure in loading or in the sponsor lookup still finishes the flow,
                        // just without a sponsor image.
                        onConfigurationLoaded(null);
                    }
                });
    }

    @Override
    public void stopLaunchFlow() {
        if (loadSubscription != null) {
            // Unsubscribing stops delivery, so onConfigurationLoaded is not called for a load that
            // is still running.
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        handler.removeCallbacks(finishLaunchFlow);
        // In the shown states that handle it, STOP leads to AppStartStateOff.
        statesContext.handleMessage(new AppStartMessage(AppStartMessage.STOP));
        // The listener is cleared last, so any callback already queued finds it null and returns.
        listener = null;
    }

    /**
     * Loads the extras (the cached copy if it is still fresh) and the server's override strings. Each may fail: the
     * app then goes on with what it has.
     */
    void loadConfiguration() {
        // The two loads sit in separate try blocks, so a failed extras load does not skip the
        // override strings. This runs on the IO thread.
        try {
            configManager.refreshExtras(null, false, false);
        } catch (Exception e) {
            LogHelper.e(TAG, "unable to load the extras", e);
        }
        try {
            configManager.refresh();
        } catch (Exception e) {
            LogHelper.e(TAG, "unable to load the override strings", e);
        }
    }

    SplashScreenSponsorModel getEnabledSponsor() {
        // The first enabled sponsor, in cached order, wins. If none is enabled the result is null
        // and the flow finishes without waiting.
        for (SplashScreenSponsorModel sponsor : ExtrasHelper.getCachedSplashScreenSponsors(activity)) {
            if (sponsor.isEnabled()) {
                return sponsor;
            }
        }
        return null;
    }

    void onConfigurationLoaded(SplashScreenSponsorModel sponsor) {
        loadSubscription = null;
        // The flow was stopped while loading, so nothing is shown.
        if (listener == null) {
            return;
        }
        if (sponsor != null) {
            listener.onSponsorImage(sponsor);
            // postDelayed takes milliseconds: a timeout of 3000 opens the screens 3 s after the
            // sponsor image is shown.
            handler.postDelayed(finishLaunchFlow, sponsor.getDelayTimeOut());
        } else {
            finishLaunchFlow();
        }
    }

    void finishLaunchFlow() {
        // The listener is captured in a final local so the strategy uses it even if stopLaunchFlow
        // clears the field.
        final LaunchFlowListener launchListener = listener;
        if (launchListener == null) {
            return;
        }

        // The strategy runs on the state that LOADED leads to. If that state opens no screens, the
        // strategy returns false, and neither SCREEN_SHOWN nor the version is recorded.
        boolean shown = statesContext.handleMessage(new AppStartMessage(AppStartMessage.LOADED, new Strategy<AppStartState>() {
            @Override
            public boolean executeStrategy(AppStartState state) {
                Intent[] intents = getLaunchIntents(state);
                if (intents == null) {
                    return false;
                }
                launchListener.onLaunchScreens(intents);
                return true;
            }
        }));

        if (shown) {
            statesContext.handleMessage(new AppStartMessage(AppStartMessage.SCREEN_SHOWN));
            // Storing the version means the loading state will not pick the terms of use again on
            // the next start.
            preferencesWrapper.setStoredAppVersion(GamedayApplication.getInstance().getVersionName());
        }
    }

    private Intent getOnboardingIntent() {
        Intent onboarding = new Intent(activity, TransitionOnboardingActivity.class);
        onboarding.putExtra(EXTRA_ACTION_BAR_TITLE, overrideStrings.getString(R.string.onboarding_favorite_teams_title));
        return onboarding;
    }

    /**
     * @return the screens to open for the given state, the main screen first, or null if the state opens none
     */
    Intent[] getLaunchIntents(AppStartState state) {
        // The main screen is first in every array, so it sits at the bottom of the stack and the
        // last intent is shown on top.
        Intent home = GamedayApplication.getInstance().getHomeActivityIntent(activity);

        if (state instanceof AppStartStateEula) {
            Intent eula = new Intent(activity, EulaActivity.class);
            // On a first start with the onboarding unseen, the result is [home, onboarding, eula],
            // with the terms of use on top.
            if (((AppStartStateEula) state).opensOnboarding()) {
                return new Intent[]{home, getOnboardingIntent(), eula};
            }
            return new Intent[]{home, eula};
        } else if (state instanceof AppStartStateOnboarding) {
            return new Intent[]{home, getOnboardingIntent()};
        } else if (state instanceof AppStartStatePaywall) {
            // users who already have At Bat access have nothing to buy there
            if (!featureManager.isLiteUser()) {
                return new Intent[]{home};
            }
            return new Intent[]{home, new Intent(activity, PaywallActivity.class)};
        } else if (state instanceof AppStartStateOn) {
            return new Intent[]{home};
        }
        // Any other state, such as an off state, opens nothing and makes the strategy return
        // false.
        return null;
    }
}
