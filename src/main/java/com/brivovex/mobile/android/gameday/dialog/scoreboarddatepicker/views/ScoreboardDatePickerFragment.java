/*
 * Dialog that pages through calendar months to pick a scoreboard date. On creation it injects a
 * DateRangesPresenter whose fetched ranges fill the pager adapter. The first page shown is the
 * month of the date given to newInstance, or the page saved in instance state. The dialog is
 * itself an OnDateSelectedListener: each date it receives, including from go-to-today, goes to its
 * own listener and closes the dialog. Optional x and y arguments pin the window's top-left corner,
 * and dismissal is forwarded to a parent fragment that implements OnDismissListener.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.components.scoreboard.DaggerDatePickerComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.scoreboard.DatePickerModule;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.DateRangesPresenter;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.uicomponents.calendarpager.CalendarPagerAdapter;
import com.brivovex.mobile.android.uicomponents.calendarpager.CalendarPagerView;
import com.brivovex.mobile.android.uicomponents.calendarpager.DateRange;
import com.brivovex.mobile.android.uicomponents.calendarpager.DynamicHeightViewPager;
import com.brivovex.mobile.android.uicomponents.navigation.PagerTitledPrevNextNavigationView;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class ScoreboardDatePickerFragment extends AppCompatDialogFragment implements DateRangesView, OnDateSelectedListener {

    private static final String ARG_CURRENT_DATE = "current_date";
    private static final String ARG_X_POSITION = "x";
    private static final String ARG_Y_POSITION = "y";
    private static final String STATE_POSITION = "position";
    private static final String TAG = ScoreboardDatePickerFragment.class.getSimpleName();

    public static ScoreboardDatePickerFragment newInstance(final LocalDate currentDate) {
        final ScoreboardDatePickerFragment fragment = new ScoreboardDatePickerFragment();
        final Bundle args = new Bundle();
        // LocalDate is Serializable, so it travels in the arguments bundle and survives
        // re-creation.
        args.putSerializable(ARG_CURRENT_DATE, currentDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this overload stores a position, and onCreateView applies it only when both keys exist.
     */
    public static ScoreboardDatePickerFragment newInstance(final LocalDate currentDate, final int xPosition, final int yPosition) {
        final ScoreboardDatePickerFragment fragment = newInstance(currentDate);
        fragment.getArguments().putInt(ARG_X_POSITION, xPosition);
        fragment.getArguments().putInt(ARG_Y_POSITION, yPosition);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.GamedayThemeDialogSlideAnim);
        DaggerDatePickerComponent
                .builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .datePickerModule(new DatePickerModule())
                .build()
                .inject(this);
        // A listener set through setOnDateSelectedListener before onCreate takes priority over the
        // parent fragment.
        if (onDateSelectedListener == null) {
            try {
                onDateSelectedListener = (OnDateSelectedListener) getParentFragment();
                setOnDateSelectedListener(onDateSelectedListener);
            } catch (final ClassCastException castException) {
                LogHelper.d(TAG, castException.getMessage());
            }
        }
        try {
            // With no parent, or a parent that is not a dismiss listener, onDismissListener stays
            // null and dismissal is not forwarded.
            onDismissListener = (DialogInterface.OnDismissListener) getParentFragment();
        } catch (final ClassCastException castException) {
            LogHelper.d(TAG, castException.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_scoreboarddatepicker, container, false);
        calendarPager = (CalendarPagerView) view.findViewById(R.id.calendar_pager);
        navigationView = calendarPager.getNavigationView();
        internalPager = (DynamicHeightViewPager) calendarPager.getCalendarPager();
        // Keeps up to six month pages on each side of the current one alive.
        internalPager.setOffscreenPageLimit(6);
        pagerPadding = calendarPager.getPadding();
        buttons = (LinearLayout) view.findViewById(R.id.buttons);
        cancel = (TextView) view.findViewById(R.id.cancel);
        goToToday = (TextView) view.findViewById(R.id.go_to_today);
        adapter = new ScoreboardDatePickerCalendarPagerAdapter(getContext(), getChildFragmentManager());
        calendarPager.setCalendarPagerAdapter(adapter);
        currentDate = (LocalDate) getArguments().getSerializable(ARG_CURRENT_DATE);
        // init starts the range fetch. Its setDateRanges callback uses adapter and currentDate,
        // which are set just above.
        presenter.init(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        goToToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joda's month-of-year is one-based, the same as the months that month pages pass
                // up.
                onDateChanged(LocalDate.now().getYear(), LocalDate.now().getMonthOfYear(), LocalDate.now().getDayOfMonth());
            }
        });
        final Bundle args = getArguments();
        // Left-top gravity makes x and y offsets from the top-left of the screen instead of the
        // center.
        if (args.containsKey(ARG_X_POSITION) && args.containsKey(ARG_Y_POSITION)) {
            final Window window = getDialog().getWindow();
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = getArguments().getInt(ARG_X_POSITION);
            layoutParams.y = getArguments().getInt(ARG_Y_POSITION);
            window.setAttributes(layoutParams);
        }
        // Without saved state, position stays -1 and setDateRanges opens the current date's month.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_POSITION)) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        // Posting waits until after layout, when buttons has a measured height rather than 0. The
        // spacer under the pager then matches the button bar's height.
        view.post(new Runnable() {
            @Override
            public void run() {
                final int padding = buttons.getHeight();
                calendarPager.setEnabledArrows(true);
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pagerPadding.getLayoutParams();
                params.height = padding;
                pagerPadding.setLayoutParams(params);
            }
        });
        return view;
    }

    @Override
    public void onDateChanged(final int year, final int month, final int day) {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateChanged(year, month, day);
        }
        // The dialog closes after every pick, even when no listener is set.
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page index so setDateRanges can reopen it after re-creation.
        outState.putInt(STATE_POSITION, calendarPager.getCalendarPager().getCurrentItem());
    }

    @Override
    public void setDateRanges(final DateRange... dateRanges) {
        // The adapter is notified before the page is chosen so the pager knows the new page count.
        adapter.setRanges(dateRanges);
        adapter.notifyDataSetChanged();
        // -1 means no saved page, so the pager jumps to currentDate's month. Otherwise the saved
        // index is restored without a scroll animation.
        if (position < 0) {
            calendarPager.setMonth(currentDate.getYear(), currentDate.getMonthOfYear());
        } else {
            calendarPager.getCalendarPager().setCurrentItem(position, false);
        }
    }

    @Override
    public void setError(final Throwable e) {
        Toast.makeText(getContext(), R.string.dialog_scoreboard_datepicker_error, Toast.LENGTH_SHORT).show();
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    private CalendarPagerAdapter adapter;
    private LinearLayout buttons;
    private TextView cancel;
    private CalendarPagerView calendarPager;
    private LocalDate currentDate;
    private TextView goToToday;
    private DynamicHeightViewPager internalPager;
    private PagerTitledPrevNextNavigationView navigationView;
    private View pagerPadding;
    /**
     * -1 marks that no page index was restored from saved state.
     */
    private int position = -1;

    @Inject
    DateRangesPresenter presenter;
    private OnDateSelectedListener onDateSelectedListener;
    private DialogInterface.OnDismissListener onDismissListener;
}
