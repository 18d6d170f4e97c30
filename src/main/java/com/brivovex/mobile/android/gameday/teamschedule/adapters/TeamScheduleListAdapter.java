package com.brivovex.mobile.android.gameday.teamschedule.adapters;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.calendar.MonthGrid;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleFragment;
import com.brivovex.mobile.android.gameday.teamschedule.utils.TeamScheduleUtils;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The days of a team's schedule for a month, as the schedule lookup ("teamschedulelookup") gives them:
 * {"schedule": {"team_id": "147", "games": [row, ...]}}, a row for each game and for each day off the feed
 * lists. It lists them one a row, and lays them out by day for a {@link MonthGrid}.
 */
public class TeamScheduleListAdapter extends BaseAdapter implements MonthGrid.Source {
    private static final String TAG = TeamScheduleListAdapter.class.getSimpleName();

    private final Handler handler;
    private final OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    private final PreferencesWrapper preferencesWrapper;
    private final List<TeamScheduleModel> games = new ArrayList<>();
    private ScheduleFragment.TeamScheduleListener listener;

    public TeamScheduleListAdapter(Handler handler, OverrideStrings overrideStrings, TeamHelper teamHelper,
                                   PreferencesWrapper preferencesWrapper) {
        this.handler = handler;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
        this.preferencesWrapper = preferencesWrapper;
    }

