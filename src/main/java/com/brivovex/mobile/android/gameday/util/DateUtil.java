package com.brivovex.mobile.android.gameday.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvetra.baseball.core.calendar.DateRange;
import com.calvetra.baseball.core.calendar.ScoreboardCalendar;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Time zones, date patterns and date-map keys are all taken from here; parsing and formatting that
 * must not depend on the device use the Eastern zone and the US locale.
 */
public class DateUtil {
    private static final String TAG = "com.brivovex.mobile.android.gameday.util.DateUtil";

    public static final String TIMEZONE_ID_EASTERN = "America/New_York";
    public static final TimeZone TIMEZONE_EASTERN = TimeZone.getTimeZone(TIMEZONE_ID_EASTERN);

    public static final String FORMAT_YYYY_MM_DD = "yyyyMMdd";
    public static final String FORMAT_DATE_RANGES = "yyyyMMdd";
    public static final String FORMAT_YYYY = "yyyy";
    public static final String FORMAT_EEE = "EEE";
    public static final String FORMAT_EEE_MMM_D = "EEE, MMM d";
    public static final String FORMAT_D = "d";
    public static final String FORMAT_H_MM_A = "h:mm a";
    public static final String FORMAT_H_MM_A_Z = "h:mm a z";
    public static final String FORMAT_H_MM = "h:mm";
    public static final String FORMAT_MMM_DD = "MMM dd";
    public static final String FORMAT_YYYY_MM_DD_H_MM_A = "yyyyMMdd h:mm a";
    public static final String FORMAT_EEEE_COMMA_MMM_D_COMMA_YYYY = "EEEE, MMM d, yyyy";
    public static final String FORMAT_MMM_D_H_MM_A_Z = "MMM d, h:mm a z";
    public static final String FORMAT_UTC_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String FORMAT_MM_DD_YYYY_SLASHES = "M/d/yyyy";
    public static final String FORMAT_YYYY_MM_DD_SLASHES = "yyyy/MM/dd";

    /**
     * These are map keys for the getDateMap* methods, not format patterns. In a pattern "mm" would
     * mean minutes.
     */
    public static final String KEY_YEAR = "yyyy";
    public static final String KEY_MONTH = "mm";
    public static final String KEY_DAY = "dd";

    private static final String TIMEZONE_PREFIX = "America/";
    private static final String TIMEZONE_ID_HAWAII = "Pacific/Honolulu";

    private static final String FORMAT_DATE_MAP_EXTRACTION = "yyyy_MM_dd";

    /**
     * Takes a gameId (or similar) string and returns the date it contains.
     * The date string should be in the format of yyyy_MM_dd, where the first set of numbers represents the year,
     * the second set represents the month, and the last set represents the day.
     *
     * @param gameId the identifier to parse
     * @return the date or null
     */
    @Nullable
    public static LocalDate extractDateFromGameId(String gameId) {
        LocalDate gameCal = null;
        if (gameId != null && gameId.length() > 0) {
            try {
                // The first 10 characters must hold year_month_day, e.g. "2016_04_03..." gives
                // 2016, 4, 3. A shorter id throws StringIndexOutOfBoundsException, which is caught
                // below and returns null.
                String[] pieces = gameId.substring(0, 10).split("_");
                int year = Integer.parseInt(pieces[0]);
                int month = Integer.parseInt(pieces[1]);
                int day = Integer.parseInt(pieces[2]);

                // An out-of-range month or day is rejected inside createLocalDateWithDate, and
                // this method catches no exception for that case.
                gameCal = createLocalDateWithDate(year, month, day);
            } catch (IndexOutOfBoundsException ex) {
                LogHelper.e(TAG, "Couldn't extract date string from gameId string: " + ex.getMessage(), ex);
                return null;
            } catch (NumberFormatException ex2) {
                LogHelper.e(TAG, "Failed to parse gameId into integers: " + ex2.getMessage(), ex2);
                return null;
            }
        }
        return gameCal;
    }

