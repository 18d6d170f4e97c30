/*
 * Starts the whole app through AppHost with both default time zones set to UTC, and opens Boston's
 * schedule at October 2016. Once the host settles, it reads the visible texts of that month's
 * calendar page, switches the action bar to the list and reads the list page. It also checks that
 * the schedule feed was requested. The zones are restored in a finally block, so a failed
 * assertion does not leave UTC set for later tests.
 */
package com.brivovex.mobile.android.gameday.teamschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleCalendarChildFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleListChildFragment;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The team schedule opens at the month the team page asks for, as a calendar of the team's games (home games "vs",
 * road games "@", days off), and switches to the list of the same days.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamScheduleJobTest {

    @Test
    public void scheduleShowsTheMonthAsCalendarAndList() throws Exception {
        // a device outside the US: the schedule shows Eastern time
        TimeZone zone = TimeZone.getDefault();
        // Both the JDK and Joda defaults are set, so either clock used by the screen sees a UTC
        // device.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        try {
            showsTheMonth();
        } finally {
            TimeZone.setDefault(zone);
            // Joda's default is rebuilt from the saved JDK zone, because the earlier Joda default
            // was not saved separately.
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
        }
    }

    private void showsTheMonth() throws Exception {
        AppHost host = AppHost.start();
        // The team is looked up by club code through the app's injected team helper.
        TeamModel redSox = DaggerInjector.getInstance().getComponent().getTeamHelper().getTeamModelByClubCode("bos");
        // setCalendar picks the month that the schedule opens at.
        TeamScheduleActivity activity = (TeamScheduleActivity) host.open(new TeamScheduleIntentBuilder(redSox)
                .setCalendar(new LocalDate(2016, 10, 1)).build(host.app));
        host.settle();

        assertTrue(host.paths().contains("teams/schedule.json"));
        List<String> calendar = AppHost.texts(page(activity, ScheduleCalendarChildFragment.class).getView());
        // Calendar cells list a day number with its start time, and the page ends with its legend
        // and the time-zone note.
        assertEquals(Arrays.asList("vs Toronto", "1\n7:10 PM", "@ Cleveland", "6\n8:08 PM", "Off day", "7", "Off day", "Home",
                "Away", "All times are ET."), calendar);

        // the list, from the action bar's picker
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        // The switch to the list loads a new page, so the host must settle again before its texts
        // are read.
        host.settle();
        List<String> list = AppHost.texts(page(activity, ScheduleListChildFragment.class).getView());
        assertEquals(Arrays.asList("Sat, Oct 1", "vs Toronto", "L 1-2", "Thu, Oct 6", "@ Cleveland", "L 4-5",
                "Fri, Oct 7", "Off day"), list);
        host.stop();
    }

    // the page of October 2016 of the schedule's pager
    private static Fragment page(TeamScheduleActivity activity, Class<? extends Fragment> type) {
        // Walks the top-level fragments, then each one's child fragments, where the pager's pages
        // live.
        for (Fragment schedule : activity.getSupportFragmentManager().getFragments()) {
            // Null entries and fragments with no child list are skipped.
            if (schedule == null || schedule.getChildFragmentManager().getFragments() == null) {
                continue;
            }
            for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
                // A page must match both the wanted class and the October 2016 "currentDate"
                // argument, so a page of the same class for another month is not taken.
                if (type.isInstance(page) && new LocalDate(2016, 10, 1).equals(page.getArguments().getSerializable("currentDate"))) {
                    View view = page.getView();
                    // Measuring and laying out at 700 by 3000 gives every row a size before its
                    // texts are read.
                    view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, 700, 3000);
                    return page;
                }
            }
        }
        // Reached only if no page matches both the class and the month, and it fails the test.
        throw new AssertionError("no page of October 2016");
    }
}
