/*
 * A PostseasonGameItemView for the list of a series' games. It overrides the base view's hooks for
 * the pre-game labels, the watch-on line, the background color and the game label, using the
 * psGameFlags, scoreboardGameFlags and overrideStrings fields of the base view.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brivovex.mobile.android.gameday.R;

/**
 * A game in the list of a series' games: before the game its date and start time; the series' current game stands
 * out.
 */
public class PostseasonGameItemViewDetail extends PostseasonGameItemView {

    /**
     * Date pattern: the abbreviated weekday, the abbreviated month and the day of the month.
     */
    private static final String FORMAT_GAME_DATE = "EEE, MMM d";

    public PostseasonGameItemViewDetail(Context context) {
        super(context);
    }

    public PostseasonGameItemViewDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostseasonGameItemViewDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void populatePreGameStatusContainer() {
        String gameDate = psGameFlags.getDisplayStartTime(FORMAT_GAME_DATE);
        // A null start time clears the label instead of showing "null".
        setInningLabel(gameDate != null ? gameDate : "");
        setStatusLabel(getPreGameStatus(false));
    }

    @Override
    protected void populateWatchOn() {
        String tvStation = getTVStation(scoreboardGameFlags, psGameFlags);
        // A null or empty station hides the whole extras container, not only the watch-on line.
        if (!TextUtils.isEmpty(tvStation)) {
            setWatchOnLabelLine3(overrideStrings.getString(R.string.label_prefix_watchon), tvStation);
        } else {
            showExtrasContainer(false);
        }
    }

    @Override
    protected void setBackgroundColorForGame(String gameID, String detailedGameID) {
        // Case-insensitive match; a null gameID never matches, so that game gets the plain
        // background.
        int colorId = gameID != null && gameID.equalsIgnoreCase(detailedGameID)
                ? R.color.postseason_game_background_current
                : R.color.postseason_game_background;
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }

    @Override
    protected boolean shouldShowGameLabel(boolean isWildCard) {
        // This view never shows the game label, wild card or not.
        return false;
    }
}
