/*
 * Edits a stats filter in a dialog with player/team and league radio groups, plus buttons that
 * open category, season and year pickers. The filter passed in the arguments is kept as the
 * original. getWorkingCopy builds a second model, and every control and picker callback writes to
 * it, either directly or through its root filter. Both models are saved in the instance state and
 * take precedence over the arguments when the dialog is recreated, so unapplied edits persist.
 * Cancel only dismisses; Apply dismisses and hands the working model to the listener, the only
 * path by which edits leave the dialog.
 */
package com.brivovex.mobile.android.gameday.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.StatsYearConfiguration;
import com.brivovex.mobile.android.gameday.models.StatsByCategoryFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsByLeaderFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;

import javax.inject.Inject;

import junit.framework.Assert;

public class StatsFilterDialogFragment extends AtBatDialogFragment {

    private static final String ARGUMENT_STATS_FILTER =  "statsFilter";
    /**
     * Both saved-state keys must be present for a restore; if either is missing, onActivityCreated
     * falls back to the arguments.
     */
    private static final String INSTANCE_STATE_WORKING_COPY_FILTER = "instanceState_workingCopyFilter";
    private static final String INSTANCE_STATE_ORIGINAL_FILTER = "instanceState_originalFilter";
    /**
     * Tags used to find and dismiss an already showing picker before a new one of the same kind is
     * shown.
     */
    private static final String FRAGMENT_TAG_CATEGORY_DIALOG = "statsCategoryDialogFragment";
    private static final String FRAGMENT_TAG_SEASON_DIALOG = "statsSeasonDialogFragment";
    private static final String FRAGMENT_TAG_YEAR_DIALOG = "statsYearDialogFragment";

    private static final String EXCEPTION_NO_ARGUMENT_OR_INSTANCE_STATE_FILTER = "Argument and/or instance state filter model not available, cannot display!";

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Held only in this field, not in the arguments, so after the system recreates the dialog,
     * Apply dismisses without notifying anyone.
     */
    private OnApplyStatsFilterListener _listener;
    /**
     * Kept and saved alongside the working model; the controls read and write only
     * _workingCopyFilter.
     */
    private StatsFilterModel _originalStatsFilter;
    /**
     * Target of every edit: the radio listeners and picker callbacks change it or its root filter,
     * and Apply passes it to the listener.
     */
    private StatsFilterModel _workingCopyFilter;
    private RadioGroup _playerTypeRadioGroup;
    private RadioGroup _leagueTypeRadioGroup;
    private Button _categoryButton;
    private Button _seasonButton;
    private Button _yearButton;
    private TextView _cancelButton;
    private TextView _applyButton;

    // *********************************************************************************************
    //
    // Public methods
    //
    // *********************************************************************************************

    public interface OnApplyStatsFilterListener {
        void onApplyStatsFilter(StatsFilterModel statsFilter);
    }

    public static StatsFilterDialogFragment newInstance(StatsFilterModel statsFilter, OnApplyStatsFilterListener listener ) {
        StatsFilterDialogFragment frag = new StatsFilterDialogFragment();

        frag.setOnApplyStatsFilterListener(listener);

        Bundle b = new Bundle();
        // onActivityCreated throws when neither this key nor a complete saved state is present, so
        // the filter must be supplied here.
        b.putSerializable(ARGUMENT_STATS_FILTER, statsFilter );
        frag.setArguments(b);

        return frag;
    }

