/*
 * Wraps a Joda LocalDate so that it prints as a query value in the format Retrofit sends.
 */
package com.calvetra.baseball.core.sportsdata;

import org.joda.time.LocalDate;

public class SportsDataDateParam {

    /**
     * The pattern gives a two-digit month, a two-digit day and a four-digit year, separated by
     * slashes.
     */
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

    private LocalDate localDate;

    public SportsDataDateParam(LocalDate localDate) {
        this.localDate = localDate;
    }

    @Override
    public String toString() {
        return this.localDate.toString(DEFAULT_DATE_FORMAT);
    }
}
