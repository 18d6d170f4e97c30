/*
 * A PostseasonGameItemView for a series' summary card. It overrides the base view's hooks for the
 * pre-game labels, the watch-on label, the background color and the game label. Before the game,
 * the inning label holds the status text and two extras lines hold the away and the home probable
 * pitchers.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brivovex.mobile.android.gameday.R;

/**
 * The current game of a series in the series' summary: before the game its start time, probable pitchers and
 * where to watch it.
 */
public class PostseasonGameItemViewSummary extends PostseasonGameItemView {

    public PostseasonGameItemViewSummary(Context context) {
        super(context);
    }

    public PostseasonGameItemViewSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostseasonGameItemViewSummary(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void populatePreGameStatusContainer() {
        // Unlike the detail view, the inning label here carries the pre-game status rather than a
        // date.
        setInningLabel(getPreGameStatus(false));

        setExtrasLineText(1, getProbablePitcherString(psGameFlags.getAwayTeamAbbreviation(),
                psGameFlags.getAwayProbablePitcherLastName()));
        setExtrasLineText(2, getProbablePitcherString(psGameFlags.getHomeTeamAbbreviation(),
                psGameFlags.getHomeProbablePitcherLastName()));
        // Both lines and their container are shown every time, whatever strings were built for
        // them.
        showExtrasLine(1, true);
        showExtrasLine(2, true);
        showExtrasContainer(true);
    }

    @Override
    protected void populateWatchOn() {
        String tvStation = getTVStation(scoreboardGameFlags, psGameFlags);
        // A null or empty station hides only the watch-on label; the extras container stays
        // visible for the pitchers.
        if (!TextUtils.isEmpty(tvStation)) {
            setWatchOnLabel(overrideStrings.getString(R.string.label_prefix_watchon), tvStation);
            showWatchOnLabel(true);
        } else {
            showWatchOnLabel(false);
        }
    }

    @Override
    protected void setBackgroundColorForGame(String gameID, String detailedGameID) {
        // One color for every game; both ids are ignored.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.postseason_game_background));
    }

    @Override
    protected boolean shouldShowGameLabel(boolean isWildCard) {
        // The game label is hidden for wild-card games and shown for all others.
        return !isWildCard;
    }
}