    public void setOnApplyStatsFilterListener(OnApplyStatsFilterListener listener) {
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
        setContentView(2130903144);
        setTitle(getString(2131231001));

        boolean hasArgumentFilter = false;
        boolean hasSavedInstanceFilter = false;

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGUMENT_STATS_FILTER)) {
            hasArgumentFilter = true;
        }

        if (savedInstanceState != null
                && savedInstanceState.containsKey(INSTANCE_STATE_ORIGINAL_FILTER)
                && savedInstanceState.containsKey(INSTANCE_STATE_WORKING_COPY_FILTER)) {
            hasSavedInstanceFilter = true;
        }

        // Saved state wins over arguments; for example, if the user switches to team and then
        // rotates the device, the saved working model with team selected is restored rather than a
        // fresh model built from the argument.
        if (hasSavedInstanceFilter) {
            _originalStatsFilter = (StatsFilterModel)savedInstanceState.getSerializable(INSTANCE_STATE_ORIGINAL_FILTER);
            _workingCopyFilter = (StatsFilterModel)savedInstanceState.getSerializable(INSTANCE_STATE_WORKING_COPY_FILTER);
        } else if (hasArgumentFilter) {
            _originalStatsFilter = (StatsFilterModel)args.getSerializable(ARGUMENT_STATS_FILTER);
            // Only on first creation is the working model rebuilt from the original.
            _workingCopyFilter = getWorkingCopy(_originalStatsFilter);
        } else {
            // With neither source, there is no filter to show, so creation fails with this
            // exception.
            throw new IllegalStateException(EXCEPTION_NO_ARGUMENT_OR_INSTANCE_STATE_FILTER);
        }

        // Runs after both fields are assigned, because the radio listeners it installs read
        // _workingCopyFilter when they fire.
        initializeDialog(_workingCopyFilter);

        _cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        _applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the working model; Cancel reports nothing.
                dismiss();
                if (_listener != null) {
                    _listener.onApplyStatsFilter(_workingCopyFilter);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection supplies overrideStrings, which the season button text needs during
        // initializeDialog.
        DaggerInjector.getInstance().getComponent().inject(this);
    }


    @Override
    protected void onInitializeViewReferences(ViewGroup v) {
        // Each reference found here is used later without null checks, so the layout must contain
        // all of these ids.
        _playerTypeRadioGroup = (RadioGroup)v.findViewById(R.id.playerTypeRadioGroup);
        _leagueTypeRadioGroup = (RadioGroup ) v.findViewById((R.id.leagueTypeRadioGroup));
        _categoryButton = (Button)v.findViewById(R.id.categoryButton);
        _seasonButton = (Button)v.findViewById(R.id.seasonButton);
        _yearButton = (Button)v.findViewById(R.id.yearButton);
        _cancelButton = (TextView) v.findViewById(R.id.btnCancel);
        _applyButton = (TextView) v.findViewById(R.id.btnApply);
        _dialogContainer.setBackgroundColor(getResources().getColor(2131689567));
        _title.setTextColor(getResources().getColor(2131689601));
        _titleRule.setBackgroundColor(getResources().getColor(2131689567));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A save before onActivityCreated has assigned the models leaves the keys out, and the
        // next creation then uses the arguments instead.
        if (_originalStatsFilter != null) {
            outState.putSerializable(INSTANCE_STATE_ORIGINAL_FILTER, _originalStatsFilter);
        }

        if (_workingCopyFilter != null) {
            outState.putSerializable(INSTANCE_STATE_WORKING_COPY_FILTER, _workingCopyFilter);
        }

        super.onSaveInstanceState(outState);
    }

    // *********************************************************************************************
    //
    // Internal methods
    //
    // *********************************************************************************************

    private StatsType getStatsTypeFromCategoryType(StatsType statsType, StatsCategory category) {
        // Maps the current filter type and a chosen category to a leader type. The team or player
        // family is kept; a batting category gives the hitting variant, and any other position
        // type gives pitching. Example: a team type with a pitching category yields
        // LEADER_TEAM_PITCHING, and a player type with a batting category yields
        // LEADER_PLAYER_HITTING. statsType must not be null.
        StatsType returnValue = null;

        if( statsType.isTeamType() ) {
            if( category.getPositionType() == StatsCategory.PositionType.BATTING) {
                returnValue = StatsType.LEADER_TEAM_HITTING;
            } else {
                returnValue = StatsType.LEADER_TEAM_PITCHING;
            }
        } else {
            if( category.getPositionType() == StatsCategory.PositionType.BATTING) {
                returnValue = StatsType.LEADER_PLAYER_HITTING;
            } else {
                returnValue = StatsType.LEADER_PLAYER_PITCHING;
            }
        }

        return returnValue;
    }

    private StatsFilterModel getWorkingCopy(StatsFilterModel statsFilterModel) {
        StatsFilterModel workingCopy = null;

        // Any model that is not a by-category filter is cast to a by-leader filter, so a third
        // subtype would fail here with ClassCastException; the by-leader form also carries over
        // the current category.
        if (statsFilterModel instanceof StatsByCategoryFilterModel) {
            workingCopy = new StatsByCategoryFilterModel(statsFilterModel);
        } else {
            StatsByLeaderFilterModel statsByLeaderFilterModelModel = (StatsByLeaderFilterModel)statsFilterModel;
            workingCopy = new StatsByLeaderFilterModel(statsFilterModel, statsByLeaderFilterModelModel.getCategory());
        }

        return workingCopy;
    }

    private void initializeDialog(StatsFilterModel statsFilterModel) {
        // The radio groups take only the type and the league code; the three buttons take the
        // whole model so their pickers can write back to it.
        initializePlayerTypeRadioGroup(statsFilterModel.getType());
        initializeLeagueTypeRadioGroup(statsFilterModel.getLeagueCode());
        initializeStatsCategoryButton(statsFilterModel);
        initializeStatsSeasonButton(statsFilterModel);
        initializeStatsYearButton(statsFilterModel);

    }

    private void initializePlayerTypeRadioGroup(StatsType type) {
        // junit's Assert throws AssertionFailedError on a null type, regardless of JVM assertion
        // settings.
        Assert.assertTrue(type != null);
        // Player is tested before team; a type that is neither leaves no button checked.
        if (type.isPlayerType()) {
            _playerTypeRadioGroup.check(R.id.playerTypeRadioButton);
        } else if (type.isTeamType()) {
            _playerTypeRadioGroup.check(R.id.teamTypeRadioButton);
        } else {
            _playerTypeRadioGroup.clearCheck();
        }

        // Attached after the initial check, so setting up the group does not write to the model.
        // Choosing a button resets the root filter to the generic LEADER_PLAYER or LEADER_TEAM,
        // replacing any hitting or pitching variant set by a category pick. An id matching
        // neither, such as the one reported when the check is cleared, changes nothing.
        _playerTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the field when the event fires, so it targets the current working model.
                StatsFilterModel rootStatsFilterModel = _workingCopyFilter.getRootFilter();

                if (checkedId == R.id.playerTypeRadioButton) {
                    rootStatsFilterModel.setType(StatsType.LEADER_PLAYER);
                } else if (checkedId == R.id.teamTypeRadioButton) {
                    rootStatsFilterModel.setType(StatsType.LEADER_TEAM);
                }
            }
        });
    }

    private void initializeLeagueTypeRadioGroup(String leagueCode) {
        Assert.assertTrue(leagueCode != null);
        // An empty code selects mlbTypeRadioButton, and "al" and "nl" match in any case (for
        // example, "AL" checks the AL button); any other code leaves no button checked.
        if (leagueCode.length() == 0) {
            _leagueTypeRadioGroup.check(R.id.mlbTypeRadioButton);
        } else if (leagueCode.equalsIgnoreCase("al")) {
            _leagueTypeRadioGroup.check(R.id.alTypeRadioButton);
        } else if (leagueCode.equalsIgnoreCase("nl")) {
            _leagueTypeRadioGroup.check(R.id.nlTypeRadioButton);
        } else {
            _leagueTypeRadioGroup.clearCheck();
        }

        // Writes lowercase codes back, so an initial "AL" becomes "al" once the user re-selects
        // it; mlbTypeRadioButton restores the empty code.
        _leagueTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                StatsFilterModel rootStatsFilterModel = _workingCopyFilter.getRootFilter();

                if (checkedId == R.id.mlbTypeRadioButton) {
                    rootStatsFilterModel.setLeagueCode("");
                } else if (checkedId == R.id.alTypeRadioButton) {
                    rootStatsFilterModel.setLeagueCode("al");
                } else if (checkedId == R.id.nlTypeRadioButton) {
                    rootStatsFilterModel.setLeagueCode("nl");
                }
            }
        });
    }

    private void initializeStatsCategoryButton(final StatsFilterModel statsFilterModel) {
        // Only by-leader filters carry a category, so for any other model the button is hidden and
        // gets no click listener.
        if( statsFilterModel instanceof StatsByLeaderFilterModel) {
            final StatsByLeaderFilterModel statsByLeaderFilterModel = (StatsByLeaderFilterModel)statsFilterModel;
            _categoryButton.setVisibility(View.VISIBLE);
            _categoryButton.setText(statsByLeaderFilterModel.getCategory().toString());
            _categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatsCategoryDialog(statsByLeaderFilterModel);
                }
            });
        } else {
            _categoryButton.setVisibility(View.GONE);
        }
    }

    private void initializeStatsSeasonButton(final StatsFilterModel statsFilterModel) {
        // The season button is shown only when the model has a season; its text is localized
        // through overrideStrings.
        if( statsFilterModel.getSeason() != null ) {
            _seasonButton.setVisibility(View.VISIBLE);
            _seasonButton.setText(statsFilterModel.getSeason().getDescription(overrideStrings));
            _seasonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatsSeasonDialog(statsFilterModel);
                }
            });
        } else {
            _seasonButton.setVisibility(View.GONE);
        }
    }

    private void initializeStatsYearButton(final StatsFilterModel statsFilterModel) {
        // The click listener is attached even when the button ends up hidden.
        _yearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                showStatsYearDialog(statsFilterModel);

            }
        });
        StatsYearConfiguration statsConfig = new StatsYearConfiguration();
        // The year button appears only when the configuration lists more than one year; with one
        // or none there is nothing to choose. The int year is shown as its decimal text.
        if (statsConfig.getYearList().size() > 1) {
            _yearButton.setText(statsFilterModel.getYear() + "");
            _yearButton.setVisibility(View.VISIBLE);
        } else {
            _yearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any category picker still showing under the same tag, then shows a new one in a
     * transaction added to the back stack so that Back closes it. The picker's callback edits this
     * same by-leader model: it stores the category, sets the root filter type from the model's
     * current type and the category's position, and relabels the button. Example: with a player
     * filter, picking a pitching category sets LEADER_PLAYER_PITCHING.
     */
    private void showStatsCategoryDialog(final StatsByLeaderFilterModel statsByLeaderFilterModel) {
        FragmentManager manager = getFragmentManager();

        // dismiss any current Stats Category dialog that is displaying
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG_CATEGORY_DIALOG);
        if (fragment != null) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);

        StatsCategoryDialogFragment statsCategoryDialogFragment =
                StatsCategoryDialogFragment.newInstance(statsByLeaderFilterModel.getCategory(), new StatsCategoryDialogFragment.OnSelectedCategoryChangedListener() {
                    @Override
                    public void onSelectedCategoryChanged(StatsCategory category) {
                        statsByLeaderFilterModel.setCategory(category);
                        // The current type decides only team versus player; the category decides
                        // hitting versus pitching.
                        statsByLeaderFilterModel.getRootFilter().setType(
                                getStatsTypeFromCategoryType(statsByLeaderFilterModel.getType(), category));
                        _categoryButton.setText(category.toString());
                    }
                });

        statsCategoryDialogFragment.show(transaction, FRAGMENT_TAG_CATEGORY_DIALOG);
    }

    /**
     * Same dismiss-then-show pattern as the category picker; the callback stores the picked season
     * in the model and relabels the button with its localized description.
     */
    private void showStatsSeasonDialog(final StatsFilterModel statsFilterModel) {
        FragmentManager manager = getFragmentManager();

        // dismiss any current Stats Season dialog that is displaying
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG_SEASON_DIALOG);
        if (fragment != null) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);

        StatsSeasonDialogFragment statsSeasonDialogFragment =
                StatsSeasonDialogFragment.newInstance(statsFilterModel.getSeason(), new StatsSeasonDialogFragment.OnSelectedSeasonChangedListener() {
                    @Override
                    public void onSelectedSeasonChanged(StatsSeason season) {
                        statsFilterModel.setSeason(season);
                        _seasonButton.setText(season.getDescription(overrideStrings));
                    }
                });
        statsSeasonDialogFragment.show(transaction, FRAGMENT_TAG_SEASON_DIALOG);
    }

    /**
     * Same pattern for years; the callback stores the picked year in the model and shows it on the
     * button.
     */
    private void showStatsYearDialog(final StatsFilterModel statsFilterModel){
        FragmentManager manager = getFragmentManager();

        // dismiss any current Stats Year dialog that is displaying
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG_YEAR_DIALOG);
        if(fragment != null){
            if(fragment instanceof DialogFragment){
                ((DialogFragment)fragment).dismiss();
            }
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);

        StatsYearDialogFragment statsYearDialogFragment =
                StatsYearDialogFragment.newInstance(statsFilterModel.getYear(), new StatsYearDialogFragment.OnYearChangedListener(){
                    @Override
                    public void onSelectedYearChanged(int year){
                        statsFilterModel.setYear(year);
                        _yearButton.setText(year + "");
                    }
                });
        statsYearDialogFragment.show(transaction, FRAGMENT_TAG_YEAR_DIALOG);
    }
}
