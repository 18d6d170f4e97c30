/*
 * Shows one team's depth chart as a single scrolling list and switches between loading, error and
 * content views as the presenter directs. newInstance stores the team as an argument. onCreateView
 * builds one merged adapter whose sections come in this order: positions, an unavailable header
 * and list, a notes header and list, and a closing line with the team name. The presenter is
 * started with the team id and pushes data through setGrouped, setUnavailable and setNotes, then
 * calls showLoading, showError or showContent; the fragment passes pause, resume and destroy on to
 * it. A tap on a player opens that player's card in an embedded web view, while a tap on a
 * position row that has an expand label opens or closes its list.
 */
package com.brivovex.mobile.android.gameday.teampage.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.adapters.MergeRecyclerAdapter;
import com.brivovex.mobile.android.gameday.adapters.SimpleTextAdapter;
import com.brivovex.mobile.android.gameday.adapters.SimpleTextAdapter.SimpleViewHolder;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.dagger.components.teampage.DaggerDepthChartComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.teampage.DepthChartModule;
import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.adapters.DepthChartAdapter;
import com.brivovex.mobile.android.gameday.teampage.adapters.DepthChartNoteAdapter;
import com.brivovex.mobile.android.gameday.teampage.adapters.DepthChartUnavailableAdapter;
import com.brivovex.mobile.android.gameday.teampage.interactors.DepthChartInteractor;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;
import com.brivovex.mobile.android.gameday.teampage.mvpviews.DepthChartView;
import com.brivovex.mobile.android.gameday.teampage.presenters.DepthChartPresenter;
import com.brivovex.mobile.android.gameday.views.itemdecorations.DividerItemDecoration;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DepthChartFragment extends BaseFragment implements DepthChartView {

    private static final String TAG = DepthChartFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the team.
     */
    private static final String TEAM_MODEL = "team_model";

    @Inject
    DepthChartPresenter presenter;

    @Inject
    DepthChartInteractor interactor;

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Each section adapter is kept so the presenter callbacks can replace that section's items;
     * adapter is the merged list that holds them all.
     */
    private DepthChartAdapter depthChartAdapter;
    private DepthChartUnavailableAdapter depthChartUnavailableAdapter;
    private DepthChartNoteAdapter depthChartNoteAdapter;
    private MergeRecyclerAdapter adapter;

    private RecyclerView recyclerView;
    private ProgressBar loading;
    private LinearLayout error;
    private TextView errorMessage;
    private Button retry;

    /**
     *  Public constructor needs to exist to allow android.app.Fragment to reconstruct as necessary.
     */
    public DepthChartFragment() {
       // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @return A new instance of fragment DepthChartFragment.
     */
    public static DepthChartFragment newInstance(TeamModel teamModel) {
        Bundle args = new Bundle();
        args.putSerializable(TEAM_MODEL, teamModel);
        DepthChartFragment fragment = new DepthChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Intent playerCardIntent(TeamModel team, DepthChartModel depthChartModel) {
        // The player card URL is a string template from overrideStrings with the player id put in
        // by String.format; the player's name becomes both the screen title and the action bar
        // title.
        final String formattedPlayerCardUrl = String.format(overrideStrings.getString(R.string.depth_chart_player_card_url), depthChartModel.getPlayerId());
        Intent intent = new Intent(getActivity(), EmbeddedWebViewActivity.class);
        intent.putExtra("team", team);
        intent.putExtra("teamtitle", depthChartModel.getPlayer());
        intent.putExtra("url", formattedPlayerCardUrl);
        intent.putExtra("exitOnBack", true);
        intent.putExtra("actionBar_setAsUpEnabled", true);
        intent.putExtra("actionBar_title", depthChartModel.getPlayer());
        return intent;
    }


    @Override
    public void injectDaggerMembers() {
        // The presenter, interactor and overrideStrings must be injected before onCreateView uses
        // them.
        DaggerDepthChartComponent
                .builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .depthChartModule(new DepthChartModule())
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_depth_chart, container, false);
        // Needs the arguments set by newInstance; the team's colour, name and id feed the adapters
        // and the presenter below.
        final TeamModel teamModel = (TeamModel) getArguments().getSerializable(TEAM_MODEL);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        loading = (ProgressBar) view.findViewById(R.id.roster_loading);
        error = (LinearLayout) view.findViewById(R.id.roster_error);
        errorMessage = (TextView) view.findViewById(R.id.error_message);
        retry = (Button) view.findViewById(R.id.button_retry);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Depth chart rows are drawn with the team's colour.
        depthChartAdapter = new DepthChartAdapter(Color.parseColor(teamModel._colorCode), overrideStrings);
        // On recreation, the adapter gets back the state it wrote in saveState.
        if(savedInstanceState != null) {
            depthChartAdapter.restoreState(savedInstanceState);
        }
        depthChartAdapter.setOnDepthChartClickListener(new OnPlayerClickedListenerImpl());

        depthChartUnavailableAdapter = new DepthChartUnavailableAdapter(overrideStrings);
        depthChartNoteAdapter = new DepthChartNoteAdapter();
        // One listener instance serves both the unavailable and notes sections, since a tap in
        // either only opens a player card.
        final OnPlayerNameClickedListenerImpl onPlayerNameClickedListener = new OnPlayerNameClickedListenerImpl();
        depthChartUnavailableAdapter.setOnPlayerNameClickedListener(onPlayerNameClickedListener);
        depthChartNoteAdapter.setOnPlayerNameClickedListener(onPlayerNameClickedListener);

        // The order of these addAdapter calls is the order of the sections on screen.
        adapter = new MergeRecyclerAdapter();
        adapter.addAdapter(depthChartAdapter);

        adapter.addAdapter(new SimpleTextAdapter(R.layout.simple_item,
                overrideStrings.getString(R.string.depth_chart_header_unavailable)));

        adapter.addAdapter(depthChartUnavailableAdapter);

        adapter.addAdapter(new SimpleTextAdapter(R.layout.simple_item,
                overrideStrings.getString(R.string.depth_chart_header_notes)));
        adapter.addAdapter(depthChartNoteAdapter);
        // The closing line is the insurance text with the team's name put into it.
        adapter.addAdapter(new SimpleTextAdapter(R.layout.inset_text_item,
                String.format(overrideStrings.getString(R.string.roster_insurance), teamModel._teamName)));

        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST, getResources().getColor(R.color.divider));
        // Only rows whose holder is a SimpleViewHolder (the type of SimpleTextAdapter, used for
        // the header and closing rows) get a divider.
        dividerItemDecoration.setDecorationChecker(new DividerItemDecoration.DecorationChecker() {
            @Override
            public boolean shouldDecorateViewHolder(RecyclerView.ViewHolder viewHolder) {
                return (viewHolder instanceof SimpleViewHolder);
            }
        });
        recyclerView.addItemDecoration(dividerItemDecoration);

        retry.setText(overrideStrings.getString(R.string.retry));

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts the presenter again with the same team id, as the first load does.
                presenter.init(DepthChartFragment.this, teamModel._teamId);
            }
        });

        // Starts loading; the presenter answers through the view methods below.
        presenter.init(this, teamModel._teamId);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's own state so onCreateView can restore it.
        depthChartAdapter.saveState(outState);
    }

    @Override
    public void setGrouped(List<DepthChartPosition> grouped) {
        // Each setter replaces one section's items; the list is redrawn only when showContent
        // calls notifyDataSetChanged on the merged adapter.
        depthChartAdapter.setItems(grouped);
    }

    @Override
    public void setUnavailable(List<DepthChartModel> unavailable) {
        depthChartUnavailableAdapter.setItems(unavailable);
    }

    @Override
    public void setNotes(List<DepthChartModel> notes) {
        depthChartNoteAdapter.setItems(notes);
        depthChartNoteAdapter.setItems(notes);
    }

    @Override
    public void showContent() {
        // Hides loading and error, then refreshes the whole merged list at once.
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        loading.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        // The error panel shows the message passed in by the presenter.
        errorMessage.setText(message);
    }

    @Override
    public void showLoading() {
        error.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * Handles taps on depth chart rows, telling player rows from expandable position rows.
     */
    private class OnPlayerClickedListenerImpl implements DepthChartAdapter.OnDepthChartClickedListener {

        @Override
        public void onDepthChartClicked(View view, Map<DepthChartPosition, List<DepthChartModel>> map) {
            // A null map counts as flat position 0; otherwise the adapter gives the list index of
            // the tapped entry.
            final int flatPosition = map == null? 0 : depthChartAdapter.getFlatPosition(map);
            // The interactor resolves the tapped row; a non-null model means a player row, which
            // opens that player's card.
            DepthChartPosition position = interactor.getDepthChartPosition(map, flatPosition);
            DepthChartModel model = interactor.getDepthChartModel(map, flatPosition);
            if (model != null) {
                startActivity(playerCardIntent(model.getTeam(), model));
            } else if (!TextUtils.isEmpty(position.expandLabel)) {
                final int expandedArrowDown = R.drawable.depth_chart_expand_arrow_down;
                final int expandedArrowUp = R.drawable.depth_chart_expand_arrow_up;
                boolean expanded = position.expanded;
                position.expanded = !position.expanded;
                depthChartAdapter.togglePosition(position, flatPosition);
                // The arrow follows the old state: a position that was open is now closed and
                // shows the down arrow, and a closed one now shows the up arrow.
                int drawableId = expanded ? expandedArrowDown : expandedArrowUp;
                // The arrow is swapped directly on the visible row at flatPosition rather than by
                // rebinding it.
                final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(flatPosition);
                final ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.expandIconIv);
                imageView.setImageResource(drawableId);
            }
        }

        @Override
        public void onDepthChartPositionVisible(Map<DepthChartPosition, List<DepthChartModel>> map) {
        }
    }

    /**
     * Shared by the unavailable and notes sections; both open the tapped player's card.
     */
    private class OnPlayerNameClickedListenerImpl implements DepthChartUnavailableAdapter.OnPlayerNameClickedListener, DepthChartNoteAdapter.OnPlayerNameClickedListener {
        @Override
        public void onPlayerNameClicked(final DepthChartModel value) {
            startActivity(playerCardIntent(value.getTeam(), value));
        }
    }
}
