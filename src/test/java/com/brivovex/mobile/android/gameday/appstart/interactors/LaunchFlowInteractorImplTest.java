/*
 * Checks which screen intents the launch flow interactor builds for each app-start state, and how
 * it behaves when run asynchronously. Setup takes the preferences wrapper from the Dagger
 * component and builds a new state context on it. The interactor and the test share that context,
 * so the test can read the state the flow reached. The first test calls getLaunchIntents directly
 * with each state. The second drives startLaunchFlow and stopLaunchFlow, then pumps the
 * Robolectric main looper until the listener receives intents. Both screens helpers reduce intents
 * and classes to fully qualified class names, so the expected and actual stacks compare with
 * assertEquals in order.
 */
package com.brivovex.mobile.android.gameday.appstart.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.activities.EulaActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionOnboardingActivity;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.AppStartStateContext;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateEula;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateLoading;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOff;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOn;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStateOnboarding;
import com.brivovex.mobile.android.gameday.appstart.models.statemachine.states.AppStartStatePaywall;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens the launch flow opens for each state of the app start, the main screen at the bottom, and a flow the
 * splash screen stops before it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowInteractorImplTest {

    /**
     * Application graph from the injector singleton, which supplies the preferences, override
     * strings, feature manager and config manager.
     */
    private ApplicationComponent component;
    private PreferencesWrapper prefs;
    /**
     * Shared with the interactor, so assertions on getState see the transitions the flow makes.
     */
    private AppStartStateContext context;
    /**
     * A plain Activity built but not created by Robolectric, used only as the activity argument of
     * the interactor.
     */
    private Activity splash;

    @Before
    public void setUp() {
        component = DaggerInjector.getInstance().getComponent();
        prefs = component.getPreferencesWrapper();
        // A new context per test starts in the Off state.
        context = new AppStartStateContext(prefs);
        splash = Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * Every collaborator comes from the component except the feature manager, so a test can pass
     * the real one or subscriber().
     */
    private LaunchFlowInteractorImpl interactor(FeatureManager featureManager) {
        return new LaunchFlowInteractorImpl(splash, component.getOverrideStrings(), featureManager, prefs, context,
                component.getConfigManager());
    }

    /** The feature manager of a user with At Bat access. */
    private FeatureManager subscriber() {
        // Only isLiteUser is overridden, to false; the rest is the real FeatureManager built from
        // the component's strings.
        return new FeatureManager(component.getOverrideStrings()) {
            @Override
            public boolean isLiteUser() {
                return false;
            }
        };
    }

    /**
     * Array order is kept, so a comparison also checks the stacking order, with the bottom screen
     * first.
     */
    private static List<String> screens(Intent[] intents) {
        List<String> screens = new ArrayList<String>();
        for (Intent intent : intents) {
            screens.add(intent.getComponent().getClassName());
        }
        return screens;
    }

    /**
     * Uses Class.getName, the same fully qualified form that Intent.getComponent().getClassName()
     * gives, so lists from the two overloads compare equal.
     */
    private static List<String> screens(Class<?>... classes) {
        List<String> screens = new ArrayList<String>();
        for (Class<?> screen : classes) {
            screens.add(screen.getName());
        }
        return screens;
    }

    @Test
    public void eachStateOpensItsScreensOverTheMainScreen() {
        LaunchFlowInteractorImpl flow = interactor(component.getFeatureManager());

        // With the favourite-team onboarding unseen, the EULA state gives three intents: the main
        // screen, the onboarding, and the EULA on top.
        Intent[] first = flow.getLaunchIntents(new AppStartStateEula(context, prefs));
        assertEquals(screens(ScoreboardActivity.class, TransitionOnboardingActivity.class, EulaActivity.class), screens(first));
        OverrideStrings strings = component.getOverrideStrings();
        // The onboarding intent at index 1 carries the action bar title, read from the override
        // strings resource.
        assertEquals(strings.getString(com.brivovex.mobile.android.gameday.R.string.onboarding_favorite_teams_title),
                first[1].getStringExtra(LaunchFlowInteractorImpl.EXTRA_ACTION_BAR_TITLE));
        // Once the preference marks the onboarding as seen, a new EULA state from the same
        // interactor builds only two intents.
        prefs.setSeenFavoriteTeamOnboarding(true);
        assertEquals(screens(ScoreboardActivity.class, EulaActivity.class),
                screens(flow.getLaunchIntents(new AppStartStateEula(context, prefs))));

        assertEquals(screens(ScoreboardActivity.class, TransitionOnboardingActivity.class),
                screens(flow.getLaunchIntents(new AppStartStateOnboarding(context, prefs))));
        assertEquals(screens(ScoreboardActivity.class, PaywallActivity.class),
                screens(flow.getLaunchIntents(new AppStartStatePaywall(context, prefs))));
        assertEquals(screens(ScoreboardActivity.class),
                screens(flow.getLaunchIntents(new AppStartStateOn(context, prefs))));
        // Loading and Off have no screens, and getLaunchIntents returns null for them rather than
        // an empty array.
        assertNull(flow.getLaunchIntents(new AppStartStateLoading(context, prefs)));
        assertNull(flow.getLaunchIntents(new AppStartStateOff(context, prefs)));

        // subscribers have nothing to buy on the initial paywall
        assertEquals(screens(ScoreboardActivity.class),
                screens(interactor(subscriber()).getLaunchIntents(new AppStartStatePaywall(context, prefs))));
    }

    @Test
    public void aFlowStoppedBeforeItIsDoneOpensNothing() throws Exception {
        // Receives every array delivered to onLaunchScreens; the last check requires at most the
        // first entry to exist.
        final List<Intent[]> opened = new ArrayList<Intent[]>();
        LaunchFlowInteractorImpl flow = interactor(component.getFeatureManager());
        LaunchFlowListener listener = new LaunchFlowListener() {
            @Override
            public void onSponsorImage(SplashScreenSponsorModel sponsor) {
            }

            @Override
            public void onLaunchScreens(Intent[] intents) {
                opened.add(intents);
            }
        };
        // Starting is synchronous as far as the state goes: the context moves from Off to Loading
        // before the call returns.
        flow.startLaunchFlow(listener);
        assertTrue(context.getState() instanceof AppStartStateLoading);
        // Stopping while loading puts the context back to Off before any result arrives.
        flow.stopLaunchFlow();
        assertTrue(context.getState() instanceof AppStartStateOff);
        // Runs the main looper 50 times with 10 ms sleeps, about half a second, so a pending load
        // has time to post its result; the listener must still have received nothing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(opened.isEmpty());

        // the flow that runs to its end opens the screens of its state
        flow.startLaunchFlow(listener);
        // Polls for up to 1000 rounds of 10 ms, about ten seconds, and leaves as soon as the
        // listener gets an array.
        for (int i = 0; i < 1000 && opened.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // With the preferences as the test left them, this is the first-start stack: main screen,
        // onboarding, EULA.
        assertEquals(screens(ScoreboardActivity.class, TransitionOnboardingActivity.class, EulaActivity.class),
                screens(opened.get(0)));
        // Delivering the screens also moved the state to On and recorded the onboarding as seen.
        assertTrue(context.getState() instanceof AppStartStateOn);
        assertTrue(prefs.hasSeenFavoriteTeamOnboarding());
    }
}
