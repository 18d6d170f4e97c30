package com.brivovex.mobile.android.uicomponents.calendarpager.headercalendarpager;

/**
 * Gives the labels of the days of the week shown above a month's days.
 */
public interface DayOfWeekProvider {

    /**
     * @param dayOfWeek {@link java.util.Calendar#SUNDAY} to {@link java.util.Calendar#SATURDAY}
     * @return the label of the day
     */
    String getDayOfWeek(int dayOfWeek);
}
