/*
 * Binds each game of a day to a row of the tablet gameday list. The setters hand in the games, the
 * day's calendar and, through performItemClick, the selected position and the followed teams. None
 * of them calls notifyDataSetChanged, so rows change only when the caller redraws or notifies the
 * list. getView reads all of this state for each row it fills: setTeam builds the team labels,
 * runs show once play has begun or during warmup, and getStatus picks the status text.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.GamedayUtility;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The games of a day for the tablet gameday's list: each row the teams, their runs and the
 * state of the game; the selected game is marked, as are teams the user follows.
 */
public class GamedayListAdapter extends BaseAdapter {

    /**
     * Means no row is selected. getItemPosition also returns it for a null or unknown id.
     */
    private static final int NO_SELECTION = -1;

    /**
     * Starts empty, so getCount is 0 before setGameData. setGameData stores the caller's list
     * reference, and later edits to that list show on the next redraw.
     */
    private List<GamedayGameModel> gameData = new ArrayList<>();
    private ScoreboardCalendar scoreboardCalendar;
    /**
     * Stays empty until a non-null set comes through performItemClick, so no team is marked at
     * first.
     */
    private Set<String> favoriteTeamIds = Collections.emptySet();
    /**
     * A position in gameData, not a game id. getItemPosition turns a game id into the position to
     * pass here.
     */
    private int selectedPosition = NO_SELECTION;

    public void setGameData(List<GamedayGameModel> gameData) {
        this.gameData = gameData;
    }

    /**
     * @param scoreboardCalendar the calendar of the day shown; team records are left out for days to come
     */
    public void setScoreboardCalendar(ScoreboardCalendar scoreboardCalendar) {
        // A null calendar means records are shown, because getView asks GamedayUtility only about
        // a calendar that is set.
        this.scoreboardCalendar = scoreboardCalendar;
    }

    /**
     * Marks the game at the position as the one shown.
     *
     * @param favoriteTeamIds the teams the user follows, marked in the rows
     */
    public void performItemClick(int position, Set<String> favoriteTeamIds) {
        // Stored without a range check. A value past the list, or -1, simply activates no row.
        selectedPosition = position;
        // A null set keeps the teams given before, so a click can change the selection alone.
        if (favoriteTeamIds != null) {
            this.favoriteTeamIds = favoriteTeamIds;
        }
    }

    /**
     * @return the position of the game, -1 if it is not in the list
     */
    public int getItemPosition(String gamedayId) {
        if (gamedayId == null) {
            return NO_SELECTION;
        }
        // Linear scan comparing ids without case, so "abc" finds a game whose id is "ABC". If an
        // id repeats, the first match wins.
        for (int i = 0; i < gameData.size(); i++) {
            if (gamedayId.equalsIgnoreCase(gameData.get(i).getGameFlags().getGameId())) {
                return i;
            }
        }
        return NO_SELECTION;
    }

    @Override
    public int getCount() {
        return gameData.size();
    }

    @Override
    public GamedayGameModel getItem(int position) {
        return gameData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a game when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated only when there is no view to reuse. A reused row keeps its old content
            // until the setters below overwrite every field.
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gameday_list_item, parent, false);
        }
        GameFlags flags = gameData.get(position).getGameFlags();
        // Records are hidden only when a calendar is set and GamedayUtility rules them out for its
        // date.
        boolean showRecords = scoreboardCalendar == null
                || !GamedayUtility.shouldNotShowTeamRecordsBasedOnDate(scoreboardCalendar.getCalendar());
        // Runs show once the game is past its pre-game state, and also in warmup. Otherwise the
        // run fields get null, so a reused row shows no old score.
        boolean showRuns = !flags.beforeGameProgress() || flags.isGameWarmup();

        setTeam((TextView) row.findViewById(R.id.gameday_list_away_team), flags.getAwayTeamAbbreviation(),
                flags.getAwayTeamWins(), flags.getAwayTeamLosses(), flags.getAwayTeamId(), showRecords);
        setTeam((TextView) row.findViewById(R.id.gameday_list_home_team), flags.getHomeTeamAbbreviation(),
                flags.getHomeTeamWins(), flags.getHomeTeamLosses(), flags.getHomeTeamId(), showRecords);
        ((TextView) row.findViewById(R.id.gameday_list_away_runs)).setText(showRuns ? flags.getAwayTeamRuns() : null);
        ((TextView) row.findViewById(R.id.gameday_list_home_runs)).setText(showRuns ? flags.getHomeTeamRuns() : null);
        ((TextView) row.findViewById(R.id.gameday_list_status)).setText(getStatus(parent.getResources(), flags));
        // Set on every row, so a reused row loses an earlier selection mark.
        row.setActivated(position == selectedPosition);
        return row;
    }

    private void setTeam(TextView view, String abbreviation, String wins, String losses, String teamId, boolean showRecord) {
        String label = abbreviation;
        // The record is added only when both wins and losses are non-empty. For example, "ABC",
        // "10", "5" gives "ABC (10-5)", while an empty losses value leaves just "ABC".
        if (showRecord && !TextUtils.isEmpty(wins) && !TextUtils.isEmpty(losses)) {
            label = abbreviation + " (" + wins + "-" + losses + ")";
        }
        view.setText(label);
        // The selected state marks a followed team. It is set every time, so a reused row drops an
        // old mark.
        view.setSelected(favoriteTeamIds.contains(teamId));
    }

    private static String getStatus(Resources resources, GameFlags flags) {
        // The checks run in order and the first that holds wins. A game flagged both ended and
        // postponed reads as final, and warmup is tested before beforeGameProgress so a warming-up
        // game does not show its start time.
        if (flags.gameEnd()) {
            return resources.getString(R.string.scoreboard_status_final);
        }
        if (flags.isGamePostPoned()) {
            return resources.getString(R.string.scoreboard_status_postponed);
        }
        if (flags.isGameSuspended()) {
            return resources.getString(R.string.scoreboard_status_suspended);
        }
        if (flags.isGameWarmup()) {
            return resources.getString(R.string.scoreboard_status_warmup);
        }
        if (flags.beforeGameProgress()) {
            // Before play, a game whose time is still to be decided shows that text. Otherwise it
            // shows the start time in the h:mm a z pattern, such as "7:05 PM EDT".
            return flags.isTbd() ? resources.getString(R.string.scoreboard_status_tbd) : flags.getDisplayStartTime("h:mm a z");
        }
        // In progress: the inning state and the inning, joined by one space.
        return flags.getInningState() + " " + flags.getInningString();
    }
}
