/*
 * Holds an optional suggested date and use-after date; ScoreboardCalendar jumps to the suggested
 * date only if both are non-null, its adjusted today is on or after the use-after date and before
 * the suggested date, and that date lies in a range.
 */
package com.calvetra.baseball.core.calendar;

import org.joda.time.LocalDate;

/**
 * Wrapper for Scoreboard Calendar parameters for storing configuration.
 */
public class ScoreboardCalendarConfig {
    private LocalDate suggestedDate;
    private LocalDate useAfterDate;

    /**
     * Leaves both dates null, so the calendar ignores this config until both setters are called.
     */
    public ScoreboardCalendarConfig() {

    }

    public ScoreboardCalendarConfig(LocalDate suggestedDate, LocalDate useAfterDate) {
        this.suggestedDate = suggestedDate;
        this.useAfterDate = useAfterDate;
    }

    public LocalDate getSuggestedDate() {
        return suggestedDate;
    }

    public LocalDate getUseAfterDate() {
        return useAfterDate;
    }

    public void setSuggestedDate(LocalDate suggestedDate) {
        this.suggestedDate = suggestedDate;
    }

    public void setUseAfterDate(LocalDate useAfterDate) {
        this.useAfterDate = useAfterDate;
    }

}
