/*
 * Drives the app-start state machine with AppStartMessage values. START takes it from Off to
 * Loading. LOADED picks EULA, onboarding, paywall or On from three preferences: stored app
 * version, onboarding seen and initial paywall seen. SCREEN_SHOWN or STOP then end that step.
 * handleMessage returns whether the message was handled. The Recorder strategy attached to LOADED
 * keeps the state it ran on, so a test can inspect the chosen state. Each test builds its own
 * preferences wrapper and a new context.
 */
package com.brivovex.mobile.android.gameday.appstart.models.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.calvetra.baseball.core.statemachine.Strategy;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.messages.AppStartMessage;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartState;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateEula;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateLoading;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOff;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOn;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOnboarding;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStatePaywall;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartStateContextTest {

    private PreferencesWrapper prefs;
    private AppStartStateContext context;

    /** Strategy that remembers the state it ran on. */
    private static class Recorder implements Strategy<AppStartState> {
        /**
         * Stays null until a LOADED message's strategy runs; messagesAStateDoesNotHandleAreIgnored
         * relies on that.
         */
        AppStartState state;

        @Override
        public boolean executeStrategy(AppStartState state) {
            this.state = state;
            // Returning true makes the LOADED message count as handled, since the strategy's
            // answer becomes the message's answer.
            return true;
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly over the application's default SharedPreferences rather than taken from
        // the Dagger component.
        prefs = new PreferencesWrapper(app, PreferenceManager.getDefaultSharedPreferences(app));
        context = new AppStartStateContext(prefs);
    }

    /**
     * Sends a message with no strategy and returns the handled flag.
     */
    private boolean send(int message) {
        return context.handleMessage(new AppStartMessage(message));
    }

    /** Sends LOADED and returns the state its strategy ran on. */
    private AppStartState load() {
        Recorder recorder = new Recorder();
        // The message must be handled, and the strategy must have run on the state after the
        // transition, not on Loading.
        assertTrue(context.handleMessage(new AppStartMessage(AppStartMessage.LOADED, recorder)));
        assertSame(context.getState(), recorder.state);
        return recorder.state;
    }

    @Test
    public void theFirstStartOpensTheTermsOverTheOnboardingOnce() {
        // A new context starts Off, and START is handled.
        assertTrue(context.getState() instanceof AppStartStateOff);
        assertTrue(send(AppStartMessage.START));
        assertTrue(context.getState() instanceof AppStartStateLoading);

        // With no stored app version, LOADED picks the EULA state, which also opens the
        // onboarding, still unmarked.
        AppStartState first = load();
        assertTrue(first instanceof AppStartStateEula);
        assertTrue(((AppStartStateEula) first).opensOnboarding());
        assertFalse(prefs.hasSeenFavoriteTeamOnboarding());

        // SCREEN_SHOWN from EULA moves to On and marks the onboarding as seen, but not the initial
        // paywall.
        assertTrue(send(AppStartMessage.SCREEN_SHOWN));
        assertTrue(context.getState() instanceof AppStartStateOn);
        assertTrue(prefs.hasSeenFavoriteTeamOnboarding());
        assertFalse(prefs.hasSeenInitialPaywall());

        // the terms come until an app version is stored; the onboarding is not opened twice
        send(AppStartMessage.START);
        // A second START still gives EULA because no version was stored, but now without the
        // onboarding.
        assertFalse(((AppStartStateEula) load()).opensOnboarding());
    }

    @Test
    public void anUnseenOnboardingOpensOnceAfterTheFirstStart() {
        // A stored version is enough to skip the EULA and reach the onboarding.
        prefs.setStoredAppVersion("1.0");
        send(AppStartMessage.START);

        assertTrue(load() instanceof AppStartStateOnboarding);
        assertTrue(send(AppStartMessage.SCREEN_SHOWN));
        assertTrue(context.getState() instanceof AppStartStateOn);
        assertTrue(prefs.hasSeenFavoriteTeamOnboarding());
    }

    @Test
    public void afterTheOnboardingTheInitialPaywallComesOnce() {
        prefs.setStoredAppVersion("1.0");
        prefs.setSeenFavoriteTeamOnboarding(true);
        send(AppStartMessage.START);

        // Version stored and onboarding seen leads to the paywall, and SCREEN_SHOWN marks it as
        // seen.
        assertTrue(load() instanceof AppStartStatePaywall);
        send(AppStartMessage.SCREEN_SHOWN);
        assertTrue(prefs.hasSeenInitialPaywall());

        // the next start goes straight to the main screen
        assertTrue(send(AppStartMessage.START));
        assertTrue(load() instanceof AppStartStateOn);
        assertTrue(send(AppStartMessage.SCREEN_SHOWN));
        assertTrue(context.getState() instanceof AppStartStateOn);
    }

    @Test
    public void stoppingBeforeTheScreenIsShownStartsOverWithoutMarkingItSeen() {
        send(AppStartMessage.START);
        assertTrue(load() instanceof AppStartStateEula);
        // STOP from EULA is handled and leaves the onboarding unmarked.
        assertTrue(send(AppStartMessage.STOP));
        assertFalse(prefs.hasSeenFavoriteTeamOnboarding());

        prefs.setStoredAppVersion("1.0");
        send(AppStartMessage.START);
        // STOP straight from Loading is also handled and returns to Off.
        assertTrue(send(AppStartMessage.STOP));
        assertTrue(context.getState() instanceof AppStartStateOff);

        send(AppStartMessage.START);
        assertTrue(load() instanceof AppStartStateOnboarding);
        assertTrue(send(AppStartMessage.STOP));
        assertTrue(context.getState() instanceof AppStartStateOff);
        // STOP from the onboarding state leaves its preference unset, so the next start offers it
        // again.
        assertFalse(prefs.hasSeenFavoriteTeamOnboarding());

        prefs.setSeenFavoriteTeamOnboarding(true);
        send(AppStartMessage.START);
        assertTrue(load() instanceof AppStartStatePaywall);
        send(AppStartMessage.STOP);
        assertFalse(prefs.hasSeenInitialPaywall());
    }

    @Test
    public void messagesAStateDoesNotHandleAreIgnored() {
        Recorder recorder = new Recorder();
        // In Off, LOADED, SCREEN_SHOWN and STOP are all unhandled, and the attached strategy never
        // runs.
        assertFalse(context.handleMessage(new AppStartMessage(AppStartMessage.LOADED, recorder)));
        assertFalse(send(AppStartMessage.SCREEN_SHOWN));
        assertFalse(send(AppStartMessage.STOP));
        assertTrue(context.getState() instanceof AppStartStateOff);
        assertNull(recorder.state);

        send(AppStartMessage.START);
        AppStartState loading = context.getState();
        // Loading ignores a repeated START and SCREEN_SHOWN and keeps the same state object.
        assertFalse(send(AppStartMessage.START));
        assertFalse(send(AppStartMessage.SCREEN_SHOWN));
        assertSame(loading, context.getState());

        prefs.setStoredAppVersion("1.0");
        prefs.setSeenFavoriteTeamOnboarding(true);
        prefs.setSeenInitialPaywall(true);
        // With all three preferences set, LOADED goes straight to On.
        load();
        // once on, the app stays on when the splash screen goes away
        assertFalse(send(AppStartMessage.STOP));
        assertFalse(send(AppStartMessage.LOADED));
        assertTrue(context.getState() instanceof AppStartStateOn);
    }

    @Test
    public void theStrategyAnswerIsTheMessageAnswer() {
        send(AppStartMessage.START);
        // A strategy that answers false.
        boolean handled = context.handleMessage(new AppStartMessage(AppStartMessage.LOADED, new Strategy<AppStartState>() {
            @Override
            public boolean executeStrategy(AppStartState state) {
                return false;
            }
        }));
        assertFalse(handled);
        // the state moved on all the same
        assertEquals(AppStartStateEula.class, context.getState().getClass());
    }
}
