package com.brivovex.mobile.android.uicomponents.calendarpager.headercalendarpager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.uicomponents.R;
import com.brivovex.mobile.android.uicomponents.calendar.CalendarAdapter;

import java.text.DateFormatSymbols;

/**
 * A page of a calendar pager: a month's days under a header of the days of the week.
 * Its arguments name the month: "year", and "month" from 1 (January). The subclass makes
 * the adapter of the days and may give the labels of the header.
 */
public abstract class HeaderCalendarViewFragment extends Fragment {

    public static final String ARG_YEAR = "year";
    public static final String ARG_MONTH = "month";

    private CalendarAdapter adapter;
    private GridView calendarView;

    /**
     * @param year  the year
     * @param month the month, from 0 (January), as {@link CalendarAdapter} counts them
     */
    public abstract CalendarAdapter makeCalendarAdapter(int year, int month);

    /**
     * @return the labels of the header; by default the locale's short names of the days
     */
    public DayOfWeekProvider makeDayOfWeekProvider() {
        // Read once, in the default locale at this call. The array is indexed by the Calendar day
        // constants, SUNDAY (1) to SATURDAY (7).
        final String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        return new DayOfWeekProvider() {
            @Override
            public String getDayOfWeek(int dayOfWeek) {
                return names[dayOfWeek];
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_header_calendar_view, container, false);
        calendarView = (GridView) view.findViewById(R.id.header_calendar_grid);
        final LinearLayout header = (LinearLayout) view.findViewById(R.id.header_calendar_days_of_week);
        // The argument counts months from 1 and the adapter from 0, so March (3) becomes 2. A
        // missing "month" argument reads as 0 and is passed as -1.
        adapter = makeCalendarAdapter(getArguments().getInt(ARG_YEAR), getArguments().getInt(ARG_MONTH) - 1);
        final DayOfWeekProvider dayOfWeekProvider = makeDayOfWeekProvider();
        for (int column = 0; column < CalendarAdapter.DAYS_PER_WEEK; column++) {
            // Turns a column into a Calendar day number, starting from the adapter's first day and
            // wrapping after the last. For example, a seven-day week starting on MONDAY (2) gives
            // columns 2 to 7, then 1.
            final int dayOfWeek = (adapter.getFirstDayOfWeek() - 1 + column) % CalendarAdapter.DAYS_PER_WEEK + 1;
            // Inflated without attaching, so the header's layout params apply, then added in
            // column order.
            final TextView label = (TextView) inflater.inflate(R.layout.calendar_day_of_week, header, false);
            label.setText(dayOfWeekProvider.getDayOfWeek(dayOfWeek));
            header.addView(label);
        }
        calendarView.setAdapter(adapter);
        return view;
    }

    public CalendarAdapter getAdapter() {
        return adapter;
    }

    public GridView getCalendarView() {
        return calendarView;
    }
}
