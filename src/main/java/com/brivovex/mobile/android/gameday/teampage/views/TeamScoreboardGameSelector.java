/*
 * Builds a row of four game cells and a schedule button, each wrapped in a SelectorCellHolder that
 * receives this selector and the injected helpers. updateScheduleData fills the cells in order
 * from a game list, then refreshes the schedule button. Selection works by list position:
 * setSelectedGame and setTabFromSwipe select a cell, and gameSelected puts every other cell into
 * its unselected state. The click listener is only stored here, for code outside this class to
 * read.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TeamScoreboardGameSelector extends LinearLayout {

    List<SelectorCellHolder> gameSelectors;

    SelectorCellHolder scheduleButton;

    GameSelectorClickListener gameSelectorClickListener;

    @Inject
    PreferencesWrapper preferencesWrapper;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    TeamHelper teamHelper;

    public TeamScoreboardGameSelector(Context context) {
        super(context);
    }

    public TeamScoreboardGameSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Injection has to happen before the holders are built, because each holder is given the
        // injected helpers.
        DaggerInjector.getInstance().getComponent().inject(this);

        LayoutInflater.from(context).inflate(2130903362, this);

        SelectorCellHolder gameSelector1 = new SelectorCellHolder(this, findViewById(R.id.calendarDateOne), overrideStrings, teamHelper, preferencesWrapper);
        SelectorCellHolder gameSelector2 = new SelectorCellHolder(this, findViewById(R.id.calendarDateTwo), overrideStrings, teamHelper, preferencesWrapper);
        SelectorCellHolder gameSelector3 = new SelectorCellHolder(this, findViewById(R.id.calendarDateThree), overrideStrings, teamHelper, preferencesWrapper);
        SelectorCellHolder gameSelector4 = new SelectorCellHolder(this, findViewById(R.id.calendarDateFour), overrideStrings, teamHelper, preferencesWrapper);

        // List order is the index used by setSelectedGame and updateScheduleData. Index 0 is the
        // calendarDateOne cell.
        gameSelectors = new ArrayList<>();

        gameSelectors.add(gameSelector1);
        gameSelectors.add(gameSelector2);
        gameSelectors.add(gameSelector3);
        gameSelectors.add(gameSelector4);

        scheduleButton = new SelectorCellHolder(this, findViewById(R.id.calendarScheduleButton), overrideStrings, teamHelper, preferencesWrapper);
    }

    public void gameSelected(SelectorCellHolder selectedHolder) {
        for(int gameIndex = 0; gameIndex < gameSelectors.size(); gameIndex++) {
            SelectorCellHolder holder = gameSelectors.get(gameIndex);

            // Compares by reference, so every cell except the selected one is reset, and null
            // entries are skipped.
            if(selectedHolder != holder && holder != null) {
                holder.setGameUnselectedState();
            }
        }
    }

    public void setGameSelectorClickListener(GameSelectorClickListener listener) {
        gameSelectorClickListener = listener;
    }

    public void setSelectedGame(int index) {
        // An out-of-range index is ignored. With four cells, an index of 4 or -1 does nothing.
        if(index >= 0 && index < gameSelectors.size()) {
            gameSelectors.get(index).setGameSelectedState(index);
        }
    }

    /**
     * Selects the game of a page the user swiped to.
     *
     * @param tab the game's place in the selector, counted from 1
     */
    public void setTabFromSwipe(int tab) {
        // Tab 1 maps to cell index 0, and tab 0 becomes -1, which setSelectedGame ignores.
        setSelectedGame(tab - 1);
    }

    public void updateScheduleData(List<LookupGameFlags> games, TeamModel team) {
        // Stops at the shorter of the two lists. With two games, the third and fourth cells keep
        // whatever they showed before.
        for(int gameIndex = 0; gameIndex < gameSelectors.size() && gameIndex < games.size(); gameIndex++) {
            LookupGameFlags theGame = games.get(gameIndex);
            SelectorCellHolder holder = gameSelectors.get(gameIndex);

            // populate the cell.
            holder.setGameView(theGame, team, gameIndex);
        }

        // populate the schedule button view.
        scheduleButton.setScheduleButtonView();
    }

    /**
     * Receives the chosen game together with its cell index, or a schedule-button tap.
     */
    public interface GameSelectorClickListener {

        void onGameSelected(LookupGameFlags lookupGameFlags, int index);

        void onScheduleClicked();

    }
}
