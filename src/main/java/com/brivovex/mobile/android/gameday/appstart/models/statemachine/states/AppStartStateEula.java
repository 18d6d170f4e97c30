package com.brivovex.mobile.android.gameday.appstart.models.statemachine.states;

import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

/**
 * The app's first start (no app version stored yet): the splash screen is to open the terms of use on top, over the
 * favorite team onboarding if it has not been seen, over the main screen. Once open, the onboarding counts as seen.
 */
public class AppStartStateEula extends AppStartState {

    private final boolean withOnboarding;

    public AppStartStateEula(AppStartStateContext context, PreferencesWrapper prefs) {
        super(context, prefs);
        // Read once at creation, so the screens opened and the flag set on SCREEN_SHOWN agree even
        // if the stored flag changes in between.
        withOnboarding = !prefs.hasSeenFavoriteTeamOnboarding();
    }

    /**
     * @return true if the favorite team onboarding opens under the terms of use
     */
    public boolean opensOnboarding() {
        return withOnboarding;
    }

    @Override
    protected AppStartState nextState(int message) {
        switch (message) {
            case AppStartMessage.SCREEN_SHOWN:
                // Marked seen only when the onboarding actually opened under the terms of use.
                if (withOnboarding) {
                    prefs.setSeenFavoriteTeamOnboarding(true);
                }
                return new AppStartStateOn(context, prefs);

            case AppStartMessage.STOP:
                return new AppStartStateOff(context, prefs);

            default:
                return null;
        }
    }
}