    /**
     * Takes a string in the format of "yyyyMMdd" and builds a date for it.
     * <p>
     * This method assumes the dates are Eastern time.
     *
     * @param ymd a date in the format yyyyMMdd
     * @return the date or null
     */
    @Nullable
    public static LocalDate extractCalendarFromYYYYMMDD(String ymd) {
        LocalDate gameCal = null;
        if (!TextUtils.isEmpty(ymd)) {
            try {
                // Needs at least 8 characters; anything after the 8th is ignored. For example
                // "20160403" gives 2016, 4, 3.
                int year = Integer.parseInt(ymd.substring(0, 4));
                int month = Integer.parseInt(ymd.substring(4, 6));
                int day = Integer.parseInt(ymd.substring(6, 8));
                gameCal = createLocalDateWithDate(year, month, day);
            } catch (IndexOutOfBoundsException ex) {
                LogHelper.e(TAG, "Couldn't extract date string from gameId string: " + ex.getMessage(), ex);
                return null;
            } catch (NumberFormatException ex2) {
                LogHelper.e(TAG, "Failed to parse gameId into integers: " + ex2.getMessage(), ex2);
                return null;
            } catch (Exception e) {
                LogHelper.e(TAG, "general error: " + e.getMessage(), e);
                return null;
            }
        }
        return gameCal;
    }

    /**
     * Takes a string of year, month and day separated by the given delimiter and builds a date for it.
     * <p>
     * This method assumes the dates are Eastern time.
     *
     * @param ymd a date with year, month and day separated by delim
     * @param delim the separator pattern
     * @return the date or null
     */
    public static LocalDate extractCalendarFromYYYYMMDD(String ymd, String delim) {
        LocalDate gameCal = null;
        if (ymd != null && ymd.length() > 0) {
            try {
                // split treats delim as a regular expression, so "." or "|" must be escaped to be
                // matched literally.
                String[] pieces = ymd.substring(0, 10).split(delim);
                int year = Integer.parseInt(pieces[0]);
                int month = Integer.parseInt(pieces[1]);
                int day = Integer.parseInt(pieces[2]);
                gameCal = createLocalDateWithDate(year, month, day);
            } catch (IndexOutOfBoundsException ex) {
                LogHelper.e(TAG, "Couldn't extract date string from gameId string: " + ex.getMessage(), ex);
                return null;
            } catch (NumberFormatException ex2) {
                LogHelper.e(TAG, "Failed to parse gameId into integers: " + ex2.getMessage(), ex2);
                return null;
            } catch (Exception e) {
                LogHelper.e(TAG, "general error: " + e.getMessage(), e);
                return null;
            }
        }
        return gameCal;
    }

    /**
     * Create a date with the specified year, month, and day. The month uses the
     * human-ready numbers (e.g. a month value of #2 means February, and 10 means October)
     *
     * @param year        the four-digit year
     * @param humanMonth  the number representing the month (e.g. February = 2)
     * @param day         the day of the month
     * @return    A new date with the specified values set
     */
    public static LocalDate createLocalDateWithDate(int year, int humanMonth, int day) {
        // Starts from today in Eastern and then overwrites all three fields, so the zone only
        // picks the starting date. The day is set last because changing the month clamps the day
        // (Jan 31 becomes Feb 29). An impossible day such as April 31 throws
        // IllegalFieldValueException.
        return new LocalDate(DateTimeZone.forID(TIMEZONE_ID_EASTERN)).withYear(year).withMonthOfYear(humanMonth).withDayOfMonth(day);
    }

    /**
     * Formats a date time in Eastern time using the given format.
     * @param format the format outputed
     * @param dateTime the datetime to format in ms
     * @return A string representation of the date in the format.
     */
    public static String formatEasternDateTime(String format, long dateTime) {
        DateTimeFormatter dateFormat = getEasternTimeDateFormat(format);
        // The millis are shown in Eastern time with the US locale, whatever the device settings
        // are.
        return dateFormat.print(dateTime);
    }

