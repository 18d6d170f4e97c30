package com.brivovex.mobile.android.gameday.appstart.models.statemachine.states;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

/**
 * The splash screen is loading the configuration. Once loaded, the stored flags say where the app goes: the terms of
 * use on the first start (no app version stored yet), else the favorite team onboarding if it has not been seen, else
 * the initial paywall if it has not been seen, else the main screen.
 */
public class AppStartStateLoading extends AppStartState {

    public AppStartStateLoading(AppStartStateContext context, PreferencesWrapper prefs) {
        super(context, prefs);
    }

    @Override
    protected AppStartState nextState(int message) {
        switch (message) {
            case AppStartMessage.LOADED:
                // An empty or missing stored version means the first start. The order of the
                // checks is the priority: terms of use, then onboarding, then paywall, then main
                // screen.
                if (TextUtils.isEmpty(prefs.getStoredAppVersion())) {
                    return new AppStartStateEula(context, prefs);
                } else if (!prefs.hasSeenFavoriteTeamOnboarding()) {
                    return new AppStartStateOnboarding(context, prefs);
                } else if (!prefs.hasSeenInitialPaywall()) {
                    return new AppStartStatePaywall(context, prefs);
                }
                return new AppStartStateOn(context, prefs);

            // Stopping during the load goes back to off, so a new splash screen can start again.
            case AppStartMessage.STOP:
                return new AppStartStateOff(context, prefs);

            default:
                return null;
        }
    }
}
