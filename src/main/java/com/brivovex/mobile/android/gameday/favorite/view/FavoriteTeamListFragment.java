/*
 * Shows two lists of teams, favorites and others, in a RecyclerView with drag and swipe support,
 * and acts as the view for a presenter that fetches the data. onViewCreated restores the two
 * lists, wires up the loading, empty, error and content views, and builds the adapter and
 * ItemTouchHelper. It then creates the presenter and starts a fetch. The presenter reports back
 * through the FavoriteTeamListView methods, which post visibility changes or new list data through
 * handler. Adapter callbacks add teams to the fragment's lists, and the hosting activity reads the
 * current favorite ids through getFavoriteTeamsIDSet.
 */
package com.brivovex.mobile.android.gameday.favorite.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.favorite.interactor.FavoriteTeamListInteractorImpl;
import com.brivovex.mobile.android.gameday.favorite.presenter.FavoriteTeamListPresenter;
import com.brivovex.mobile.android.gameday.favorite.presenter.FavoriteTeamListPresenterImpl;
import com.brivovex.mobile.android.gameday.favorite.view.helper.DragSwipeSimpleCallback;
import com.brivovex.mobile.android.gameday.favorite.view.helper.OnStartDragListener;
import com.brivovex.mobile.android.gameday.favorite.view.helper.OnStartSwipeListener;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class FavoriteTeamListFragment extends BaseFragment implements FavoriteTeamListView, OnStartDragListener, OnStartSwipeListener {

    /**
     * Bundle keys shared by onSaveInstanceState and iniArgs to carry the two lists across
     * recreation.
     */
    private static final String EXTRAS_FAVORITE_TEAMS = "extras_favorite_teams";
    private static final String EXTRAS_OTHER_TEAMS = "extras_other_teams";

    private View emptyView;
    private View loadingView;
    private View errorView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FavoriteTeamListAdapter adapter;

    /**
     * These start as empty ArrayLists; the casts in onSaveInstanceState rely on these and any
     * later replacement lists being ArrayList instances.
     */
    private List<TeamModel> favoriteTeams = new ArrayList<TeamModel>();
    private List<TeamModel> otherTeams = new ArrayList<TeamModel>();

    private FavoriteTeamListPresenter favoriteTeamListPresenter;
    private ItemTouchHelper itemTouchHelper;

    @Inject
    TeamHelper teamHelper;

    @Inject
    OverrideStrings overrideStrings;

    // callbacks for when the team fav status changes.
    private FavoriteTeamListAdapter.FavoriteTeamCallbacks favoriteTeamCallbacks = new FavoriteTeamListAdapter.FavoriteTeamCallbacks() {
        // This callback only appends the team to the non-favorite list, creating that list if it
        // was null. A null team produces a snackbar instead.
        @Override
        public void onFavToNonFav(final TeamModel team) {
            if (team != null) {
                // migrate from one array to the other.
                if (otherTeams == null) {
                    otherTeams = new ArrayList<>();
                }
                otherTeams.add(team);
            } else {
                showMessage("There was a problem updating the team");
            }
        }

        // Appends the team to favorites; a null team shows the same error message.
        @Override
        public void onNonFavToFav(final TeamModel team) {
            if (team != null) {
                favoriteTeams.add(team);
            } else {
                showMessage("There was a problem updating the team");
            }
        }
    };

    /**
     * A missing key leaves that list as it was, so the empty bundle from newInstance keeps both
     * initial empty lists.
     */
    private void iniArgs(Bundle args) {
        // grab the favorite and other teams from bundle
        if (args != null) {
            if (args.containsKey(EXTRAS_FAVORITE_TEAMS)) {
                favoriteTeams = (List) args.get(EXTRAS_FAVORITE_TEAMS);
            }
            if (args.containsKey(EXTRAS_OTHER_TEAMS)) {
                otherTeams = (List) args.get(EXTRAS_OTHER_TEAMS);
            }
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is passed twice, as drag and as swipe starter, so gestures started in the
        // adapter come back through onStartDrag and onStartSwipe to the ItemTouchHelper attached
        // below.
        adapter = new FavoriteTeamListAdapter(getActivity(), favoriteTeams, otherTeams, this, this, overrideStrings).setFavoriteTeamCallbacks(favoriteTeamCallbacks);
        recyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback dragSwipeSimpleCallback = new DragSwipeSimpleCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(dragSwipeSimpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public static FavoriteTeamListFragment newInstance() {
        FavoriteTeamListFragment fragment = new FavoriteTeamListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public Set<String> getFavoriteTeamsIDSet() {
        // adapter is assigned in initRecyclerView during onViewCreated, so this requires the view
        // to have been created. A null set from the adapter becomes an empty LinkedHashSet, so
        // callers never get null.
        Set<String> favoriteTeamsSet = adapter.getFavoriteTeamIDSet();
        if (favoriteTeamsSet == null) {
            favoriteTeamsSet = new LinkedHashSet<>();
        }
        return favoriteTeamsSet;
    }

    @Override
    public void hideLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // All four views are hidden, the recycler included.
                updateUI(View.GONE, View.GONE, View.GONE, View.GONE);
            }
        });
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void notifyFavoriteamsSwapped(List<TeamModel> favoriteTeamModels) {
        // Only replaces the field; the adapter is not updated here.
        this.favoriteTeams = favoriteTeamModels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_team_list_layout, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both lists come back through iniArgs in onViewCreated on recreation; the casts throw if
        // either list is not an ArrayList.
        outState.putSerializable(EXTRAS_FAVORITE_TEAMS, (ArrayList) favoriteTeams);
        outState.putSerializable(EXTRAS_OTHER_TEAMS, (ArrayList) otherTeams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        LogHelper.d(TAG, "onStartDrag");
        // Called from the adapter; itemTouchHelper is set only once initRecyclerView has run.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStartSwipe(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startSwipe(viewHolder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state takes priority over the arguments, so lists changed before a rotation are
        // restored instead of the empty arguments bundle.
        if (savedInstanceState != null) {
            iniArgs(savedInstanceState);
        } else if (getArguments() != null) {
            iniArgs(getArguments());
        }
        emptyView = view.findViewById(R.id.empty_list_view);
        loadingView = view.findViewById(R.id.loader_layout);
        errorView = view.findViewById(R.id.fetch_data_error_message_layout);
        // Tapping the error view retries the same fetch that onViewCreated starts.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteTeamListPresenter.fetchDataAndDisplay();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // initialize the recycler views
        initRecyclerView();
        // The adapter and recycler must exist before this fetch starts, because the posted
        // runnables in the view methods dereference both.
        favoriteTeamListPresenter = new FavoriteTeamListPresenterImpl(new FavoriteTeamListInteractorImpl(GamedayApplication.getInstance(), teamHelper), this, overrideStrings);
        favoriteTeamListPresenter.fetchDataAndDisplay();
    }

    @Override
    public void showContentView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateUI(View.GONE, View.GONE, View.GONE, View.VISIBLE);
            }
        });
    }

    @Override
    public void showErrorView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the error view is shown; for example, showContentView passes GONE, GONE,
                // GONE, VISIBLE instead.
                updateUI(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            }
        });
    }

    @Override
    public void showLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateUI(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        showSnackbar(message);
    }

    @Override
    public void showNoDataView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateUI(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            }
        });
    }

    protected void showRecyclerView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Makes the list visible and redraws it without touching the other three views,
                // unlike updateUI.
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void updateUIData(List<TeamModel> favoriteTeamModelList, List<TeamModel> otherTeamModelList) {
        // The fields change at once, but the adapter only receives the new lists when the posted
        // runnable runs.
        this.favoriteTeams = favoriteTeamModelList;
        this.otherTeams = otherTeamModelList;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setFavoriteTeams(favoriteTeams).setOtherTeams(otherTeams).notifyDataSetChanged();
            }
        });
    }

    // sets the visibility of the loading, empty, error and content views
    private void updateUI(int loadingVisibility, int emptyVisibility, int errorVisibility, int contentVisibility) {
        // The argument order is loading, empty, error, content; each show method passes VISIBLE in
        // exactly one slot, while hideLoadingView passes none.
        loadingView.setVisibility(loadingVisibility);
        emptyView.setVisibility(emptyVisibility);
        errorView.setVisibility(errorVisibility);
        recyclerView.setVisibility(contentVisibility);
    }
}
