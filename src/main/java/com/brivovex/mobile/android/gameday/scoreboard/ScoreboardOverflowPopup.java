/*
 * Dialog with a single option that toggles the shared "hide game scores" preference. newInstance
 * reads the preference's current value and stores it in the fragment arguments together with the
 * list item. onCreateDialog takes the title from the item and picks the option label from that
 * stored value. Choosing the option writes the opposite of the stored value. Because the value
 * lives in the arguments, a recreated dialog keeps its label even if the preference changed in the
 * meantime.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.gameday.R;

/**
 * The overflow menu of a game of the scoreboard list: hides the scores of the scoreboard, or
 * shows them again.
 */
public class ScoreboardOverflowPopup extends DialogFragment {

    public static final String TAG = ScoreboardOverflowPopup.class.getSimpleName();

    private static final String ARG_ITEM = "scoreboardListItem";
    private static final String ARG_SCORES_HIDDEN = "scoresHidden";

    public static ScoreboardOverflowPopup newInstance(ScoreboardListItem item, Context context) {
        final Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        // The preference is read at creation time and defaults to false when it was never set, so
        // the offered toggle matches the state when the menu was opened.
        args.putBoolean(ARG_SCORES_HIDDEN, PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_key_hide_game_scores), false));
        final ScoreboardOverflowPopup popup = new ScoreboardOverflowPopup();
        popup.setArguments(args);
        return popup;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both arguments are set only by newInstance, so the fragment must be created through it.
        final ScoreboardListItem item = (ScoreboardListItem) getArguments().getSerializable(ARG_ITEM);
        final boolean scoresHidden = getArguments().getBoolean(ARG_SCORES_HIDDEN);
        // When scores are hidden, the option reads as the show-scores string; otherwise it reads
        // as the hide-scores string.
        final String option = getString(scoresHidden ? R.string.scoreboard_overflow_show_scores : R.string.scoreboard_overflow_hide_scores);
        return new AlertDialog.Builder(getActivity())
                .setTitle(item.getTitle())
                .setItems(new String[]{option}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // Writes the inverse of the stored snapshot, not of the preference's
                        // current value. apply() saves to disk asynchronously. The item index is
                        // ignored because the list has only one entry.
                        preferences.edit().putBoolean(getString(R.string.pref_key_hide_game_scores), !scoresHidden).apply();
                    }
                })
                .create();
    }
}
