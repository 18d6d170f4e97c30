package com.brivovex.mobile.android.gameday.teamschedule.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices a game of the team schedule offers: its gameday views (the preview before the game, the game
 * and its box score once it started) and, from the list, its tickets while they are on sale.
 */
public class TeamScheduleGamePickerAdapter extends BaseAdapter {
    /**
     * The picker of a calendar cell, whose tickets have a button of their own.
     */
    public static final int SOURCE_CALENDAR = 0;
    /**
     * The picker of a row of the list.
     */
    public static final int SOURCE_LIST = 1;

    /**
     * These values are also handed to goToGameday as the gameday view to open.
     */
    static final String VIEW_PREVIEW = "preview";
    static final String VIEW_GAME = "game";
    static final String VIEW_BOX_SCORE = "boxscore";
    static final String CHOICE_TICKETS = "tickets";

    public interface ScheduleChooserClickListener {
        /**
         * @param gameView the gameday view to open
         */
        void goToGameday(LookupGameFlags gameFlags, String gameView);

        void goToTickets(TeamModel team, TeamScheduleListAdapter.TeamScheduleModel game);
    }

    private final List<String> choices;

    /**
     * Built only through getScheduleListAdapter, with the list from getChoices.
     */
    TeamScheduleGamePickerAdapter(List<String> choices) {
        this.choices = choices;
    }

    /**
     * @return the choices the game offers, in the order they are listed
     */
    static List<String> getChoices(TeamScheduleListAdapter.TeamScheduleModel game, int source) {
        List<String> choices = new ArrayList<>();
        LookupGameFlags gameFlags = game.getGameFlags();
        // Warmup counts as started, so a game in warmup offers the game and box score instead of
        // the preview. For example, a list row of a live game with tickets gives [game, boxscore,
        // tickets].
        if (gameFlags.beforeGameProgress() && !gameFlags.isGameWarmup()) {
            choices.add(VIEW_PREVIEW);
        } else {
            choices.add(VIEW_GAME);
            choices.add(VIEW_BOX_SCORE);
        }
        // Calendar cells have their own ticket button, so only list rows offer tickets.
        if (source == SOURCE_LIST && game.isTicketUrlAvailable()) {
            choices.add(CHOICE_TICKETS);
        }
        return choices;
    }

    /**
     * @param source {@link #SOURCE_CALENDAR} or {@link #SOURCE_LIST}
     * @return the dialog that offers the game's choices and hands the chosen one to the listener
     */
    public static Dialog getScheduleListAdapter(Context context, final TeamScheduleListAdapter.TeamScheduleModel game,
                                                final ScheduleChooserClickListener listener, int source) {
        // Kept final so the click handler can map the clicked position back to its choice.
        final TeamScheduleGamePickerAdapter adapter = new TeamScheduleGamePickerAdapter(getChoices(game, source));
        return new AlertDialog.Builder(context)
                .setTitle(game.getTeamCityOpp())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String choice = adapter.getItem(which);
                        // Every other choice is a gameday view and is passed on as is.
                        if (CHOICE_TICKETS.equals(choice)) {
                            listener.goToTickets(game.getSelectedTeam(), game);
                        } else {
                            listener.goToGameday(game.getGameFlags(), choice);
                        }
                    }
                })
                .create();
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public String getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids. The choices never change within a dialog.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The simple_item root must be a TextView for the casts here to hold.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item, parent, false);
        }
        view.setText(getLabel(getItem(position), parent.getContext()));
        return view;
    }

    private static String getLabel(String choice, Context context) {
        if (VIEW_PREVIEW.equals(choice)) {
            return context.getString(R.string.schedule_picker_preview);
        } else if (VIEW_GAME.equals(choice)) {
            return context.getString(R.string.schedule_picker_gameday);
        } else if (VIEW_BOX_SCORE.equals(choice)) {
            return context.getString(R.string.schedule_picker_box_score);
        }
        // Only the four constants reach this method, so whatever is left is the tickets choice.
        return context.getString(R.string.button_label_tickets);
    }
}
