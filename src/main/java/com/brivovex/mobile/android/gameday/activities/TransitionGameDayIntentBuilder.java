package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens the gameday of the game set as the application's game from
 * context, through {@link TransitionGamedayActivity}.
 */
public class TransitionGameDayIntentBuilder {

    private final Context context;
    private boolean usePostSeason;
    private boolean useTabletGameday;
    private boolean widget;
    private String gameActions;

    /**
     * All flags default to false and no tab is set, so build() works with no setter called.
     */
    public TransitionGameDayIntentBuilder(Context context) {
        this.context = context;
    }

    /**
     * @param usePostSeason whether a postseason game opens in the postseason gameday
     */
    public TransitionGameDayIntentBuilder setUsePostSeason(boolean usePostSeason) {
        this.usePostSeason = usePostSeason;
        return this;
    }

    /**
     * @param useTabletGameday whether a tablet opens the tablet gameday
     */
    public TransitionGameDayIntentBuilder setUseTabletGameday(boolean useTabletGameday) {
        this.useTabletGameday = useTabletGameday;
        return this;
    }

    /**
     * @param widget whether the gameday is opened from a widget
     */
    public TransitionGameDayIntentBuilder setWidget(boolean widget) {
        this.widget = widget;
        return this;
    }

    /**
     * @param gameActions the gameday tab to show first (see GamedayTab)
     */
    public TransitionGameDayIntentBuilder setGameActions(String gameActions) {
        this.gameActions = gameActions;
        return this;
    }

    /**
     * The game itself is not put in the intent: it must already be the application's game from
     * context when TransitionGamedayActivity starts.
     */
    public Intent build() {
        Intent intent = new Intent(context, TransitionGamedayActivity.class);
        // The three flags are always written, so the receiver reads an explicit false rather than
        // a missing extra.
        intent.putExtra(TransitionGamedayActivity.EXTRA_USE_POSTSEASON, usePostSeason);
        intent.putExtra(TransitionGamedayActivity.EXTRA_USE_TABLET_GAMEDAY, useTabletGameday);
        intent.putExtra(TransitionGamedayActivity.EXTRA_FROM_WIDGET, widget);
        // When no tab is set, the extra is left out, so TransitionGamedayActivity picks the last
        // selected or the default tab.
        if (gameActions != null) {
            intent.putExtra(GamedayActivity.SHOW_GAME_ACTION, gameActions);
        }
        return intent;
    }
}
