package com.brivovex.mobile.android.uicomponents.calendarpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * One page per month that has a day in one of its {@link DateRange}s, in order. Each page
 * is a fragment the subclass makes for the month, told the first and last day of the month
 * that fall in a range. Months are counted from 1 (January).
 */
public abstract class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private DateRange[] ranges = new DateRange[0];
    private final List<LocalDate> months = new ArrayList<>();

    public CalendarPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Makes the page of a month.
     *
     * @param year           the year
     * @param month          the month, from 1 (January)
     * @param firstActiveDay the first day of the month in a range
     * @param lastActiveDay  the last day of the month in a range
     */
    protected abstract Fragment makeCalendarFragment(int year, int month, int firstActiveDay, int lastActiveDay);

    public void setRanges(DateRange... ranges) {
        // Only the array is copied: later changes to the caller's array do not reach here, but the
        // DateRange objects are shared.
        this.ranges = ranges.clone();
        months.clear();
        List<LocalDate> firstDays = new ArrayList<>();
        for (DateRange range : ranges) {
            // Runs from the month of the start through the month holding the end. A range ending
            // before the first of its start month adds nothing.
            for (LocalDate month = range.getStart().withDayOfMonth(1); !month.isAfter(range.getEnd()); month = month.plusMonths(1)) {
                // Overlapping ranges add each month once.
                if (!firstDays.contains(month)) {
                    firstDays.add(month);
                }
            }
        }
        LocalDate[] sorted = firstDays.toArray(new LocalDate[firstDays.size()]);
        // Pages come in date order, whatever the order of the ranges.
        Arrays.sort(sorted);
        months.addAll(Arrays.asList(sorted));
    }

    public int getYear(int position) {
        return months.get(position).getYear();
    }

    public int getMonth(int position) {
        return months.get(position).getMonthOfYear();
    }

    /**
     * @return the page of the month, or of the month nearest to it; -1 if there are no pages
     */
    public int getPosition(int year, int month) {
        // The month here counts from 1. Joda throws for a month outside 1 to 12.
        LocalDate wanted = new LocalDate(year, month, 1);
        int nearest = -1;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < months.size(); i++) {
            LocalDate page = months.get(i);
            // Distance in months. For a page in year Y+1 month 2 and a wanted year Y month 11: 12
            // + 2 - 11 = 3.
            int distance = Math.abs((page.getYear() - wanted.getYear()) * 12 + page.getMonthOfYear() - wanted.getMonthOfYear());
            // Strict less-than keeps the earlier page when two are equally near.
            if (distance < nearestDistance) {
                nearest = i;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * @return the first day of the page's month that is in a range
     */
    public int getFirstActiveDay(int position) {
        LocalDate first = months.get(position);
        LocalDate last = first.dayOfMonth().withMaximumValue();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            if (isInRange(day)) {
                return day.getDayOfMonth();
            }
        }
        // Returns 0 when no day of the month is in any range.
        return 0;
    }

    /**
     * @return the last day of the page's month that is in a range
     */
    public int getLastActiveDay(int position) {
        LocalDate first = months.get(position);
        for (LocalDate day = first.dayOfMonth().withMaximumValue(); !day.isBefore(first); day = day.minusDays(1)) {
            if (isInRange(day)) {
                return day.getDayOfMonth();
            }
        }
        return 0;
    }

    private boolean isInRange(LocalDate day) {
        for (DateRange range : ranges) {
            if (range.contains(day)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment getItem(int position) {
        // The first and last active days are found by checking each day of the month against every
        // range, each time a page is made.
        return makeCalendarFragment(getYear(position), getMonth(position), getFirstActiveDay(position), getLastActiveDay(position));
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // the months change with the ranges: make the pages again
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Gives the full month name and the year in the current configuration's locale.
        return DateTimeFormat.forPattern("MMMM yyyy").withLocale(locale).print(months.get(position));
    }
}
