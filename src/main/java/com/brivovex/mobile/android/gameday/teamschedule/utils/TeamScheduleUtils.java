package com.brivovex.mobile.android.gameday.teamschedule.utils;

import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.util.DateUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Dates of the team schedule: the span of a month as the schedule lookup ("teamschedulelookup") asks for it,
 * and the day and start time of a game as the schedule shows them.
 */
public class TeamScheduleUtils {
    /**
     * The format of the dates the schedule lookup is asked for.
     */
    public static final String QUERY_DATE_FORMAT = "yyyy/MM/dd";

    private static final DateTimeFormatter QUERY_DATE = DateTimeFormat.forPattern(QUERY_DATE_FORMAT);
    private static final String TIME_FORMAT = "h:mm a";
    private static final String TIME_FORMAT_WITH_ZONE = "h:mm a z";

    private TeamScheduleUtils() {
    }

    /**
     * @return the first day of the date's month, as the schedule lookup takes it
     */
    public static String getFirstDateOfMonth(LocalDate date) {
        // For example, 2016-02-17 gives "2016/02/01".
        return QUERY_DATE.print(date.dayOfMonth().withMinimumValue());
    }

    /**
     * @return the last day of the date's month, as the schedule lookup takes it
     */
    public static String getLastDateOfMonth(LocalDate date) {
        // Leap years are handled by Joda, e.g. 2016-02-17 gives "2016/02/29".
        return QUERY_DATE.print(date.dayOfMonth().withMaximumValue());
    }

    /**
     * @param date a day of the schedule, yyyy-MM-dd
     * @return its day of the month, 0 if it is not a date
     */
    public static int parseUtcStringDateForCalendar(String date) {
        try {
            // For example, "2016-07-04" gives 4. A day of the month is never 0, so 0 can stand for
            // no date.
            return LocalDate.parse(date).getDayOfMonth();
        } catch (IllegalArgumentException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * @param date      the day of a game, yyyy-MM-dd
     * @param time      its start, HH:mm:ss in UTC
     * @param shortForm true to leave the time zone out
     * @return the start in the app's display time zone, which the schedule names, e.g. "7:05 PM"; empty if not known
     */
    public static String parseUtcStringTimeForCalendar(String date, String time, boolean shortForm) {
        // Days without a game have no time, so they return empty without any parsing.
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // The day and time are read together as UTC, so the shown time can fall on the day
            // before. For example, 01:05:00 UTC in a zone five hours behind UTC shows as 8:05 PM.
            return LocalDate.parse(date).toDateTime(LocalTime.parse(time), DateTimeZone.UTC)
                    .withZone(DateUtil.getDisplayTimeZone())
                    .toString(shortForm ? TIME_FORMAT : TIME_FORMAT_WITH_ZONE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
