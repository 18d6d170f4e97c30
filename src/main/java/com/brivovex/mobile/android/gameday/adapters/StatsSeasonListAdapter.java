/*
 * Backs a single-choice list of stats seasons. The season list is fixed when the adapter is built,
 * and each row shows a season's description. setStatsSeason moves the check mark by redrawing the
 * rows.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;

import java.util.List;

/**
 * The seasons stats can be asked for: those the extras' stats season options name, by game type code, or every
 * season when the extras name none. The selected season is checked.
 */
public class StatsSeasonListAdapter extends BaseAdapter {

    private final Context context;
    private final OverrideStrings overrideStrings;
    private final List<StatsSeason> seasons;
    private StatsSeason selectedSeason;

    public StatsSeasonListAdapter(Context context, OverrideStrings overrideStrings) {
        this.context = context;
        this.overrideStrings = overrideStrings;
        // The options are read once, here. Later changes to the cached extras reach the list only
        // through a new adapter.
        this.seasons = StatsSeason.getSeasonOptions(ExtrasHelper.getCachedStatsSeasonOptions(context));
    }

    public void setStatsSeason(StatsSeason season) {
        selectedSeason = season;
        // The list is redrawn so the row that was checked before is unchecked.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return seasons.size();
    }

    @Override
    public StatsSeason getItem(int position) {
        return seasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this platform layout is a CheckedTextView, which is why the cast below
            // works for fresh and recycled rows alike.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        StatsSeason season = getItem(position);
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(season.getDescription(overrideStrings));
        // This compares by identity, so only the very object held in the list (as getItem returns
        // it) gets the check mark.
        text.setChecked(season == selectedSeason);
        return convertView;
    }
}
