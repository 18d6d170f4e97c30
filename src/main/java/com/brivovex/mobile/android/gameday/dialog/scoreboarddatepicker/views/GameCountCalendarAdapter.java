package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.GameCountDay;
import com.brivovex.mobile.android.uicomponents.calendar.CalendarAdapter;

import java.util.List;

/**
 * The days of a month of the scoreboard date picker. Only the days from the first to the last
 * active day can be picked; once the game counts are known, only those of them with games,
 * and each of those shows its number of games under the day.
 */
public class GameCountCalendarAdapter extends CalendarAdapter {

    private final int firstActiveDay;
    private final int lastActiveDay;
    private int[] gameCounts;

    /**
     * @param year           the year
     * @param month          the month, from 0 (January)
     * @param firstActiveDay the first day of the month that can be picked
     * @param lastActiveDay  the last day of the month that can be picked
     */
    public GameCountCalendarAdapter(int year, int month, int firstActiveDay, int lastActiveDay) {
        super(year, month);
        this.firstActiveDay = firstActiveDay;
        this.lastActiveDay = lastActiveDay;
    }

    /**
     * Takes the game counts of the days of this month; days of other months are ignored.
     */
    public void setDays(List<GameCountDay> days) {
        // The array is indexed by day of the month, 1 to 31. Index 0 stays unused, hence 32 slots.
        final int[] counts = new int[32];
        for (GameCountDay day : days) {
            // The adapter's month counts from 0 and Joda's from 1, hence the +1.
            if (day.getDate().getYear() == getYear() && day.getDate().getMonthOfYear() == getMonth() + 1) {
                // Entries for the same day add up, e.g. entries of 1 and 2 games show 3.
                counts[day.getDate().getDayOfMonth()] += day.getGameCount();
            }
        }
        gameCounts = counts;
        notifyDataSetChanged();
    }

    /**
     * @return the number of games of the day, -1 while the counts are not known
     */
    public int getGameCount(int day) {
        // Days outside 1 to 31, such as the 0 of blank cells, give -1.
        if (gameCounts == null || day < 1 || day >= gameCounts.length) {
            return -1;
        }
        return gameCounts[day];
    }

    @Override
    protected boolean isDayEnabled(int day) {
        if (day < firstActiveDay || day > lastActiveDay) {
            return false;
        }
        // Until the counts arrive, every day in range can be picked. After that, a day without
        // games can't.
        return gameCounts == null || getGameCount(day) > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView dayView = (TextView) super.getView(position, convertView, parent);
        final int day = getDay(position);
        final int count = getGameCount(day);
        // Blank cells (day 0) and days without games keep the plain day label.
        if (day != 0 && count > 0) {
            dayView.setText(dayView.getContext().getResources()
                    .getQuantityString(R.plurals.scoreboard_datepicker_game_count, count, day, count));
        }
        return dayView;
    }
}