    /**
     * Abbreviating the time zone name returned
     * Converting the short time zone name e.g. EST to ET ("E"+"T")
     * @param dateTime the datetime whose zone name is wanted
     * @return the abbreviated zone name
     */
    public static String getAbbreivatedDisplayTimeZoneName(DateTime dateTime) {
        // The name comes from the display zone, not from dateTime's zone. dateTime only picks the
        // instant, which decides between the standard and daylight name.
        DateTimeZone timeZone = getDisplayTimeZone();

        // get short name
        String shortName = timeZone.getShortName(dateTime.getMillis());

        // A null name or a "GMT..." offset form means no abbreviation is known. The US locale is
        // tried next, and if that also fails the result is an empty string.
        boolean inDaylightTime = shortName == null || shortName.contains("GMT");
        // fall back to the US locale name, then to empty
        if (inDaylightTime) {
            shortName = timeZone.getShortName(dateTime.getMillis(), Locale.US);
            inDaylightTime = shortName == null || shortName.contains("GMT");
            if (inDaylightTime) {
                shortName = "";
            }
        }

        // Names longer than 2 characters keep only their first and last letters: "EDT" gives "ET"
        // and "HST" gives "HT". Shorter names are returned unchanged.
        if (shortName != null && shortName.length() > 2) {
            shortName = ""+shortName.charAt(0)+""+shortName.charAt(shortName.length()-1); //convert EST to ET (E + T).
        }

        return shortName;
    }

    /**
     * Get the current date in Eastern time as a string in the given format.
     * @param format the format to represent the datetime
     * @return the formatted time
     */
    public static String getCurrentEasternDateTime(String format) {
        return formatEasternDateTime(format, System.currentTimeMillis());
    }

    /**
     * Apply a display format to the given datetime
     * @param dateTimeToDisplay The datetime to format
     * @param format The format to use.
     * @return The formatted datetime
     */
    public static String getDateDisplayFromFormat(DateTime dateTimeToDisplay, String format) {
        // Uses the device locale and the DateTime's own zone, so no zone conversion happens here.
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(format);
        Locale locale = Locale.getDefault();
        dateTimeFormatter = dateTimeFormatter.withLocale(locale);
        return dateTimeFormatter.withZone(dateTimeToDisplay.getZone()).print(dateTimeToDisplay);
    }

    /**
     * Populates the year, month, and day map from a {@link LocalDate} object.
     *
     * @param inCal The input date.
     */
    public static Map<String, String> getDateMapFromCalendar(LocalDate inCal) {
        Map<String, String> map = new HashMap<String, String>();

        if (inCal != null) {
            // The year is not padded. Month and day are zero-padded, so April 3 2016 gives "2016",
            // "04", "03". A null date gives an empty map.
            String yyyy = String.format("%d", inCal.getYear());
            String mm = String.format("%02d", inCal.getMonthOfYear());
            String dd = String.format("%02d", inCal.getDayOfMonth());

            map.put(KEY_YEAR, yyyy);
            map.put(KEY_MONTH, mm);
            map.put(KEY_DAY, dd);
        }
        return map;
    }

