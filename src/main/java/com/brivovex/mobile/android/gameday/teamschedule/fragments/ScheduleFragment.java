/*
 * Hosts a ViewPager with one page per month and keeps it in step with a date navigation bar;
 * subclasses supply the page fragment, their injection and the app-index action. onAttach takes
 * the host as TeamScheduleListener and injects, onCreateView wires the bar, the pager and the page
 * listener, and onActivityCreated reconciles selectedCalendarDate with the bar. Each onResume
 * reloads the month list, moves to the selected month and starts app-index dispatch, which onPause
 * stops. Swiping a page updates the bar, and bar changes move the pager and are reported to the
 * listener.
 */
package com.brivovex.mobile.android.gameday.teamschedule.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardCalendarFactory;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teamschedule.adapters.TeamScheduleListAdapter;
import com.brivovex.mobile.android.gameday.teamschedule.views.ScheduleDateNavigationBarView;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.views.DateNavigationBarView;
import com.google.android.gms.appindexing.Action;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public abstract class ScheduleFragment extends Fragment {

    /**
     * Set only when the host implements TeamScheduleListener; onCreateView calls it, so the host
     * must implement it.
     */
    protected TeamScheduleListener listener;
    protected ViewPager schedulePager;
    protected View scheduleViewRoot;
    /**
     * The selected month. It may be set through setSelectedCalendarDate before the view exists and
     * is then pushed to the bar in onActivityCreated.
     */
    protected LocalDate selectedCalendarDate;
    protected ScheduleDateNavigationBarView scheduleDateNavigationBarView;

    @Inject AppIndexDispatcherGeneric appIndexDispatcher;
    @Inject PreferencesWrapper preferencesWrapper;

    private SchedulePagerAdapter schedulePagerAdapter;

    /**
     * Called from onAttach, before onCreateView reads preferencesWrapper.
     */
    protected abstract void injectDaggerMembers();
    /**
     * Creates the page for one month; the pager adapter calls it each time it needs a new page.
     */
    public abstract Fragment getScheduleFragment(LocalDate month);
    protected abstract Action getAppIndexAction();

    public interface TeamScheduleListener {
        TeamModel getCurrentTeam();
        void onDateChanged(LocalDate displayedDate);
        void onTicketsLinkClicked(TeamModel selectedTeam, TeamScheduleListAdapter.TeamScheduleModel game);
        void onGameCellClicked(LookupGameFlags gameFlags, String gameDate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A preset date wins and moves the bar; otherwise the bar's own displayed date becomes the
        // selection. onCreateView has already found the bar by this point.
        if(null != selectedCalendarDate) {
            scheduleDateNavigationBarView.setDate(selectedCalendarDate);
        } else {
            selectedCalendarDate = scheduleDateNavigationBarView.getDisplayedDate();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof TeamScheduleListener) {
            listener = (TeamScheduleListener) context;
        }
        injectDaggerMembers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scheduleViewRoot = inflater.inflate(R.layout.schedule_fragment, container, false);
        schedulePager = (ViewPager) scheduleViewRoot.findViewById(R.id.team_fragment_pager);
        scheduleDateNavigationBarView = (ScheduleDateNavigationBarView) scheduleViewRoot.findViewById(R.id.date_navigation_bar);

        scheduleDateNavigationBarView.setOnDateChangedListener(getOnDateChangedListener());
        TeamModel currentTeam = listener.getCurrentTeam();
        if (currentTeam != null) {
            scheduleDateNavigationBarView.setDateBackgroundColor(currentTeam._colorCode);
        }

        //set adapter to pager
        schedulePagerAdapter = new SchedulePagerAdapter(getChildFragmentManager());
        schedulePager.setAdapter(schedulePagerAdapter);

        // The chosen page's month becomes selectedCalendarDate and is shown on the bar, so the
        // next onResume returns to it.
        schedulePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //empty method, not used
            }

            @Override
            public void onPageSelected(int position) {
                LocalDate item = schedulePagerAdapter.schedulePagedMonths.get(position);
                if (item != null) {
                    selectedCalendarDate = item;
                    scheduleDateNavigationBarView.setDate(selectedCalendarDate);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //empty method, not used
            }
        });

        final View toolBarSearch = scheduleViewRoot.findViewById(R.id.toolbar_search_image_btn);

        // The search button is shown only when hide-score is enabled; otherwise it keeps the
        // layout's visibility.
        if (preferencesWrapper.isHideScoreEnabled()) {
            toolBarSearch.setVisibility(View.VISIBLE);
        }

        return scheduleViewRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        appIndexDispatcher.stopAppIndexDispatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The month list is rebuilt on every resume; until the first resume the adapter holds an
        // empty list and the pager has no pages.
        schedulePagerAdapter.updateData(new ScoreboardCalendarFactory().create().getMonths());

        if (null != selectedCalendarDate) {
            // Jumps only when the selected month is in the list; -1 leaves the pager where it is.
            int position = schedulePagerAdapter.getPostion(selectedCalendarDate);
            if (position != -1) {
                schedulePager.setCurrentItem(position);
            }
        }

        // Built after the pager moves, from the subclass's action for the current team and the
        // selected date.
        appIndexDispatcher.startAppIndexDispatch(getAppIndexAction());
    }

    protected DateNavigationBarView.OnDateChangedListener getOnDateChangedListener() {
        return new ScheduleDateChangeListener();
    }

    /**
     * Moves the pager to the month containing date and ignores a month that is not in the list.
     */
    protected void onSelectedDateChange(LocalDate date) {
        int position = schedulePagerAdapter.getPostion(date);
        if (position != -1) {
            schedulePager.setCurrentItem(position);
        }
    }

    /**
     * Only stores the date; it takes effect in onActivityCreated or at the next onResume.
     */
    public void setSelectedCalendarDate(LocalDate selectedCalendarDate) {
        this.selectedCalendarDate = selectedCalendarDate;
    }

    /**
     * FragmentStatePagerAdapter builds each month page through getScheduleFragment and, for pages
     * far off screen, keeps only their saved state.
     */
    private class SchedulePagerAdapter extends FragmentStatePagerAdapter {
        private List<LocalDate> schedulePagedMonths = new ArrayList<>();

        public SchedulePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getScheduleFragment(schedulePagedMonths.get(position));
        }

        @Override
        public int getCount() {
            // schedulePagedMonths is null only if updateData was passed null.
            return null != schedulePagedMonths ? schedulePagedMonths.size() : 0;
        }

        /**
         * Replaces the list reference instead of copying it, then tells the pager to refresh.
         */
        public void updateData(final List<LocalDate> monthsList) {
            schedulePagedMonths = monthsList;
            this.notifyDataSetChanged();
        }

        // Method to get adapter position
        public int getPostion(LocalDate currentCalendarDate) {

            // Matches on month and year only, so any day finds its month: a date on day 20 matches
            // an entry on day 1 of the same month. The first match wins, and -1 means none.
            for (int i = 0; i < schedulePagedMonths.size(); i++) {
                LocalDate currentMonth = schedulePagedMonths.get(i);
                if(currentCalendarDate.getMonthOfYear() == currentMonth.getMonthOfYear() &&
                        currentCalendarDate.getYear() == currentMonth.getYear()) {
                    return i;
                }
            }
            return -1;
        }
    }

    private class ScheduleDateChangeListener implements DateNavigationBarView.OnDateChangedListener {

        @Override
        public void onDateChanged(LocalDate displayedCalendarDate, boolean isStartDating) {
            // isStartDating gates only the pager move; the listener hears every date change.
            if (isStartDating) {
                onSelectedDateChange(displayedCalendarDate);
            }
            listener.onDateChanged(displayedCalendarDate);
        }
    }
}
