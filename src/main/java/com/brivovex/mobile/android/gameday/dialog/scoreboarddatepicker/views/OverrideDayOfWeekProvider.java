/*
 * Maps java.util.Calendar day-of-week constants, SUNDAY through SATURDAY, to labels read from the
 * app's overridable strings. The strings come from the Dagger component when the provider is
 * built.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.uicomponents.calendarpager.headercalendarpager.DayOfWeekProvider;

import java.util.Calendar;

/**
 * Labels the days of the week of the date picker with the app's (overridable) strings.
 */
public class OverrideDayOfWeekProvider implements DayOfWeekProvider {

    /**
     * Fetched once in the constructor, so the injector must already hold its component when a
     * provider is created.
     */
    private final OverrideStrings overrideStrings;

    public OverrideDayOfWeekProvider() {
        overrideStrings = DaggerInjector.getInstance().getComponent().getOverrideStrings();
    }

    @Override
    public String getDayOfWeek(int dayOfWeek) {
        // The cases follow Calendar's numbering, where SUNDAY is 1 and SATURDAY is 7, so 1 gives
        // the Sunday label.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return overrideStrings.getString(R.string.scoreboard_datepicker_sunday);
            case Calendar.MONDAY:
                return overrideStrings.getString(R.string.scoreboard_datepicker_monday);
            case Calendar.TUESDAY:
                return overrideStrings.getString(R.string.scoreboard_datepicker_tuesday);
            case Calendar.WEDNESDAY:
                return overrideStrings.getString(R.string.scoreboard_datepicker_wednesday);
            case Calendar.THURSDAY:
                return overrideStrings.getString(R.string.scoreboard_datepicker_thursday);
            case Calendar.FRIDAY:
                return overrideStrings.getString(R.string.scoreboard_datepicker_friday);
            case Calendar.SATURDAY:
                return overrideStrings.getString(R.string.scoreboard_datepicker_saturday);
            // Any other number, such as 0 or 8, is rejected rather than labelled.
            default:
                throw new IllegalArgumentException("No day of the week " + dayOfWeek);
        }
    }
}
