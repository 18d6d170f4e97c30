package com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages;

import com.calvetra.baseball.core.statemachine.StateMessage;
import com.calvetra.baseball.core.statemachine.Strategy;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartState;

/**
 * A step of the app start, sent to the {@link com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext}.
 * Its strategy, if any, runs on the state the message leads to.
 */
public class AppStartMessage extends StateMessage<Strategy<AppStartState>> {

    /** The splash screen starts the launch flow. */
    public static final int START = 1;

    /** The configuration the first screen needs has been loaded. */
    public static final int LOADED = 2;

    /** The splash screen has opened the screens the flow asked for. */
    public static final int SCREEN_SHOWN = 3;

    /** The splash screen went away before the flow was done. */
    public static final int STOP = 4;

    /**
     * Without a strategy, a handled message only moves the state.
     */
    public AppStartMessage(int message) {
        this(message, null);
    }

    /**
     * The strategy receives the new state after the context has switched to it, and its answer
     * becomes the result of handling the message.
     */
    public AppStartMessage(int message, Strategy<AppStartState> strategy) {
        super(message, strategy);
    }
}
