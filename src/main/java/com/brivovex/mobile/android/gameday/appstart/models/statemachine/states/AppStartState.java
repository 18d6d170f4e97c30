package com.brivovex.mobile.android.gameday.appstart.models.statemachine.states;

import com.calvetra.baseball.core.statemachine.State;
import com.calvetra.baseball.core.statemachine.Strategy;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * A state of the app start. A message this state handles moves the context to the state it leads to, then runs the
 * message's strategy on that state; any other message is ignored.
 */
public abstract class AppStartState implements State<AppStartMessage> {
    private static final String TAG = AppStartState.class.getSimpleName();

    protected final AppStartStateContext context;
    protected final PreferencesWrapper prefs;

    protected AppStartState(AppStartStateContext context, PreferencesWrapper prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /**
     * @param message one of the {@link AppStartMessage} codes
     * @return the state the message leads to, or null if this state does not handle it
     */
    protected abstract AppStartState nextState(int message);

    @Override
    public boolean handleStateMessage(AppStartMessage message) {
        AppStartState next = nextState(message.getMessage());
        if (next == null) {
            LogHelper.d(TAG, getClass().getSimpleName() + " ignores message " + message.getMessage());
            return false;
        }

        LogHelper.d(TAG, getClass().getSimpleName() + " -> " + next.getClass().getSimpleName());
        // The context moves before the strategy runs, so the strategy sees the new state. A
        // strategy that answers false does not undo the move.
        context.setState(next);

        Strategy<AppStartState> strategy = message.getStrategy();
        // With no strategy the message counts as handled. Otherwise the strategy's answer is the
        // result, for example false when the new state opens no screens.
        return strategy == null || strategy.executeStrategy(next);
    }
}
