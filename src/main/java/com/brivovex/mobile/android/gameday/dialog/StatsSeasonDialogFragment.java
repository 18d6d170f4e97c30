/*
 * Shows a list of stats seasons and reports the one the user taps. The current season arrives
 * serialized in the arguments and is handed to an adapter built from the activity and the injected
 * override strings. Tapping a row passes the adapter's item at that position to the listener and
 * then dismisses. Injection in onAttach must happen before onActivityCreated builds the adapter.
 */
package com.brivovex.mobile.android.gameday.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.StatsSeasonListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.StatsSeason;

import javax.inject.Inject;

public class StatsSeasonDialogFragment extends AtBatDialogFragment {

    private static final String KEY_ARGUMENTS_SELECTED_SEASON = "STATS_SELECTED_SEASON";

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Held only in this field, so after the system recreates the fragment, a tap just dismisses.
     */
    private OnSelectedSeasonChangedListener _listener;

    private ListView _seasonsList;

    /**
     * Null when there are no arguments or when the season passed to newInstance was null; it goes
     * to the adapter unchanged.
     */
    private StatsSeason _selectedStatsSeason;

    // *********************************************************************************************
    //
    // Public methods
    //
    // *********************************************************************************************

    public interface OnSelectedSeasonChangedListener {
        void onSelectedSeasonChanged(StatsSeason season);
    }

    public static StatsSeasonDialogFragment newInstance(StatsSeason statsSeason,
                                                        OnSelectedSeasonChangedListener listener ) {
        StatsSeasonDialogFragment frag = new StatsSeasonDialogFragment();

        frag.setOnSelectedSeasonChangeListener(listener);

        Bundle b = new Bundle();
        // The season goes into the arguments so the current choice survives recreation.
        b.putSerializable(KEY_ARGUMENTS_SELECTED_SEASON, statsSeason );
        frag.setArguments(b);

        return frag;
    }

    public void setOnSelectedSeasonChangeListener(OnSelectedSeasonChangedListener listener) {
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
        setContentView(2130903145);
        setTitle(getString(2131231002));
        _dialogContainer.setBackgroundColor(getResources().getColor(2131689567));
        _title.setTextColor(getResources().getColor(2131689601));
        _titleRule.setBackgroundColor(getResources().getColor(2131689567));


        Bundle args = getArguments();
        if (args != null) {
            _selectedStatsSeason = (StatsSeason)args.getSerializable(KEY_ARGUMENTS_SELECTED_SEASON);
        }

        // The rows come from the adapter itself; this fragment only passes in the current season.
        StatsSeasonListAdapter adapter = new StatsSeasonListAdapter(getActivity(), overrideStrings);
        adapter.setStatsSeason(_selectedStatsSeason);

        _seasonsList.setAdapter(adapter);

        _seasonsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatsSeason statsSeason = (StatsSeason) parent.getItemAtPosition(position);

                if (_listener != null) {
                    _listener.onSelectedSeasonChanged(statsSeason);
                }

                // The dialog is dismissed after the callback, whether or not a listener is set.
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills overrideStrings, which onActivityCreated passes to the adapter.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onInitializeViewReferences(ViewGroup v) {
        // Must be set before onActivityCreated attaches the adapter and the click listener.
        _seasonsList = (ListView) v.findViewById(R.id.seasonsList);
    }
}
