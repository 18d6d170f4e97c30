/*
 * Shows a tablet screen with a games list fragment and a game views fragment, both taken from the
 * layout that getLayoutResource returns. The application's game from context drives it: onCreate
 * finishes at once without one, otherwise copies the game's date and id into the intent extras
 * before setContentView, which creates the layout's fragments. Picking a game in the list updates
 * that game and the views fragment. When the layout has no list, onPostCreate shows the game in
 * the views fragment on a fresh start; the views fragment reports purchases back through
 * onRefreshGamedayContent.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.fragments.GamedayListFragment;
import com.brivovex.mobile.android.gameday.fragments.GamedayViewsFragment;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;
import com.brivovex.mobile.android.gameday.util.DateUtil;

import org.joda.time.LocalDate;

/**
 * The gameday of a tablet: the day's games beside the views of the selected game. Opens on the
 * game set as the application's game from context.
 */
public class TabletGamedayActivity extends AdWrapperActivity implements GamedayViewsFragment.OnRefreshGamedayContentListener {

    /**
     * Null when the layout has no games list.
     */
    private GamedayListFragment gamesListFragment;
    private GamedayViewsFragment gameViewsFragment;

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * @return the layout of the screen: the games list may be left out
     */
    protected int getLayoutResource() {
        // Subclasses override this to use a layout without the games list.
        return R.layout.activity_tablet_gameday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseGameFlags game = GamedayApplication.getInstance().getGameFromContext();
        if (game == null) {
            // With no game to show, the screen closes before any layout is set.
            finish();
            return;
        }
        // the games list opens on the day of the game and selects it
        Intent intent = getIntent();
        LocalDate gameDate = DateUtil.extractDateFromGameId(game.getGameId());
        // Extras already present win; the date is only added when the game id yields one.
        if (gameDate != null && !intent.hasExtra("year")) {
            intent.putExtra("year", gameDate.getYear());
            intent.putExtra("month", gameDate.getMonthOfYear());
            intent.putExtra("day", gameDate.getDayOfMonth());
        }
        if (!intent.hasExtra("gamedayId")) {
            intent.putExtra("gamedayId", game.getGameId());
        }

        // Must follow the extras, since the fragments of the layout are created here.
        setContentView(getLayoutResource());

        FragmentManager fragmentManager = getSupportFragmentManager();
        gamesListFragment = (GamedayListFragment) fragmentManager.findFragmentById(R.id.tablet_gameday_games_list);
        gameViewsFragment = (GamedayViewsFragment) fragmentManager.findFragmentById(R.id.tablet_gameday_game_views);
        // The views fragment is expected in every layout, unlike the list.
        gameViewsFragment.setOnRefreshGamedayContentListener(this);

        if (gamesListFragment != null) {
            gamesListFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GamedayGameModel model = (GamedayGameModel) parent.getItemAtPosition(position);
                    // A null item is ignored, leaving the current game on screen.
                    if (model != null) {
                        // The game from context is updated before the game is displayed, so the
                        // two stay in step.
                        GamedayApplication.getInstance().setGameFromContext(model.getGameFlags());
                        gameViewsFragment.displayGame(model.getGameFlags());
                    }
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        BaseGameFlags game = GamedayApplication.getInstance().getGameFromContext();
        // Only on a fresh start without a list; on re-creation nothing is displayed here.
        if (gamesListFragment == null && game != null && savedInstanceState == null) {
            gameViewsFragment.displayGame(game);
        }
    }

    @Override
    public void onRefreshGamedayContent() {
        // what the user may see changed with a purchase: so may the banner
        updateBanner();
        // Rebuilds the menu as well, since its items may depend on what was bought.
        supportInvalidateOptionsMenu();
    }
}