    /**
     * Populates the year, month, and day map from a {@link LocalDate} object.
     *
     * @param inCal The input date.
     */
    public static Map<String, String> getDateMapFromDate(LocalDate inCal) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // The zone has no effect when printing a LocalDate. On any exception the map is
            // returned as filled so far.
            DateTimeFormatter dateFormat = getEasternTimeDateFormat(FORMAT_DATE_MAP_EXTRACTION);
            String inDate = dateFormat.print(inCal);
            String[] dateArray = inDate.split("_");
            map.put(KEY_YEAR, dateArray[0]);
            map.put(KEY_MONTH, dateArray[1]);
            map.put(KEY_DAY, dateArray[2]);
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to get date map from date: " + e.getMessage(), e);
        }
        return map;
    }

    /**
     * Breaks down a gameId into its year, month, and day components as strings.
     *
     * @param gameId the gameId to extract a date for
     * @return A Map that has the keys {@link #KEY_YEAR}, {@link #KEY_MONTH}, and {@link #KEY_DAY}
     *          with String values for their respective components.
     */
    public static Map<String, String> getDateMapFromGameId(String gameId) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // The pieces are copied unparsed. A null or short id is caught and gives an empty map.
            // Fewer than three pieces leave the map partly filled.
            String[] datePieces = gameId.substring(0, 10).split("_");
            map.put(KEY_YEAR, datePieces[0]);
            map.put(KEY_MONTH, datePieces[1]);
            map.put(KEY_DAY, datePieces[2]);
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to get date map from game ID: " + e.getMessage(), e);
        }

        return map;
    }

    /**
     * Formats the date in the basic date parameter format.
     *
     * @param cal the date to be turned into a date param
     * @return a String representing the given date in YYYYMMDD format
     */
    public static String getDateParam(LocalDate cal) {
         // For example April 3 2016 gives "20160403".
         DateTimeFormatter dateFormatter = getEasternTimeDateFormat(FORMAT_YYYY_MM_DD);
         return dateFormatter.print(cal);
    }

    /**
     * Shifts the given time back by the startOfDay offset and returns its date.
     *
     * @param startOfDay the startOfDay offset to apply in hh:mm:ss format
     * @return the updated date to be compared
     */
    public static LocalDate getDayWithStartOfDay(DateTime calendar, String startOfDay) {
        // Missing trailing parts are skipped, and a non-numeric part throws NumberFormatException
        // to the caller. With "03:00:00", 01:30 becomes 22:30 of the previous day, so that date is
        // returned.
        StringTokenizer tokenizer = new StringTokenizer(startOfDay, ":");

        DateTime updatedCalendar = calendar;
        if (tokenizer.hasMoreTokens()) {
            int hours = Integer.parseInt(tokenizer.nextToken());
            updatedCalendar = calendar.minusHours(hours);
        }

        if (tokenizer.hasMoreTokens()) {
            int minutes = Integer.parseInt(tokenizer.nextToken());
            updatedCalendar = updatedCalendar.minusMinutes(minutes);
        }

        if (tokenizer.hasMoreTokens()) {
            int seconds = Integer.parseInt(tokenizer.nextToken());
            updatedCalendar = updatedCalendar.minusSeconds(seconds);
        }

        return updatedCalendar.toLocalDate();
    }

    /**
     * Shifts the given time back by the scoreboard's start of day (hh:mm:ss), so that a time
     * before it falls on the scoreboard of the previous day.
     *
     * @return the time on the scoreboard's clock
     */
    public static DateTime getScoreboardDate(DateTime dateTime) {
        // A missing or empty start of day leaves the time unchanged.
        String startOfDay = ExtrasHelper.getCachedStartOfDay(ContextProvider.getContext());
        if (TextUtils.isEmpty(startOfDay)) {
            return dateTime;
        }
        String[] tokens = startOfDay.split(":");
        DateTime shifted = dateTime;
        try {
            if (tokens.length >= 1) {
                shifted = shifted.minusHours(Integer.parseInt(tokens[0]));
            }
            if (tokens.length >= 2) {
                shifted = shifted.minusMinutes(Integer.parseInt(tokens[1]));
            }
            if (tokens.length >= 3) {
                shifted = shifted.minusSeconds(Integer.parseInt(tokens[2]));
            }
        } catch (NumberFormatException e) {
            LogHelper.w(TAG, "Invalid start of day " + startOfDay, e);
            return dateTime;
        }
        return shifted;
    }

    /**
     * Uses the device locale but the display zone rather than the device zone.
     */
    public static DateTimeFormatter getDisplayDateFormat(String format) {
        return DateTimeFormat.forPattern(format).withZone(getDisplayTimeZone());
    }

    /**
     * Gets the time in Eastern timezone from the given date string and applies
     * the given format to display in the display time zone
     *
     * @param dateString the date to parse
     * @param inputFormat the format of dateString
     * @param displayFormat the format to display
     * @return the formatted time
     */
    public static String getDisplayTime(String dateString, String inputFormat, String displayFormat) {
        DateTimeFormatter inputDateFormatter = getEasternTimeDateFormat(inputFormat);
        // Input is read as Eastern time. A string that doesn't match inputFormat makes
        // parseDateTime throw IllegalArgumentException, which the catch in the other overload does
        // not cover.
        DateTime parsedDate = inputDateFormatter.parseDateTime(dateString);
        return getDisplayTime(parsedDate, displayFormat);
    }

    public static String getDisplayTime(DateTime cal, String displayFormat) {
        String outputTime = "";
        try {
            DateTimeFormatter outputDateFormatter = getDisplayDateFormat(displayFormat);
            outputTime = outputDateFormatter.print(cal);

            // For a pattern with a zone letter, the full short name is swapped for its two-letter
            // form, e.g. "7:05 PM EDT" gives "7:05 PM ET". If the name does not occur in the
            // output, the text is unchanged.
            if (displayFormat.contains("z")) {
                DateTimeZone timeZone = outputDateFormatter.getZone();

                // get short name
                String shortName = timeZone.getShortName(cal.getMillis());


                String abbreivatedZone = getAbbreivatedDisplayTimeZoneName(cal);
                // format time using out format
                outputTime = outputTime.replace(shortName, abbreivatedZone);
            }
        } catch (NullPointerException e) {
            // A null time or null format yields an empty string.
            LogHelper.e(TAG, "The given time or time format is null: " + e.getMessage(), e);
            outputTime = "";
        }
        return outputTime;
    }

    /**
     * The device zone is kept only if its id starts with "America/" or is Honolulu. Any other
     * zone, such as UTC or Europe/London, is shown as Eastern.
     */
    public static DateTimeZone getDisplayTimeZone() {
        DateTimeZone userTimezone = DateTimeZone.getDefault();
        String userTimezoneId = userTimezone.getID();

        if (userTimezoneId == null ||
                !(userTimezoneId.startsWith(TIMEZONE_PREFIX) || userTimezoneId.equals(TIMEZONE_ID_HAWAII))) {
            userTimezone = DateTimeZone.forID(DateUtil.TIMEZONE_ID_EASTERN);
        }

        return userTimezone;
    }

    /**
     * Returns the current {@link DateTime} in eastern time.
     *
     * @return the current eastern time
     */
    public static DateTime getEasternTimeCalendar() {
        TimeZone easternTimeZone = TimeZone.getTimeZone(TIMEZONE_ID_EASTERN);
        return DateTime.now().withZone(DateTimeZone.forTimeZone(easternTimeZone));
    }

    /**
     * Returns a DateTimeFormatter that will format the date using the given format and the US default locale
     *
     * @return the formatter to use with this date
     */
    public static DateTimeFormatter getEasternTimeDateFormat(String format) {
        return DateTimeFormat
                .forPattern(format)
                .withLocale(Locale.US)
                .withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone(TIMEZONE_ID_EASTERN)));
    }

    /**
     * This method ensures that the selected date is within the content range.
     */
    public static LocalDate getValidDate(LocalDate currDate, LocalDate nextDate) {
        // A new calendar is built on every call.
        ScoreboardCalendarFactory calendarFactory = new ScoreboardCalendarFactory();
        ScoreboardCalendar calendar = calendarFactory.create();

        LocalDate nextValidDate;

        // Equal dates take the backward branch.
        if (currDate.isBefore(nextDate)) { //forward

            DateRange nextRange = calendar.getNextRange(nextDate);

            // If nextDate falls in a gap, moving forward jumps to the start of the next range.
            // Past the last date it is clamped to the last date.
            nextValidDate = (nextRange != null && nextRange.getStartDate().isAfter(nextDate)) ? nextRange.getStartDate() : nextDate;

            if (nextDate.isAfter(calendar.getLastDate())){
	           nextValidDate = calendar.getLastDate();
            }
	   
        } else { //backward

            DateRange prevRange = calendar.getPrevRange(nextDate);

            // Moving backward jumps to the end of the previous range. Before the first date it is
            // clamped to the first date.
            nextValidDate = (prevRange != null && prevRange.getEndDate().isBefore(nextDate)) ? prevRange.getEndDate() : nextDate;
	        if (nextDate.isBefore(calendar.getFirstDate())) {
		        nextValidDate = calendar.getFirstDate();
	        }
        }

        return nextValidDate;

    }

    public static boolean isToday(LocalDate calendarToCheck) {
        // Get today's date in Eastern Time
        LocalDate currentDate = LocalDate.now(DateTimeZone.forTimeZone(DateUtil.TIMEZONE_EASTERN));
        return calendarToCheck.isEqual(currentDate);
    }

    public static boolean areSameDay(LocalDate one, LocalDate two) {
        // Compares day, month and year. A null on either side gives false.
        return (one != null && two != null) && (one.getDayOfMonth() == two.getDayOfMonth() && areSameMonth(one, two));
    }

    public static boolean areSameDayOfMonth(LocalDate one, LocalDate two) {
        // Ignores the year, so April 3 2015 and April 3 2016 match.
        return (one != null && two != null) && (one.getMonthOfYear() == two.getMonthOfYear() && one.getDayOfMonth() == two.getDayOfMonth());
    }

    public static boolean areSameMonth(LocalDate one, LocalDate two) {
        return (one != null && two != null) && (one.getMonthOfYear() == two.getMonthOfYear() && one.getYear() == two.getYear());
    }
}
