package com.brivovex.mobile.android.gameday.teamschedule.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.views.DateNavigationBarView;

import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The bar of a team's schedule: the shown month between a "previous month" and a "next month" button. The
 * months it moves through are those of the scoreboard calendar.
 */
public class ScheduleDateNavigationBarView extends LinearLayout {

    private final List<LocalDate> months;
    private final DateTimeFormatter monthFormat;
    private final TextView dateLabel;
    private final ImageButton previousButton;
    private final ImageButton nextButton;
    private int monthIndex;
    private DateNavigationBarView.OnDateChangedListener listener;

    public ScheduleDateNavigationBarView(Context context) {
        this(context, null);
    }

    public ScheduleDateNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.date_navigation_bar_view, this);
        dateLabel = (TextView) findViewById(R.id.date_navigation_label);
        previousButton = (ImageButton) findViewById(R.id.date_navigation_previous);
        nextButton = (ImageButton) findViewById(R.id.date_navigation_next);
        monthFormat = DateTimeFormat.forPattern(getResources().getString(R.string.schedule_navigation_bar_format));

        ScoreboardCalendar calendar = new ScoreboardCalendarFactory().create();
        months = calendar.getMonths();
        // If the calendar's current month is not among its months, the bar opens at the first
        // month.
        monthIndex = Math.max(0, indexOfMonth(calendar.getCalendar()));

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves from the buttons are reported as by the user. setDate reports false.
                moveTo(monthIndex - 1, true);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(monthIndex + 1, true);
            }
        });
        updateDisplay();
    }

    private int indexOfMonth(LocalDate date) {
        for (int i = 0; date != null && i < months.size(); i++) {
            LocalDate month = months.get(i);
            // Only the year and month are compared, so any day of a month finds it.
            if (month.getYear() == date.getYear() && month.getMonthOfYear() == date.getMonthOfYear()) {
                return i;
            }
        }
        return -1;
    }

    private boolean moveTo(int index, boolean byUser) {
        // Moves off either end, moves to the shown month and an uncovered date (-1) change nothing
        // and tell no listener.
        if (index < 0 || index >= months.size() || index == monthIndex) {
            return false;
        }
        // The index and label are updated before the listener runs, so getDisplayedDate already
        // returns the new month.
        monthIndex = index;
        updateDisplay();
        if (listener != null) {
            listener.onDateChanged(months.get(monthIndex), byUser);
        }
        return true;
    }

    private void updateDisplay() {
        // With no months, the label is empty and both buttons are disabled, since 0 > 0 and 0 < -1
        // are both false.
        dateLabel.setText(months.isEmpty() ? "" : monthFormat.print(months.get(monthIndex)));
        previousButton.setEnabled(monthIndex > 0);
        nextButton.setEnabled(monthIndex < months.size() - 1);
    }

    /**
     * @return the month shown, as the calendar gives it (the first day it covers), null if the calendar has none
     */
    public LocalDate getDisplayedDate() {
        return months.isEmpty() ? null : months.get(monthIndex);
    }

    /**
     * Shows the month of the date, if the calendar covers it; the listener is told when that changes the month.
     *
     * @return true if the shown month changed
     */
    public boolean setDate(LocalDate date) {
        return moveTo(indexOfMonth(date), false);
    }

    public void setOnDateChangedListener(DateNavigationBarView.OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param colorCode the color, as #rrggbb
     */
    public void setDateBackgroundColor(String colorCode) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        setBackgroundColor(Color.parseColor(colorCode));
    }
}
