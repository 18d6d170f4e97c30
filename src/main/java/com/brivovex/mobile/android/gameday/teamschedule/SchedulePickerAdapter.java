/*
 * Supplies the two entries of the action bar's list navigation spinner in TeamScheduleActivity,
 * reading both labels from the activity's override strings. Position 0 gives the grid label and
 * any other position gives the list label. The closed spinner reuses the drop-down row and then
 * repaints it in the theme's secondary colors.
 */
package com.brivovex.mobile.android.gameday.teamschedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

class SchedulePickerAdapter extends BaseAdapter {

    final TeamScheduleActivity activity;

    SchedulePickerAdapter(TeamScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at two entries, matching the two cases TeamScheduleNavigationListener handles: 0
        // shows the calendar fragment and 1 shows the list fragment.
        return 2;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is only retitled, and a new one is inflated only when the spinner has
        // none to reuse.
        if (convertView == null) {
            // Inflate the layout
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.actionbar_spinner_item, null);
        }
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText((String)getItem(position));
        return view;
    }

    @Override
    public Object getItem(int position) {
        // Only 0 maps to the grid label, so 1 and any other position fall through to the list
        // label.
        if(position == 0) {
            return this.activity.overrideStrings.getString(R.string.grid_label);
        }
        return this.activity.overrideStrings.getString(R.string.list_label);
    }

    @Override
    public long getItemId(int position) {
        // Both entries share id 0, so the navigation listener tells them apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner view is built as a drop-down row and then recolored, so only the
        // selected view gets the secondary background and contrast text.
        View v = getDropDownView(position, convertView, parent);
        v.setBackgroundColor(parent.getResources().getColor(R.color.at_bat_theme_secondary));
        TextView title = (TextView)v.findViewById(R.id.title);
        title.setTextColor(parent.getResources().getColor(R.color.at_bat_theme_secondary_contrast));
        return v;
    }
}
