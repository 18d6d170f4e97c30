package com.brivovex.mobile.android.uicomponents.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovex.mobile.android.uicomponents.R;

import java.util.Calendar;

/**
 * The days of one month for a seven-column grid: blank cells up to the first day of the
 * month, then one cell per day, then blank cells to the end of the last week. A click on
 * an enabled day is handed to the {@link OnDayClickListener}.
 * Months are counted from 0 (January), as in {@link Calendar}.
 */
public class CalendarAdapter extends BaseAdapter {

    public static final int DAYS_PER_WEEK = 7;

    /**
     * Told of the day the user picks.
     */
    public interface OnDayClickListener {
        void onDayClick(CalendarAdapter popup, int year, int month, int day);
    }

    private final int year;
    private final int month;
    private final int firstDayOfWeek;
    private final int offset;
    private final int daysInMonth;
    private OnDayClickListener onDayClickListener;

    /**
     * @param year  the year
     * @param month the month, from 0 (January)
     */
    public CalendarAdapter(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and other fields, so the calendar holds only the first
        // day of the month.
        calendar.clear();
        calendar.set(year, month, 1);
        // This comes from the default locale, so the first column is Sunday in some locales and
        // Monday in others.
        firstDayOfWeek = calendar.getFirstDayOfWeek();
        // This is the number of blank cells before day 1. If the month starts on Wednesday (4) and
        // the week on Monday (2): (4 - 2 + 7) % 7 = 2. Adding 7 keeps it non-negative: for Sunday,
        // (1 - 2 + 7) % 7 = 6.
        offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS_PER_WEEK) % DAYS_PER_WEEK;
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * @return the day of the week of the first column, {@link Calendar#SUNDAY} to {@link Calendar#SATURDAY}
     */
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    /**
     * @return the day of the month in the cell, 0 for a blank cell
     */
    public int getDay(int position) {
        // With offset 2, positions 0 and 1 are blank and position 2 is day 1.
        int day = position - offset + 1;
        return day >= 1 && day <= daysInMonth ? day : 0;
    }

    /**
     * @return the cell of the day of the month
     */
    public int getPosition(int day) {
        // There is no range check: day 0 or a day past the month gives a cell outside the month's
        // days.
        return offset + day - 1;
    }

    /**
     * Whether the day can be picked; every day of the month can unless a subclass says otherwise.
     */
    protected boolean isDayEnabled(int day) {
        return true;
    }

    @Override
    public int getCount() {
        // Rounds up to whole weeks. Offset 6 with 31 days needs 37 cells, so this gives 42 (six
        // rows). Offset 0 with 28 days gives 28.
        return (offset + daysInMonth + DAYS_PER_WEEK - 1) / DAYS_PER_WEEK * DAYS_PER_WEEK;
    }

    @Override
    public Integer getItem(int position) {
        int day = getDay(position);
        return day != 0 ? day : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        int day = getDay(position);
        return day != 0 && isDayEnabled(day);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView dayView = (TextView) convertView;
        if (dayView == null) {
            dayView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day, parent, false);
        }
        final int day = getDay(position);
        dayView.setText(day != 0 ? String.valueOf(day) : "");
        dayView.setEnabled(isEnabled(position));
        if (isEnabled(position)) {
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performDayClick(day);
                }
            });
        } else {
            // A recycled view may hold an earlier cell's listener. setOnClickListener makes a view
            // clickable and null does not undo that, hence setClickable(false).
            dayView.setOnClickListener(null);
            dayView.setClickable(false);
        }
        return dayView;
    }

    /**
     * Hands the pick of an enabled day to the listener.
     */
    public void performDayClick(int day) {
        // The day is checked again, so a direct call with a day outside the month or a disabled
        // day is ignored.
        if (onDayClickListener != null && day >= 1 && day <= daysInMonth && isDayEnabled(day)) {
            onDayClickListener.onDayClick(this, year, month, day);
        }
    }
}
