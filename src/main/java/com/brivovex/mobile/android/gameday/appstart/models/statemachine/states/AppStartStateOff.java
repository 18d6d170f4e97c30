package com.brivovex.mobile.android.gameday.appstart.models.statemachine.states;

import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

/**
 * Nothing has started yet, or the splash screen went away before the flow was done.
 */
public class AppStartStateOff extends AppStartState {

    public AppStartStateOff(AppStartStateContext context, PreferencesWrapper prefs) {
        super(context, prefs);
    }

    @Override
    protected AppStartState nextState(int message) {
        // Only START leaves off. A LOADED that arrives late after a stop is ignored, so no screen
        // opens.
        if (message == AppStartMessage.START) {
            return new AppStartStateLoading(context, prefs);
        }
        return null;
    }
}
