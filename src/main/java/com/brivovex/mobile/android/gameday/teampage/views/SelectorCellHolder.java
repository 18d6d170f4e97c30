/*
 * Drives one cell of the game selector and serves as its click listener. setGameView fills the
 * cell with a game, and setScheduleButtonView turns it into the schedule button by clearing game,
 * which onClick uses to pick the path. Clicking a game marks the cell selected, tells the selector
 * through gameSelected, then calls the selector's listener with the game and its index. Clicking
 * the schedule button only calls onScheduleClicked. The indicator color is kept from the team of
 * the most recent game shown.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import org.joda.time.DateTime;

/**
 * A cell of the team page's game selector: a game (its date, the opponent, and the result or start time), or
 * the button that opens the whole schedule.
 */
class SelectorCellHolder implements View.OnClickListener {
    private final TeamScoreboardGameSelector selector;
    private final View cellView;
    private final TextView dateView;
    private final TextView opponentView;
    private final TextView detailView;
    private final View indicatorView;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    private final PreferencesWrapper preferencesWrapper;
    /**
     * Null means the cell is the schedule button, or no game has been shown yet.
     */
    private LookupGameFlags game;
    /**
     * The game's place in the selector; -1 when the cell holds no game.
     */
    private int index = -1;
    /**
     * Stays black until a team with a color code is shown, and keeps the previous color when a
     * later team has none.
     */
    private int teamColor = Color.BLACK;

    SelectorCellHolder(TeamScoreboardGameSelector selector, View cellView, OverrideStrings overrideStrings,
                       TeamHelper teamHelper, PreferencesWrapper preferencesWrapper) {
        this.selector = selector;
        this.cellView = cellView;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
        this.preferencesWrapper = preferencesWrapper;
        dateView = (TextView) cellView.findViewById(R.id.selector_cell_date);
        opponentView = (TextView) cellView.findViewById(R.id.selector_cell_opponent);
        detailView = (TextView) cellView.findViewById(R.id.selector_cell_detail);
        indicatorView = cellView.findViewById(R.id.selector_cell_indicator);
        // Every click on the cell comes to onClick.
        cellView.setOnClickListener(this);
    }

    /**
     * Shows the game in the cell.
     *
     * @param team  the team whose page this is
     * @param index the place of the game in the selector
     */
    void setGameView(LookupGameFlags game, TeamModel team, int index) {
        this.game = game;
        this.index = index;
        if (!TextUtils.isEmpty(team._colorCode)) {
            teamColor = Color.parseColor(team._colorCode);
        }

        DateTime start = game.getStartDate();
        // Joda pattern: short weekday, then month/day without leading zeros; blank when the start
        // is unknown.
        dateView.setText(start != null ? start.toString("EEE M/d") : "");

        // A null team id counts as away, so the home team becomes the opponent.
        boolean isHome = team._teamId != null && team._teamId.equals(game.getHomeTeamId());
        String opponentId = isHome ? game.getAwayTeamId() : game.getHomeTeamId();
        // The helper's team code is preferred, and the feed's abbreviation fills in when it is
        // empty; the text is then upper-cased with "vs " for home and "@ " for away.
        String opponentCode = teamHelper.getTeamModelByTeamId(opponentId)._teamCode;
        if (TextUtils.isEmpty(opponentCode)) {
            opponentCode = isHome ? game.getAwayTeamAbbreviation() : game.getHomeTeamAbbreviation();
        }
        opponentView.setText((isHome ? "vs " : "@ ") + (opponentCode != null ? opponentCode.toUpperCase() : ""));

        detailView.setText(getDetail(game, isHome));
        cellView.setVisibility(View.VISIBLE);
        setGameUnselectedState();
    }

    private String getDetail(LookupGameFlags game, boolean isHome) {
        // Checks run in this order: postponed, finished, live, to be decided, then the start time;
        // the first match wins.
        if (game.isGamePostPoned()) {
            return overrideStrings.getString(R.string.postponed_label);
        }
        if (game.gameEnd()) {
            // With scores hidden, a finished game shows only the final label, no runs.
            if (preferencesWrapper.isHideScoreEnabled()) {
                return overrideStrings.getString(R.string.schedule_final_label);
            }
            // The runs read from this team's side: e.g. away, home runs "3", away runs "5", away
            // winner gives the winner label with "5-3". With neither side flagged the winner, the
            // tie label is used.
            String teamRuns = isHome ? game.getHomeTeamRuns() : game.getAwayTeamRuns();
            String opponentRuns = isHome ? game.getAwayTeamRuns() : game.getHomeTeamRuns();
            boolean won = isHome ? game.isHomeWinner() : game.isAwayWinner();
            boolean lost = isHome ? game.isAwayWinner() : game.isHomeWinner();
            String result = won ? overrideStrings.getString(R.string.winner_label)
                    : lost ? overrideStrings.getString(R.string.loser_label) : overrideStrings.getString(R.string.tied_label);
            return String.format("%s %s-%s", result, teamRuns, opponentRuns);
        }
        if (game.isGamePlayActive()) {
            return overrideStrings.getString(R.string.schedule_live_label);
        }
        DateTime start = game.getStartDate();
        if (game.isTbd() || start == null) {
            return overrideStrings.getString(R.string.tbd_label);
        }
        // A 12-hour start time with an AM/PM marker.
        return start.toString("h:mm a");
    }

    /**
     * Makes the cell the button that opens the team's schedule.
     */
    void setScheduleButtonView() {
        // Clearing game sends later clicks down the schedule path in onClick.
        game = null;
        index = -1;
        dateView.setText("");
        opponentView.setText(overrideStrings.getString(R.string.team_page_schedule));
        detailView.setText("");
        // The indicator stays hidden, since a click on this cell returns before
        // setGameSelectedState.
        indicatorView.setVisibility(View.INVISIBLE);
        cellView.setVisibility(View.VISIBLE);
    }

    void setGameSelectedState(int index) {
        this.index = index;
        indicatorView.setBackgroundColor(teamColor);
        indicatorView.setVisibility(View.VISIBLE);
        cellView.setSelected(true);
        selector.gameSelected(this);
    }

    void setGameUnselectedState() {
        indicatorView.setVisibility(View.INVISIBLE);
        cellView.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // The listener is read on each click, so one set later is still used. When it is null, a
        // game click still selects the cell.
        TeamScoreboardGameSelector.GameSelectorClickListener listener = selector.gameSelectorClickListener;
        if (game == null) {
            if (listener != null) {
                listener.onScheduleClicked();
            }
            return;
        }
        // The cell is marked selected and the selector told before the listener hears of the game.
        setGameSelectedState(index);
        if (listener != null) {
            listener.onGameSelected(game, index);
        }
    }
}
