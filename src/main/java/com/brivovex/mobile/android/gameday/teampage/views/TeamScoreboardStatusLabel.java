/*
 * Picks the status text for one team scoreboard game from its GameFlags. updateStatus chooses
 * between two outputs: a finished or exceptional game shows a status label, or the start time when
 * that label is empty, and any other game shows the live inning state. getGameStatus tests the
 * flags in a fixed priority, with suspension first. For a suspended game it compares the
 * scoreboard calendar's date with the resume date to decide which date to show. All labels come
 * from the injected OverrideStrings, and preferencesWrapper controls whether the inning count
 * appears.
 */
package com.brivovex.mobile.android.gameday.teampage.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class TeamScoreboardStatusLabel extends TextView {

    private static final String LABEL_RESUMED_ON_DATE = "Suspended; Will resume on %d/%d/%d";
    private static final String LABEL_RESUMED_FROM_DATE = "Suspended; Resumed from %d/%d/%d";

    @Inject
    PreferencesWrapper preferencesWrapper;

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Each label creates its own calendar, which is read only for suspended games.
     */
    private ScoreboardCalendar scoreboardCalendar = new ScoreboardCalendarFactory().create();

    public TeamScoreboardStatusLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        DaggerInjector.getInstance().getComponent().inject(this);
    }

    private String getGameStatus(GameFlags gameFlags) {
        String statusLabel = null;

        // Checked before every other flag, so a suspended game always gets a suspension label.
        if(gameFlags.isGameSuspended()) {
            LocalDate date = scoreboardCalendar.getCalendar();
            DateTime originalStart = gameFlags.getOriginalDate();
            DateTime resumetStart = gameFlags.getResumeDate();

            // Unless the calendar is on the same day as the resume date and all three dates are
            // known, the label names the resume date. When the calendar is on that day, it names
            // the original date.
            if(date == null || resumetStart == null || originalStart == null || !DateUtil.areSameDay(date, resumetStart.toLocalDate())) {
                if(resumetStart != null) {
                    // The format arguments are month, day and year in that order, taken from the
                    // resume date.
                    statusLabel = String.format(overrideStrings.getString(2131231571),
                            resumetStart.getMonthOfYear(), resumetStart.getDayOfMonth(), resumetStart.getYear());
                } else {
                    // Used when no resume date is known, so there is no date to format.
                    statusLabel = overrideStrings.getString(2131231569);
                }
            } else { // set date to originalStart
                statusLabel = String.format(overrideStrings.getString(2131231570),
                        originalStart.getMonthOfYear(), originalStart.getDayOfMonth(), originalStart.getYear());
            }

        } else if(gameFlags.isGameForfeit()) {
            // Only the first matching flag below applies. If none match, statusLabel stays null,
            // which updateStatus treats as empty.
            statusLabel = overrideStrings.getString(2131231560);
        } else if(gameFlags.isGameCancelled()) {
            statusLabel = overrideStrings.getString(2131231552);
        } else if(gameFlags.isGamePostPoned()) {
            statusLabel = overrideStrings.getString(2131231565);
        } else if(gameFlags.isGameCeremony()) {
            statusLabel = overrideStrings.getString(2131231553);
        } else if(gameFlags.isGameDelayedStart()) {
            statusLabel = overrideStrings.getString(2131231557);
        } else if(gameFlags.isGameWarmup()) {
            statusLabel = overrideStrings.getString(2131231573);
        } else if(gameFlags.gameEnd()) {
            statusLabel = overrideStrings.getString(2131231559);

            if(gameFlags.showNumberOfInnings() && !preferencesWrapper.isHideScoreEnabled()) {
                // Append the inning count unless scores are hidden
                statusLabel = String.format("%s/%s", statusLabel, gameFlags.getInningString());
            }
        }

        return statusLabel;
    }

    private String getGameTime(GameFlags gameFlags) {
        String theTime = "";

        // A game-two label takes priority over TBD, and TBD takes priority over a real start time.
        if(gameFlags.isGame2()) {
            theTime = overrideStrings.getString(2131231562);
        } else if(gameFlags.isTbd()) {
            theTime = overrideStrings.getString(2131231070);
        } else {
            // The pattern gives a 12-hour time with minutes, an AM/PM marker and a short zone
            // name. A null result becomes an empty string.
            theTime = gameFlags.getDisplayStartTime("h:mm a z");

            if(theTime == null) {
                return "";
            }
        }

        return theTime;
    }

    public String getLiveGameStatus(GameFlags gameFlags) {
        String state = "";

        // If no inning flag matches, the result is just a space and the inning string.
        if(gameFlags.isInningTop()) {
            state = overrideStrings.getString(2131231061);
        } else if(gameFlags.isInningBottom()) {
            state = overrideStrings.getString(2131231058);
        } else if(gameFlags.isInningMid()) {
            // Game is between innings
            if(gameFlags.isBottomHalfOfInningNotGoingToBePlayed()){
                // Bottom half will not be played, so keep the top-of-inning label
                state = overrideStrings.getString(2131231061);
            } else{
                // Actual mid-inning, show middle of nth
                state = overrideStrings.getString(2131231060);
            }
        } else if(gameFlags.isInningEnd()) {
            state = overrideStrings.getString(2131231059);
        }

        state += " " + gameFlags.getInningString();

        return state;
    }

    public void updateStatus(GameFlags gameFlags) {
        String statusMessage = getGameStatus(gameFlags);

        // Finished or suspended games, that is games past beforeGameEnd and not in warmup, show a
        // status or time. Warmup and in-progress games show the inning state.
        if((!gameFlags.beforeGameEnd() && !gameFlags.isGameWarmup()) || gameFlags.isGameSuspended()) {
            // A null or empty status falls back to the start time or the TBD or game-two label.
            if(!TextUtils.isEmpty(statusMessage)) {
                setText(statusMessage);
            } else {
                setText(getGameTime(gameFlags));
            }
        } else {
            setText(getLiveGameStatus(gameFlags));
        }
    }

}
