/*
 * Shows a sectioned list of teams that the host activity uses to filter news, with headers for
 * favorites, postseason series and all teams. onAttach takes the host as the click listener, and
 * the Dagger component fills the presenter, team helper and string fields. onViewCreated finds the
 * views and wraps a NewsFilterListAdapter in a SimpleSectionedRecyclerViewAdapter, and
 * onActivityCreated asks the presenter for data. updateUIData swaps in the teams, rebuilds the
 * headers when postseason series arrive, and switches between the list and the empty view. A
 * change to the favorite-teams preference also rebuilds the headers.
 */
package com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.dagger.components.news.DaggerNewsFilterComponent;
import com.brivovex.mobile.android.gameday.dagger.components.news.NewsFilterComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsFilterModule;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.adapters.NewsFilterListAdapter;
import com.brivovex.mobile.android.gameday.news.adapters.OnNewsFilterClickListener;
import com.brivovex.mobile.android.gameday.news.presenters.NewsFilterPresenter;
import com.brivovex.mobile.android.gameday.news.views.NewsFilterView;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.uicomponents.sectionedlist.SimpleSectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NewsFilterListFragment extends BaseFragment implements NewsFilterView {

    private NewsFilterListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View emptyView;

    private OnNewsFilterClickListener onNewsFilterClickListener;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onActivityCreated
     * registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener favoriteTeamsChangedListener;

    @Inject
    NewsFilterPresenter newsFilterPresenter;

    @Inject
    TeamHelper teamHelper;

    @Inject
    OverrideStrings overrideStrings;

    private List<TeamModel> teamModelList = new ArrayList<>();
    /**
     * Stays 0 until updateUIData gets a non-null series array, and sets how many rows the
     * postseason section spans.
     */
    private int postseasonSeriesSize = 0;

    public NewsFilterListFragment() {
        this.favoriteTeamsChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only the favorite-team key matters, because the favorites count decides where
                // every header sits.
                if (key.equals(TeamHelper.FAVORITE_TEAM_PREF_KEY)) {
                    initRecyclerViewSections();
                }
            }
        };
    }

    /**
     * Builds header positions counted from 1. For example, with 2 favorites and 3 series,
     * favorites sit at 1, postseason at 3 and all teams at 6. With only favorites the positions
     * are 1 and 3, with only those 3 series they are 1 and 4, and with neither there is a single
     * all-teams header at 1.
     */
    private ArrayList<SimpleSectionedRecyclerViewAdapter.Section> createSectionsArray() {
        ArrayList<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();

        boolean faves = false;

        // Any favorite at all adds the favorites section.
        if (teamHelper.favoritesSize() >= 1) {
            faves = true;
        }

        boolean postseason = ExtrasHelper.isPostSeasonModeEnabled(getContext());

        if (faves && postseason) {
            // Taken as the row right after the favorites, which here becomes the postseason header
            // position; the all-teams header follows after postseasonSeriesSize more rows.
            int allTeamsKey = teamHelper.favoritesSize() + 1;
            int postseasonGamesIdx = allTeamsKey;
            int postseasonGames = postseasonSeriesSize;
            int allTeamsKeyIdx = postseasonGamesIdx + postseasonGames;

            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(1, overrideStrings.getString(R.string.news_market_favorites)));
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(allTeamsKey, overrideStrings.getString(R.string.news_market_postseason)));
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(allTeamsKeyIdx, overrideStrings.getString(R.string.news_market_all_teams)));
        } else if (faves) {
            int allTeamsKey = teamHelper.favoritesSize() + 1;

            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(1, overrideStrings.getString(R.string.news_market_favorites)));
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(allTeamsKey, overrideStrings.getString(R.string.news_market_all_teams)));
        } else if (postseason) {
            // With no favorites, the postseason section starts where favorites would have.
            int postseasonGamesIdx = 1;
            int postseasonGames = postseasonSeriesSize;
            int allTeamsKeyIdx = postseasonGamesIdx + postseasonGames;

            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(postseasonGamesIdx, overrideStrings.getString(R.string.news_market_postseason)));
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(allTeamsKeyIdx, overrideStrings.getString(R.string.news_market_all_teams)));
        } else {
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(1, overrideStrings.getString(R.string.news_market_all_teams)));
        }

        return sections;
    }

    private void initArgs(Bundle args) {
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Built over the current list, which is empty until updateUIData supplies teams.
        adapter = new NewsFilterListAdapter(teamModelList, this.teamHelper);
        // Row clicks go to the host activity captured in onAttach.
        adapter.setOnNewsFilterClickListener(this.onNewsFilterClickListener);

        //the handling of the Section adapter
        initRecyclerViewSections();
    }

    /**
     * Makes a new sectioned wrapper around the same inner adapter and puts it on the RecyclerView,
     * so headers follow the current favorites and series count. Needs adapter and recyclerView, so
     * it works only after onViewCreated has run.
     */
    private void initRecyclerViewSections() {
        ArrayList<SimpleSectionedRecyclerViewAdapter.Section> sections = createSectionsArray();

        // Sized to the list so toArray fills this array rather than allocating another.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];

        SimpleSectionedRecyclerViewAdapter mSectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(getContext(), R.layout.layout_list_section_header, R.id.section_text, adapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));

        this.recyclerView.setAdapter(mSectionedAdapter);
    }

    /**
     * An empty Bundle is set so getArguments is non-null when onViewCreated checks it.
     */
    public static NewsFilterListFragment newInstance() {
        NewsFilterListFragment fragment = new NewsFilterListFragment();

        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void injectDaggerMembers() {
        // The module is given this fragment as the view, and inject then fills the three @Inject
        // fields, which createSectionsArray needs.
        final NewsFilterComponent newsFilterComponent = DaggerNewsFilterComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .newsFilterModule(new NewsFilterModule(this))
                .build();

        newsFilterComponent.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with the unregister in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(favoriteTeamsChangedListener);

        // Requested after the views and adapter exist, since updateUIData uses adapter,
        // recyclerView and emptyView.
        newsFilterPresenter.fetchNewsFilterData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener fails here with a message naming the
            // interface.
            this.onNewsFilterClickListener = (OnNewsFilterClickListener)context;
        } catch (ClassCastException cce) {
            throw new ClassCastException("Calling context must implement OnNewsFilterClickListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_filter_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the preference listener so later favorite changes stop rebuilding this fragment's
        // list.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(favoriteTeamsChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initRecyclerView, which sets the layout manager and adapter on this
        // view.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.frameLayoutEmpty);

        // Saved state wins over the fragment arguments when both are present.
        if (savedInstanceState != null) {
            initArgs(savedInstanceState);
        } else if (getArguments() != null) {
            initArgs(getArguments());
        }

        initRecyclerView();
    }

    @UiThread
    @Override
    public void showContentView() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @UiThread
    @Override
    public void showNoDataView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @UiThread
    @Override
    public void updateUIData(List<TeamModel> teamModels, @Nullable String[] postseasonSeries) {
        // Only the reference changes; the adapter gets the new data through onBindAdapterData
        // below.
        this.teamModelList = teamModels;

        // check for the postseason series
        if (postseasonSeries != null) {
            // With a null array the previous size is kept and the headers are not rebuilt. A
            // 4-element array with 2 favorites moves all teams to position 7.
            this.postseasonSeriesSize = postseasonSeries.length;
            initRecyclerViewSections();
        }

        adapter.onBindAdapterData(teamModelList, postseasonSeries);
        // An empty team list shows the empty view even when postseason series are present.
        if (teamModelList.size() > 0) {
            showContentView();
        } else {
            showNoDataView();
        }
    }
}
