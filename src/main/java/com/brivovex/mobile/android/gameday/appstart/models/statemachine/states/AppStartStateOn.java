package com.brivovex.mobile.android.gameday.appstart.models.statemachine.states;

import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

/**
 * The app has started: the splash screen opens (or has opened) the main screen. A new splash screen starts over.
 */
public class AppStartStateOn extends AppStartState {

    public AppStartStateOn(AppStartStateContext context, PreferencesWrapper prefs) {
        super(context, prefs);
    }

    @Override
    protected AppStartState nextState(int message) {
        switch (message) {
            case AppStartMessage.START:
                return new AppStartStateLoading(context, prefs);

            case AppStartMessage.SCREEN_SHOWN:
                // Stays in this state, so a repeated SCREEN_SHOWN is still handled and has nothing
                // to mark seen.
                return this;

            // STOP is ignored here because the screens are already open.
            default:
                return null;
        }
    }
}
