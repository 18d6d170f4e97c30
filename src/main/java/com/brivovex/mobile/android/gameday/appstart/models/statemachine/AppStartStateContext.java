/*
 * Holds the current app-start state and forwards each message to it. It starts in the off state,
 * which is built with the given preferences and a reference back to this context, and a state can
 * swap in another through setState so that later messages go to the new state.
 */
package com.brivovex.mobile.android.gameday.appstart.models.statemachine;

import com.calvetra.baseball.core.statemachine.StateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartState;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOff;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

public class AppStartStateContext implements StateContext<AppStartMessage, AppStartState> {
    private AppStartState state;

    public AppStartStateContext(PreferencesWrapper prefs) {
        // Initial State
        setState(new AppStartStateOff(this, prefs));
    }

    public AppStartState getState() {
        return state;
    }

    /**
     * Returns whatever the current state reports for the message. The constructor sets a state, so
     * this does not dereference null unless setState is later given null.
     */
    public boolean handleMessage(AppStartMessage message) {
        return state.handleStateMessage(message);
    }

    public void setState(AppStartState state) {
        this.state = state;
    }
}
