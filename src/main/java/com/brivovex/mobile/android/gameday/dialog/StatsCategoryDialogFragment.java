/*
 * Shows a picker of stats categories in one sticky-header list: a batting header entry, the
 * batting categories, a pitching header entry, then the pitching categories, all read from a new
 * StatsCategoryParser. The currently selected category arrives in the arguments bundle and is
 * handed to the adapter. Tapping a row passes the row's item to the listener and closes the
 * dialog. Injection in onAttach supplies the override strings before onActivityCreated uses them
 * for the header labels.
 */
package com.brivovex.mobile.android.gameday.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.StatsCategoryListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsCategory.PositionType;
import com.brivovex.mobile.android.gameday.parsers.StatsCategoryParser;
import com.brivovex.mobile.android.gameday.views.stickylist.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StatsCategoryDialogFragment extends AtBatDialogFragment {

    private static final String KEY_ARGUMENTS_SELECTED_CATEGORY = "STATS_SELECTED_CATEGORY";

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Set only through newInstance or the setter and not stored in the arguments, so a fragment
     * the system recreates has no listener, and a tap then only closes the dialog.
     */
    private OnSelectedCategoryChangedListener _listener;

    private StickyListHeadersListView _categoryList;

    /**
     * Read from the arguments; it stays null when no bundle was given, and is handed to the
     * adapter as it is.
     */
    private StatsCategory _selectedStatsCategory;

    // *********************************************************************************************
    //
    // Public methods
    //
    // *********************************************************************************************

    public interface OnSelectedCategoryChangedListener {
        void onSelectedCategoryChanged(StatsCategory category);
    }

    public static StatsCategoryDialogFragment newInstance(StatsCategory statsCategory,
                                                          OnSelectedCategoryChangedListener listener) {
        StatsCategoryDialogFragment frag = new StatsCategoryDialogFragment();

        frag.setOnSelectedCategoryChangedListener(listener);

        Bundle b = new Bundle();
        // The category is serialized into the arguments so the selection survives recreation,
        // unlike the listener.
        b.putSerializable(KEY_ARGUMENTS_SELECTED_CATEGORY, statsCategory);
        frag.setArguments(b);

        return frag;
    }

    public void setOnSelectedCategoryChangedListener(OnSelectedCategoryChangedListener listener) {
        _listener = listener;
    }

    // *********************************************************************************************
    //
    // Fragment methods
    //
    // *********************************************************************************************

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(2130903143);
        setTitle(getString(2131231000));
        _dialogContainer.setBackgroundColor(getResources().getColor(2131689567));
        _title.setTextColor(getResources().getColor(2131689601));
        _titleRule.setBackgroundColor(getResources().getColor(2131689567));

        StatsCategoryParser parser = new StatsCategoryParser();
        List<StatsCategory> battingCategoryList = parser.getBattingStatsCategories();
        List<StatsCategory> pitchingCategoryList = parser.getPitchingStatsCategories();
        List<StatsCategory> categoryList = new ArrayList<StatsCategory>();

        // Header rows are ordinary StatsCategory objects with the id "header" and the section's
        // position type, placed at the start of each section.
        StatsCategory battingHeaderCategory =
                new StatsCategory("header", overrideStrings.getString(2131231505), "", PositionType.BATTING);
        categoryList.add(battingHeaderCategory);
        categoryList.addAll(battingCategoryList);

        StatsCategory pitchingHeaderCategory =
                new StatsCategory("header", overrideStrings.getString(2131231506), "", PositionType.PITCHING);
        // Pitching follows batting, so the order of these adds fixes the section order in the
        // list.
        categoryList.add(pitchingHeaderCategory);
        categoryList.addAll(pitchingCategoryList);


        Bundle args = getArguments();
        if (args != null) {
            _selectedStatsCategory = (StatsCategory)args.getSerializable(KEY_ARGUMENTS_SELECTED_CATEGORY);
        }

        StatsCategoryListAdapter adapter = new StatsCategoryListAdapter(categoryList, overrideStrings);
        adapter.setSelectedCategory(_selectedStatsCategory);
        _categoryList.setAdapter(adapter);
        _categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so whatever the adapter returns at that
                // position is what the listener receives.
                StatsCategory selectedCategory = (StatsCategory)parent.getItemAtPosition(position);

                if (_listener != null) {
                    _listener.onSelectedCategoryChanged(selectedCategory);
                }

                // The dialog is dismissed after the listener call, whether or not a listener is
                // set.
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection here fills overrideStrings before onActivityCreated reads it.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    protected void onInitializeViewReferences(ViewGroup v) {
        // _categoryList must be set here before onActivityCreated attaches the adapter and the
        // click listener.
        _categoryList = (StickyListHeadersListView)v.findViewById(R.id.categoryList);
    }
}
