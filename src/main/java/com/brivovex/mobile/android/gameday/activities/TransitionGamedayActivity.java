package com.brivovex.mobile.android.gameday.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.models.GamedayTab;
import com.brivovex.mobile.android.gameday.postseason.PostseasonGamedayActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

/**
 * Opens the gameday that suits the game set as the application's game from context and the
 * device: the postseason gameday for a postseason game when asked for, the responsive (web)
 * gameday where it is enabled, the tablet gameday on a tablet when asked for, else the gameday
 * with native tabs. The extras of the intent are passed on; a gameday tab is picked if none is
 * given. Finishes at once.
 */
public class TransitionGamedayActivity extends Activity {

    private static final String TAG = TransitionGamedayActivity.class.getSimpleName();

    /**
     * These keys are read by getGamedayActivity and also pass on, with every other extra, to the
     * gameday that is opened.
     */
    public static final String EXTRA_USE_POSTSEASON = "usePostSeason";
    public static final String EXTRA_USE_TABLET_GAMEDAY = "useTabletGameday";
    public static final String EXTRA_FROM_WIDGET = "isFromWidget";

    @Inject
    FeatureManager featureManager;

    @Inject
    PlatformChecker platformChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInjector.getInstance().getComponent().inject(this);

        BaseGameFlags game = GamedayApplication.getInstance().getGameFromContext();
        // With no game, nothing is started.
        if (game == null) {
            LogHelper.e(TAG, "No game to show the gameday of.");
            finish();
            return;
        }

        Intent intent = getIntent();
        Intent gamedayIntent = new Intent(this, getGamedayActivity(game, intent));
        // getExtras is null for an intent without extras. putExtras copies them all, the three
        // flags included.
        if (intent.getExtras() != null) {
            gamedayIntent.putExtras(intent.getExtras());
        }
        // A tab from the caller wins. Otherwise the last selected tab is used if it is still a
        // gameday tab, or else the default.
        if (!gamedayIntent.hasExtra(GamedayActivity.SHOW_GAME_ACTION)) {
            String lastTab = GamedayTab.getLastSelectedGameDayTab(this);
            gamedayIntent.putExtra(GamedayActivity.SHOW_GAME_ACTION,
                    GamedayTab.isGamedayTab(lastTab) ? lastTab : GamedayTab.DEFAULT_TAB);
        }
        startActivity(gamedayIntent);
        finish();
    }

    /**
     * The order sets precedence: a requested postseason gameday beats the responsive one, which
     * beats the tablet one. For example, with responsive enabled, a tablet asking for the tablet
     * gameday still gets ResponsiveGamedayActivity.
     */
    private Class<? extends Activity> getGamedayActivity(BaseGameFlags game, Intent intent) {
        if (intent.getBooleanExtra(EXTRA_USE_POSTSEASON, false) && game.isPostSeasonGame()) {
            return PostseasonGamedayActivity.class;
        }
        if (featureManager.isResponsiveGamedayEnabled()) {
            return ResponsiveGamedayActivity.class;
        }
        if (intent.getBooleanExtra(EXTRA_USE_TABLET_GAMEDAY, false) && platformChecker.isTablet()) {
            // Seven-inch tablets get the 600 layout and larger tablets the regular one.
            return platformChecker.isSevenInchTablet() ? TabletGameday600Activity.class : TabletGamedayActivity.class;
        }
        return GamedayActivity.class;
    }
}
