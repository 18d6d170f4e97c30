/*
 * Shows a single-choice list of the configured stats years, newest first, with the year passed in
 * already checked. It reports the year the user taps to the listener, then closes. The year
 * travels in the fragment arguments, while the listener is held in a field that only newInstance
 * or the setter assigns.
 */
package com.brivovex.mobile.android.gameday.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.gameday.StatsYearConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick the year stats are shown for, among the years the stats year configuration offers.
 */
public class StatsYearDialogFragment extends AtBatDialogFragment {

    private static final String KEY_ARGUMENTS_SELECTED_YEAR = "STATS_SELECTED_YEAR";

    private OnYearChangedListener _listener;

    private ListView _yearsList;

    public interface OnYearChangedListener {
        void onSelectedYearChanged(int year);
    }

    public static StatsYearDialogFragment newInstance(int year, OnYearChangedListener listener) {
        StatsYearDialogFragment frag = new StatsYearDialogFragment();

        frag.setOnYearChangedListener(listener);

        Bundle b = new Bundle();
        b.putInt(KEY_ARGUMENTS_SELECTED_YEAR, year);
        frag.setArguments(b);

        return frag;
    }

    public void setOnYearChangedListener(OnYearChangedListener listener) {
        _listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This call must come first, because setContentView runs onInitializeViewReferences, which
        // assigns _yearsList used below.
        setContentView(R.layout.stats_year_dialog);
        setTitle(getString(R.string.stats_year_dialog_title));

        // Copied into a new list so sorting leaves the configuration's list alone, then sorted
        // descending: 2015, 2016, 2014 become 2016, 2015, 2014.
        final List<Integer> years = new ArrayList<Integer>(new StatsYearConfiguration().getYearList());
        Collections.sort(years, Collections.reverseOrder());

        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_list_item_single_choice, years);
        _yearsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        _yearsList.setAdapter(adapter);

        Bundle args = getArguments();
        if (args != null) {
            // indexOf gives -1 when the passed year is not offered, and then no row is checked.
            int selected = years.indexOf(args.getInt(KEY_ARGUMENTS_SELECTED_YEAR));
            if (selected >= 0) {
                _yearsList.setItemChecked(selected, true);
            }
        }

        _yearsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (_listener != null) {
                    // The list position indexes the same sorted list the adapter shows, so it maps
                    // straight to the tapped year.
                    _listener.onSelectedYearChanged(years.get(position));
                }

                dismiss();
            }
        });
    }

    @Override
    protected void onInitializeViewReferences(ViewGroup v) {
        _yearsList = (ListView) v.findViewById(R.id.yearsList);
    }
}
