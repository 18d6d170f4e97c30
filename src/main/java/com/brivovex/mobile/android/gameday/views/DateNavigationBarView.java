package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A bar that shows the selected date between a "previous day" and a "next day" button. The dates it moves
 * through are those of the scoreboard calendar's date ranges.
 */
public class DateNavigationBarView extends LinearLayout {

    /**
     * Told when the bar's date has changed. Listeners take the date in the form they need.
     */
    public interface OnDateChangedListener {
        /**
         * @param date          the date now shown
         * @param isStartDating true when the user moved the date with the bar's buttons, false when it was set
         */
        default void onDateChanged(LocalDate date, boolean isStartDating) {
            // The defaults forward from the richest form to the plainest. A listener that
            // overrides only the day, month and year form still hears every change.
            onDateChanged(date);
        }

        default void onDateChanged(LocalDate date) {
            // Joda months run from 1 to 12, so they can be passed on as they are.
            onDateChanged(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
        }

        /**
         * @param month the month of the year, 1 to 12
         */
        default void onDateChanged(int dayOfMonth, int month, int year) {
        }
    }

    private final ScoreboardCalendar scoreboardCalendar;
    private final DateTimeFormatter dateFormat;
    private final TextView dateLabel;
    private final ImageButton previousButton;
    private final ImageButton nextButton;
    private OnDateChangedListener listener;

    public DateNavigationBarView(Context context) {
        this(context, null);
    }

    public DateNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.date_navigation_bar_view, this);
        dateLabel = (TextView) findViewById(R.id.date_navigation_label);
        previousButton = (ImageButton) findViewById(R.id.date_navigation_previous);
        nextButton = (ImageButton) findViewById(R.id.date_navigation_next);

        dateFormat = DateTimeFormat.forPattern(getResources().getString(R.string.date_navigation_bar_format))
                .withZone(DateTimeZone.forID("America/New_York"));
        scoreboardCalendar = new ScoreboardCalendarFactory().create();

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told only when the calendar actually moved, which it does not do
                // past the first or last day.
                if (scoreboardCalendar.decrementDate()) {
                    onDateMoved(true);
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreboardCalendar.incrementDate()) {
                    onDateMoved(true);
                }
            }
        });
        // This sets the label and button states for the starting date; the listener is not told
        // about it.
        updateDisplay();
    }

    private void onDateMoved(boolean byUser) {
        updateDisplay();
        if (listener != null) {
            listener.onDateChanged(scoreboardCalendar.getCalendar(), byUser);
        }
    }

    private void updateDisplay() {
        dateLabel.setText(dateFormat.print(scoreboardCalendar.getCalendar()));
        // The buttons are disabled at the ends of the calendar, so they cannot be clicked there.
        previousButton.setEnabled(!scoreboardCalendar.isFirstDay());
        nextButton.setEnabled(!scoreboardCalendar.isLastDay());
    }

    /**
     * @return the date the bar shows
     */
    public LocalDate getDisplayedDate() {
        return scoreboardCalendar.getCalendar();
    }

    /**
     * Shows the calendar date closest to the given one; the listener is told when that changes the date.
     *
     * @return true if the shown date changed
     */
    public boolean setDate(LocalDate date) {
        // The range check is skipped, so every date goes to the calendar.
        return setDate(date, true);
    }

    /**
     * @param skipRangeCheck false to refuse dates outside the calendar's date ranges
     * @return true if the shown date changed
     */
    public boolean setDate(LocalDate date, boolean skipRangeCheck) {
        // A date outside the calendar's ranges leaves the shown date unchanged and tells no
        // listener.
        if (!skipRangeCheck && !scoreboardCalendar.isDateWithinDateRanges(date)) {
            return false;
        }
        boolean changed = scoreboardCalendar.setDate(date);
        if (changed) {
            // false, because a date set by code is reported as not moved by the user.
            onDateMoved(false);
        }
        return changed;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param listener told of clicks on the date, or null to make it unclickable
     */
    public void setDateLabelOnClickListener(OnClickListener listener) {
        dateLabel.setOnClickListener(listener);
        // setOnClickListener makes a view clickable but a null listener does not undo that, so
        // clickable is set explicitly.
        dateLabel.setClickable(listener != null);
    }

    public void setDateBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setDateTextColor(int color) {
        dateLabel.setTextColor(color);
    }
}
