package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.atbat.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A reusable view that provides a user a way to view the date they have selected and provides a way for the user to
 * change the date.
 */
public class DateNavigationHeader extends FrameLayout {
    @Inject
    OverrideStrings overrideStrings;
    private ImageView calendarIcon;
    private TextView todayLabel;
    private TextView dateLabel;
    private TextView selectDateHintLabel;
    private DateTimeFormatter dateFormat;
    private ScoreboardCalendar scoreboardCalendar;
    private OnDateChangedListener listener;

    public DateNavigationHeader(Context context) {
        this(context, null);
    }

    public DateNavigationHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateNavigationHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DaggerInjector.getInstance().getComponent().inject(this);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.gd_fragment_header, this);
        initializeReferences();

        // The pattern comes from an overridable string, and the formatter is pinned to
        // America/New_York whatever the device zone.
        dateFormat = DateTimeFormat.forPattern(overrideStrings.getString(R.string.date_header_format)).withZone(DateTimeZone.forID("America/New_York"));

        ScoreboardCalendarFactory factory = new ScoreboardCalendarFactory();
        scoreboardCalendar = factory.create();
        // The initial date is shown without firing an event, because no listener can be set yet.
        updateDisplay();

        todayLabel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Today is taken in the device's default zone. The one-argument setDate skips the
                // range check, so Today is accepted even outside the calendar's ranges.
                setDate(new LocalDate());
            }
        });
    }

    private void fireDateChangeEvent() {
        if (listener != null) {
            listener.onDateChanged(scoreboardCalendar.getCalendar());
        }
    }

    private void fireDateChangingEvent() {
        if (listener != null) {
            listener.onDateChanging(scoreboardCalendar.getCalendar());
        }
    }

    private void initializeReferences() {
        calendarIcon = (ImageView) findViewById(R.id.calendar_icon);
        todayLabel = (TextView) findViewById(R.id.today_label);
        dateLabel = (TextView) findViewById(R.id.calendar_label);
        selectDateHintLabel = (TextView) findViewById(R.id.select_date_hint_label);
    }

    /**
     * Updates the label that we have effectively selected.
     */
    private void updateDisplay() {
        LocalDate calendarDate = scoreboardCalendar.getCalendar();
        String noDate = dateFormat.print(calendarDate);
        dateLabel.setText(noDate);
    }

    /**
     * Returns the date that is currently being displayed in the header
     *
     * @return The Date value
     */
    public LocalDate getDisplayedDate() {
        return scoreboardCalendar.getCalendar();
    }

    /**
     * Hides the "Select a date" hint text label
     */
    public void hideHintText() {
        // INVISIBLE keeps the hint's space, so hiding it does not shift the rest of the header.
        selectDateHintLabel.setVisibility(INVISIBLE);
    }

    /**
     * Sets the date currently shown in the header to the date specified. If that date is currently being displayed no
     * changes will occur and the event handler will not be notified. If the date given is different than what is
     * currently shown the event handler will be notified that the date has changed.
     *
     * @param date the date to be shown in the header.
     * @return true if the date was displayed on the screen
     */
    public boolean setDate(LocalDate date) {
        // Always skips the range check. Callers that need the check must use the two-argument form
        // with false.
        return setDate(date, true);
    }

    /**
     * Sets the date currently shown in the header to the date specified. If that date is currently being displayed no
     * changes will occur and the event handler will not be notified. If the date given is different than what is
     * currently shown the event handler will be notified that the date has changed.
     *
     * @param date the date to be shown in the header.
     * @param skipRangeCheck true to set the date without checking it against the calendar's date ranges
     * @return true if the date was displayed on the screen
     */
    public boolean setDate(LocalDate date, boolean skipRangeCheck) {
        boolean isOnScreen = false;
        // Returns false without notifying when the range check fails or the calendar rejects the
        // date. The listener fires before updateDisplay, so during the callback the label still
        // shows the old date while getDisplayedDate already returns the new one.
        if (skipRangeCheck || scoreboardCalendar.isDateWithinDateRanges(date)) {
            isOnScreen = scoreboardCalendar.setDate(date);
            if (isOnScreen) {
                fireDateChangeEvent();
                updateDisplay();
            }
        }
        return isOnScreen;
    }

    /**
     * Set the onClick behavior for the date label.
     *
     * @param listener the listener for clicks on the calendar icon and the date label, or null to make them
     *                 unclickable
     */
    public void setDateLabelOnClickListener(OnClickListener listener) {
        // set the listener first
        calendarIcon.setOnClickListener(listener);
        dateLabel.setOnClickListener(listener);

        // then make objects clickable and focusable
        calendarIcon.setClickable(listener != null);
        // A null listener makes the icon and label neither clickable nor focusable. A non-null one
        // makes both clickable and focusable.
        calendarIcon.setFocusable(listener != null);

        dateLabel.setClickable(listener != null);
        dateLabel.setFocusable(listener != null);
    }

    /**
     * Sets the event handler to receive date changed messages from the header.
     *
     * @param listener the class that will be handling date changed messages. Only one handler is supported.
     */
    public void setOnDateChangedListener(OnDateChangedListener listener) {
        // Replaces any earlier listener. Null stops all notifications.
        this.listener = listener;
    }

    /**
     * Allow changing behavior of View, such as simply displaying a Date Label, based on need
     *
     * @param showTodayLabel boolean, true if label should be shown, otherwise hidden
     */
    public void setShowTodayLabel(boolean showTodayLabel) {
        View header = findViewById(R.id.today_header);
        if (showTodayLabel) {
            header.setVisibility(VISIBLE);
        } else {
            header.setVisibility(GONE);
        }
    }

    /**
     * Shows the "Select a Date" hint text label.
     */
    public void showHintText() {
        selectDateHintLabel.setVisibility(VISIBLE);
    }

    /**
     * An interface for handling date changed events from the DateNavigationHeader
     */
    public interface OnDateChangedListener {
        /**
         * Represents the action to take when the date in the header has changed.
         *
         * @param date The new LocalDate instance representing the currently selected date
         */
        void onDateChanged(LocalDate date);

        void onDateChanging(LocalDate date);
    }
}
