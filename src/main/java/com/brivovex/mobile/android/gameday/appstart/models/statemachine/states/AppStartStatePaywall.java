package com.brivovex.mobile.android.gameday.appstart.models.statemachine.states;

import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

/**
 * The splash screen is to open the initial paywall over the main screen. Once it is open, it counts as seen.
 */
public class AppStartStatePaywall extends AppStartState {

    public AppStartStatePaywall(AppStartStateContext context, PreferencesWrapper prefs) {
        super(context, prefs);
    }

    @Override
    protected AppStartState nextState(int message) {
        switch (message) {
            case AppStartMessage.SCREEN_SHOWN:
                // Marked seen even when a user without lite access only got the main screen. A
                // STOP before this leaves it unseen.
                prefs.setSeenInitialPaywall(true);
                return new AppStartStateOn(context, prefs);

            case AppStartMessage.STOP:
                return new AppStartStateOff(context, prefs);

            default:
                return null;
        }
    }
}