    public void setListener(ScheduleFragment.TeamScheduleListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the days with those of the lookup's answer.
     */
    public void replaceData(EZJSONObject scheduleData) {
        // The feed's team id wins. The listener's current team is used only when the feed gives
        // none or an empty one. A numeric id reads as its digits, e.g. 147 gives "147".
        Object teamId = scheduleData.getFromPath("schedule.team_id");
        String selectedTeamId = teamId != null ? teamId.toString() : null;
        if (TextUtils.isEmpty(selectedTeamId) && listener != null && listener.getCurrentTeam() != null) {
            selectedTeamId = listener.getCurrentTeam()._teamId;
        }
        // With no team id, every row gets a null team.
        TeamModel selectedTeam = TextUtils.isEmpty(selectedTeamId) ? null : teamHelper.getTeamModelByTeamId(selectedTeamId);

        // Rows are built into a new list first, so the shown days are replaced only once every row
        // has been built.
        final List<TeamScheduleModel> rows = new ArrayList<>();
        JSONArray days = scheduleData.pathArray("schedule.games");
        for (int i = 0; i < days.length(); i++) {
            // Entries that are not JSON objects are skipped, so positions count only the objects.
            JSONObject day = days.optJSONObject(i);
            if (day != null) {
                rows.add(new TeamScheduleModel(new EZJSONObject(day), selectedTeamId, selectedTeam, overrideStrings));
            }
        }
        games.clear();
        games.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * @return the first day of the month that is today or later, the place the list opens at; -1 if all are past
     */
    public int getIndexToScroll() {
        // Today is taken in the device's default time zone.
        LocalDate today = new LocalDate();
        for (int i = 0; i < games.size(); i++) {
            LocalDate date = getItemDate(i);
            // Days whose date does not parse are never picked to scroll to.
            if (date != null && !date.isBefore(today)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public LocalDate getItemDate(int position) {
        // A missing or malformed game_date gives null rather than an exception. Every caller has
        // to handle that null.
        try {
            return LocalDate.parse(games.get(position).getcDateDB());
        } catch (IllegalArgumentException e) {
            LogHelper.w(TAG, "Schedule day without a date at " + position);
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it refers to a different day after replaceData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Every path below must set all three text views, or a reused row keeps
        // the old row's text.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_item, parent, false);
        }
        TeamScheduleModel game = games.get(position);
        TextView dateView = (TextView) view.findViewById(R.id.schedule_item_date);
        TextView opponentView = (TextView) view.findViewById(R.id.schedule_item_opponent);
        TextView resultView = (TextView) view.findViewById(R.id.schedule_item_result);

        LocalDate date = getItemDate(position);
        // The pattern follows the default locale, e.g. 2015-07-04 gives "Sat, Jul 4".
        dateView.setText(date != null ? date.toString("EEE, MMM d") : "");
        // A day without a game shows its status, e.g. "Off day", in place of an opponent.
        if (game.isNoGame()) {
            opponentView.setText(game.getStatus());
            resultView.setText("");
            return view;
        }
        opponentView.setText(game.getTeamCityOpp());
        // The order matters. A finished game shows its result and a postponed one its status. Only
        // the remaining games show a start time.
        if (game.getGameFlags().gameEnd()) {
            // With scores hidden, a finished game shows the final label in place of the score.
            resultView.setText(preferencesWrapper.isHideScoreEnabled()
                    ? overrideStrings.getString(R.string.schedule_final_label) : game.getGridScore(overrideStrings));
        } else if (game.getGameFlags().isGamePostPoned()) {
            resultView.setText(game.getStatus());
        } else {
            // The short form leaves out the zone, e.g. "7:05 PM".
            resultView.setText(TeamScheduleUtils.parseUtcStringTimeForCalendar(game.getcDateDB(), game.getcTimeDB(), true));
        }
        return view;
    }

    /**
     * A day of the schedule: a game of the team, or a day without one.
     */
    public static class TeamScheduleModel extends com.brivovex.mobile.android.gameday.teamschedule.adapters.TeamScheduleModel {
        private final TeamModel selectedTeam;
        private final OverrideStrings overrideStrings;

        public TeamScheduleModel(EZJSONObject row, String selectedTeamId, TeamModel selectedTeam, OverrideStrings overrideStrings) {
            super(row, selectedTeamId, overrideStrings);
            this.selectedTeam = selectedTeam;
            this.overrideStrings = overrideStrings;
        }

        /**
         * @return the day, yyyy-MM-dd
         */
        public String getcDateDB() {
            // getItemDate and isTodaysGame both depend on this yyyy-MM-dd form.
            return row.optString("game_date");
        }

        /**
         * @return the start of the game, HH:mm:ss in UTC; empty for a day without one
         */
        public String getcTimeDB() {
            return row.optString("game_time_utc");
        }

        /**
         * @return the team whose schedule this is
         */
        public TeamModel getSelectedTeam() {
            return selectedTeam;
        }

        /**
         * @return the game's status ("Final", "Postponed"...), or what the day without a game is ("Off day")
         */
        public String getStatus() {
            // Days without a game carry their text in "status", games in "game_status_text".
            return isNoGame() ? row.optString("status") : row.optString("game_status_text");
        }

        /**
         * @return the opponent, "vs Name" for a home game and "@ Name" for a road game
         */
        public String getTeamCityOpp() {
            // Any game where the selected team is not the away team reads as a home game.
            if (isSelectedTeamAwayTeam()) {
                return "@ " + row.optString("home_team_city");
            }
            return "vs " + row.optString("away_team_city");
        }

        /**
         * @return the label of the tickets button of the game: the feed's promotion, if it gives one
         */
        public String getPromoCallToAction() {
            String promo = row.optString("promo_call_to_action");
            // A missing or empty promotion falls back to the tickets label.
            return TextUtils.isEmpty(promo) ? overrideStrings.getString(R.string.button_label_tickets) : promo;
        }

        public boolean isGameNowOrLive() {
            return !isNoGame() && getGameFlags().isGamePlayActive();
        }

        public boolean isNoGame() {
            // A row without game_pk is a day without a game. This decides which of the other
            // getters make sense.
            return TextUtils.isEmpty(row.optString("game_pk"));
        }

        /**
         * @return whether tickets can still be bought for the game
         */
        public boolean isTicketUrlAvailable() {
            // Tickets need a game, the feed's flag and a game that has not yet got under way.
            return !isNoGame() && row.optBoolean("tickets_available", false) && getGameFlags().beforeGameProgress();
        }

        public boolean isTodaysGame(LocalDate today) {
            // LocalDate.toString is yyyy-MM-dd, so this is a plain text match against the feed's
            // date, e.g. "2015-07-04".
            return today.toString().equals(getcDateDB());
        }
    }
}
