/*
 * Shows a feedback screen. Cancel finishes the host activity, the rate button swaps the prompt for
 * a list of rating options, and a checkbox stores a do-not-show-again flag in default shared
 * preferences. The rating options are parsed from cached JSON, or the list is left empty when no
 * cache exists. Views are bound in onCreateView and wired in onActivityCreated, so that order is
 * required.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.MlbTvRatingOptionsAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.MlbTvRatingOption;
import com.brivovex.mobile.android.gameday.parsers.MlbTvRatingOptionsParser;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;

public class MlbTvFeedbackFragment extends Fragment {
    /**
     * Public so that other code can read the same boolean that the checkbox writes.
     */
    public static final String PREFERENCE_KEY_DO_NOT_SHOW_AGAIN = "mlbTvFeedback_doNotShowAgain_2016_nexplayer";

    private TextView title;
    private TextView prompt;
    private ListView ratingOptionsList;
    private Button cancelButton;
    private Button ratePlaybackButton;
    private CheckBox doNotShowAgain;

    @Inject
    OverrideStrings overrideStrings;

    /***
     * Fallback rating options for when none are cached; currently empty.
     *
     * @return an empty list of rating options
     */
    private List<MlbTvRatingOption> generateDefaultRatingOptions() {

        // An empty list leaves the rating list with no rows.
        List<MlbTvRatingOption> options = new ArrayList<>();

        return options;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Makes links in the prompt text clickable.
        prompt.setMovementMethod(LinkMovementMethod.getInstance());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        ratePlaybackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-way: nothing here shows the prompt again.
                prompt.setVisibility(View.GONE);
                ratingOptionsList.setVisibility(View.VISIBLE);
            }
        });

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // apply() writes in the background; unchecking the box stores false instead of
                // removing the key.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(PREFERENCE_KEY_DO_NOT_SHOW_AGAIN, isChecked).apply();
            }
        };

        doNotShowAgain.setOnCheckedChangeListener(checkedChangeListener);

        JSONArray mlbTvRatingOptions = ExtrasHelper.getCachedMlbTvFeedbackOptions(getActivity());
        List<MlbTvRatingOption> ratingOptions;

        // A null cache falls back to the empty default list; otherwise the parser's result is used
        // as is.
        if (mlbTvRatingOptions != null) {
            ratingOptions = new MlbTvRatingOptionsParser().generateRatingOptionsModels(mlbTvRatingOptions);
        } else {
            ratingOptions = generateDefaultRatingOptions();
        }

        MlbTvRatingOptionsAdapter mlbTvRatingOptionsAdapter = new MlbTvRatingOptionsAdapter(ratingOptions);

        ratingOptionsList.setAdapter(mlbTvRatingOptionsAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done in onAttach so that overrideStrings is set before the view callbacks run.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mlbtv_feedback_fragment, null);

        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        ratePlaybackButton = (Button) view.findViewById(R.id.btn_rate_playback);
        doNotShowAgain = (CheckBox) view.findViewById(R.id.cb_do_not_show);
        ratingOptionsList = (ListView) view.findViewById(R.id.lv_ratings_options);
        prompt = (TextView) view.findViewById(R.id.tv_feedback_prompt);
        title = (TextView) view.findViewById(R.id.tv_feedback_title);

        return view;
    }
}
