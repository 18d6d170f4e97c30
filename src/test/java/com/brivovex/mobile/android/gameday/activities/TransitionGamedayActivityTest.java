/*
 * Checks which screen the gameday transition activity hands a game to. open builds the transition
 * activity with the builder's intent, runs only its create step, requires it to finish itself
 * there, and returns the intent it started, or null if it started none. The game comes from what
 * is set on the application, so that must be set before each open.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardXml;
import com.brivovex.mobile.android.gameday.models.GamedayTab;
import com.brivovex.mobile.android.gameday.postseason.PostseasonGamedayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gameday a game opens in: the postseason gameday for a postseason game when asked for, else the gameday with
 * native tabs, on the tab asked for or the tab the user saw last; nothing without a game.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionGamedayActivityTest {

    private static Intent open(TransitionGameDayIntentBuilder builder) {
        Activity transition = Robolectric.buildActivity(TransitionGamedayActivity.class, builder.build()).create().get();
        assertTrue(transition.isFinishing());
        return shadowOf(transition).getNextStartedActivity();
    }

    @Test
    public void theGameOpensInTheGamedayThatSuitsIt() throws Exception {
        // The current game is a final game given as scoreboard XML; every open in this test routes
        // this one game.
        GamedayApplication.getInstance().setGameFromContext(ScoreboardXml.flags(
                "<game gameday=\"2016_11_02_chnmlb_clemlb_1\" game_type=\"W\"><status status=\"Final\" ind=\"F\"/></game>"));
        TransitionGameDayIntentBuilder builder = new TransitionGameDayIntentBuilder(RuntimeEnvironment.getApplication());

        // Asking for the postseason screen from the widget sends the game to the postseason
        // gameday and keeps the widget flag on the intent.
        Intent postseason = open(builder.setUsePostSeason(true).setWidget(true));
        assertEquals(PostseasonGamedayActivity.class.getName(), postseason.getComponent().getClassName());
        assertTrue(postseason.getBooleanExtra(TransitionGamedayActivity.EXTRA_FROM_WIDGET, false));

        // Without the postseason request the game goes to the regular gameday, on the tab named by
        // the game action.
        Intent gameday = open(builder.setUsePostSeason(false).setGameActions("field"));
        assertEquals(GamedayActivity.class.getName(), gameday.getComponent().getClassName());
        assertEquals("field", gameday.getStringExtra(GamedayActivity.SHOW_GAME_ACTION));

        // With no tab asked for, the tab stored here as the last one seen is the one the gameday
        // opens on.
        GamedayTab.setLastSelectedGameDayTab(RuntimeEnvironment.getApplication(), "plays");
        assertEquals("plays", open(builder.setGameActions(null)).getStringExtra(GamedayActivity.SHOW_GAME_ACTION));
    }

    @Test
    public void withoutAGameNothingOpens() {
        GamedayApplication.getInstance().setGameFromContext(null);
        // With no game set, the transition finishes without starting anything, so the recorded
        // intent is null.
        assertNull(open(new TransitionGameDayIntentBuilder(RuntimeEnvironment.getApplication())));
    }
}
