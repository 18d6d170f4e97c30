/*
 * Shows a list that mixes header entries and pickable categories, told apart by isHeader. Two view
 * types keep each kind of row reused only for its own kind. setSelectedCategory redraws the list,
 * and each category row is checked when it matches the selection.
 */
package com.brivovex.mobile.android.gameday.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.StatsCategory;

import java.util.List;

/**
 * The stats categories to pick from, under the batting and pitching headers the list holds; the selected
 * category is checked, headers cannot be picked.
 */
public class StatsCategoryListAdapter extends BaseAdapter {
    /**
     * These two types pick the two layouts in getView, and getViewTypeCount has to stay 2 to match
     * them.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CATEGORY = 1;

    private final List<StatsCategory> categories;
    private final OverrideStrings overrideStrings;
    /**
     * Compared through StatsCategory.matches, not by identity.
     */
    private StatsCategory selectedCategory;

    public StatsCategoryListAdapter(List<StatsCategory> categories, OverrideStrings overrideStrings) {
        this.categories = categories;
        this.overrideStrings = overrideStrings;
    }

    public void setSelectedCategory(StatsCategory category) {
        selectedCategory = category;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public StatsCategory getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_CATEGORY;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row. Headers answer false there
        // and cannot be clicked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatsCategory category = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The convert view is cast without a check, relying on the view type to keep header and
        // category rows from being reused for each other.
        if (category.isHeader()) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_stats_category_header, parent, false);
            }
            ((TextView) convertView).setText(category.getName());
        } else {
            if (convertView == null) {
                // The platform's single-choice layout, whose root is a checked text view.
                convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            }
            CheckedTextView text = (CheckedTextView) convertView;
            // The row text comes from a format string filled with the name and the abbreviation.
            text.setText(overrideStrings.getStringWithFormat(R.string.stats_category_item, category.getName(), category.getAbbreviation()));
            // Set on every bind, so a reused row drops an old check.
            text.setChecked(category.matches(selectedCategory));
        }
        return convertView;
    }
}
