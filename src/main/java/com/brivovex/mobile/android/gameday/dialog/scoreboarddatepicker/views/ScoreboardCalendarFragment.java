/*
 * Shows one month page of the scoreboard date picker, marking days with their game counts and
 * reporting taps. After injection, onCreateView asks the GameCountPresenter for counts from the
 * first to the last day of the month in its arguments. It hides the page until setDays or setError
 * answers. setDays hands the counts to the GameCountCalendarAdapter built in makeCalendarAdapter
 * and reattaches it. Day taps go to the OnDateSelectedListener taken from the parent fragment in
 * onCreate.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.components.scoreboard.DaggerDatePickerComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.scoreboard.DatePickerModule;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.GameCountPresenter;
import com.brivovex.mobile.android.gameday.models.GameCountDay;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.uicomponents.calendar.CalendarAdapter;
import com.brivovex.mobile.android.uicomponents.calendarpager.headercalendarpager.DayOfWeekProvider;
import com.brivovex.mobile.android.uicomponents.calendarpager.headercalendarpager.HeaderCalendarViewFragment;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;

public class ScoreboardCalendarFragment extends HeaderCalendarViewFragment implements GameCountCalendarView {

    private static final String ARG_FIRST_ACTIVE_DAY = "first_active_day";
    private static final String ARG_LAST_ACTIVE_DAY = "last_active_day";
    private static final String TAG = ScoreboardCalendarFragment.class.getSimpleName();
    /**
     * Prints dates as eight digits, year then month then day, in eastern time, so onCreateView can
     * parse them into the int range bounds the API takes.
     */
    private static final DateTimeFormatter format = DateUtil.getEasternTimeDateFormat("yyyyMMdd");

    /**
     * All values go into the arguments bundle so a re-created fragment reads the same month. The
     * month is later used as a Joda month-of-year, so it is one-based.
     */
    public static ScoreboardCalendarFragment newInstance(final int currentYear, final int currentMonth, final int firstActiveDay, int lastActiveDay) {
        final ScoreboardCalendarFragment fragment = new ScoreboardCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("year", currentYear);
        args.putInt("month", currentMonth);
        args.putInt(ARG_FIRST_ACTIVE_DAY, firstActiveDay);
        args.putInt(ARG_LAST_ACTIVE_DAY, lastActiveDay);
        fragment.setArguments(args);
        return fragment;
    }

    public CalendarAdapter makeCalendarAdapter(int year, int month) {
        // Each month adapter gets the same first and last active day bounds from the arguments.
        GameCountCalendarAdapter adapter = new GameCountCalendarAdapter(year, month, getArguments().getInt(ARG_FIRST_ACTIVE_DAY), getArguments().getInt(ARG_LAST_ACTIVE_DAY));
        adapter.setOnDayClickListener(new CalendarAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(CalendarAdapter popup, int year, int month, int day) {
                if (onDateSelectedListener != null) {
                    // The listener expects a one-based month, so one is added to the month the
                    // adapter reports.
                    onDateSelectedListener.onDateChanged(year, month + 1, day);
                }
            }
        });
        return adapter;
    }

    public DayOfWeekProvider makeDayOfWeekProvider() {
        return new OverrideDayOfWeekProvider();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish here, before onCreateView uses the presenter.
        DaggerDatePickerComponent
                .builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .datePickerModule(new DatePickerModule())
                .build()
                .inject(this);
        try {
            // Casting a null parent gives a null listener and taps are ignored. A parent that is
            // not a listener throws ClassCastException, which is logged while the listener stays
            // unset.
            onDateSelectedListener = (OnDateSelectedListener) getParentFragment();
            setOnDateSelectedListener(onDateSelectedListener);
        } catch (final ClassCastException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view is registered before the fetch so the results have somewhere to go.
        presenter.init(this);
        final int year = getArguments().getInt("year"), month = getArguments().getInt("month");
        // This starts from today. Joda clamps the day when year or month change, and day one is
        // set last, so the result is always the first of the requested month.
        LocalDate start = new LocalDate()
                .withYear(year)
                .withMonthOfYear(month)
                .withDayOfMonth(1);
        int startDate = Integer.parseInt(format.print(start));
        // withMaximumValue gives the month's last day, for example 28 or 29 for February, so the
        // range covers the whole month.
        LocalDate end = start.dayOfMonth().withMaximumValue();
        int endDate = Integer.parseInt(format.print(end));
        presenter.fetchGameCount(year, startDate, endDate);
        // The page stays hidden until setDays or setError makes it visible again.
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void setDays(final List<GameCountDay> days) {
        // The cast holds because makeCalendarAdapter always builds a GameCountCalendarAdapter.
        final GameCountCalendarAdapter adapter = (GameCountCalendarAdapter) getAdapter();
        adapter.setDays(days);
        // Nullify the adapter and reset to ensure that the UI gets updated
        getCalendarView().setAdapter(null);
        getCalendarView().setAdapter(adapter);
        // getView is null if the result arrives after the view was destroyed.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setError(final Throwable e) {
        // On failure the page is still shown, only without counts.
        Toast.makeText(getContext(), R.string.dialog_scoreboard_datepicker_error, Toast.LENGTH_SHORT).show();
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCreate overwrites any listener set here with the parent fragment cast.
     */
    public void setOnDateSelectedListener(final OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    @Inject
    GameCountPresenter presenter;

    @Inject
    OverrideStrings overrideStrings;

    private OnDateSelectedListener onDateSelectedListener;
}
