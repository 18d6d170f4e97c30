/*
 * Keeps a list of filter items for a spinner and draws them twice over. The closed spinner uses
 * one of two layouts, chosen by the toolbar flag, and the drop-down uses single-choice rows in
 * which only items matching the selected item are checked. Each setter calls notifyDataSetChanged
 * so the spinner redraws with the new list, style or check mark. Entries are found with isSameAs
 * rather than by identity, so a newly built item can locate the entry that stands for the same
 * choice.
 */
package com.brivovex.mobile.android.gameday.stats.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.stats.model.StatsFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a stats filter spinner; the selected entry is checked in the drop-down. In toolbar style the
 * spinner shows its entry as a toolbar title.
 */
public class StatsFilterAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setDataList runs; setDataList keeps the list it is
     * given rather than a copy of it.
     */
    private List<StatsFilterItem> dataList = new ArrayList<StatsFilterItem>();
    private boolean useToolbarStyle;
    private StatsFilterItem selectedFilterItem;

    public void setDataList(List<StatsFilterItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setUseToolbarStyle(boolean useToolbarStyle) {
        this.useToolbarStyle = useToolbarStyle;
        notifyDataSetChanged();
    }

    public void setSelectedFilterItem(StatsFilterItem selectedFilterItem) {
        this.selectedFilterItem = selectedFilterItem;
        notifyDataSetChanged();
    }

    public StatsFilterItem getSelectedFilterItem() {
        return selectedFilterItem;
    }

    /**
     * @return the position of the entry standing for the same choice as the given one, or -1
     */
    public int getPosition(StatsFilterItem item) {
        // Returns the first entry that matches. For example, the coordinator builds a new season
        // item and uses this to find the index of the equal entry.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSameAs(item)) {
                return i;
            }
        }
        // Callers in the coordinator turn -1 into 0 with Math.max, so a missing choice falls back
        // to the first entry.
        return -1;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public StatsFilterItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The style is read only when a new view is inflated; a recycled convertView keeps the
            // layout it was made with.
            int layout = useToolbarStyle ? R.layout.stats_filter_toolbar_spinner_item : R.layout.stats_filter_spinner_item;
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getDisplayText());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        StatsFilterItem item = getItem(position);
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(item.getDisplayText());
        // This check mark is what tells the user which entry is in force.
        text.setChecked(item.isSameAs(selectedFilterItem));
        return convertView;
    }
}
