/*
 * Shows a team's staff, grouped by staff type, in a RecyclerView and switches between loading,
 * error, empty and list states. On view creation it restores the TeamModel and any staff map from
 * saved state or arguments, builds the list, then creates a TeamStaffPresenterImpl with this
 * fragment as its view and starts a fetch. The presenter reports back through the
 * TeamStaffListView methods, each of which posts its view changes to the inherited handler, and
 * updateUIData swaps the new map into the adapter. Tapping the error view fetches again, and
 * destroying the fragment cleans up the presenter.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseFragment;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.staff.interactor.TeamStaffInteractorImpl;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;
import com.brivovex.mobile.android.gameday.teampage.staff.presenter.TeamStaffPresenter;
import com.brivovex.mobile.android.gameday.teampage.staff.presenter.TeamStaffPresenterImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TeamStaffListFragment extends BaseFragment implements TeamStaffListView {
    @Inject OverrideStrings overrideStrings;

    private static final String EXTRAS_TEAM_MODEL = "extras_team_model";
    private static final String EXTRAS_TEAM_STAFF_MAP = "extras_team_staff_map";

    // Loading UI Views
    private View loadingView;
    private View errorView;
    private View emptyView;

    // Staff RecyclerView and Components
    private TeamsStaffListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    //Team objects
    private TeamModel teamModel;
    /**
     * Starts as an empty map, so the adapter has data to render before a fetch or restore supplies
     * one.
     */
    private Map<TeamStaffType, List<TeamStaff>> teamStaffMap = new HashMap<>();

    //Presenter
    private TeamStaffPresenter teamStaffPresenter;

    /**
     * Takes the bundle's staff map when present and otherwise keeps the current one; the casts
     * assume the values were stored by onSaveInstanceState or newInstance.
     */
    private void initArgs(Bundle extras){
        if (extras != null){
            teamModel = (TeamModel) extras.get(EXTRAS_TEAM_MODEL);

            if(extras.containsKey(EXTRAS_TEAM_STAFF_MAP)) {
                teamStaffMap = (Map<TeamStaffType, List<TeamStaff>>) extras.get(EXTRAS_TEAM_STAFF_MAP);
            }
        }
    }

    /**
     * Must run after recyclerView is found and after injection, because the adapter receives
     * overrideStrings and the current teamStaffMap.
     */
    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TeamsStaffListAdapter(getActivity(), teamStaffMap, overrideStrings);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the model through arguments so onViewCreated can read it back after the framework
     * recreates the fragment.
     */
    public static TeamStaffListFragment newInstance(TeamModel teamModel){
        TeamStaffListFragment teamStaffListFragment = new TeamStaffListFragment();
        Bundle extras = new Bundle();
        extras.putSerializable(EXTRAS_TEAM_MODEL, teamModel);
        teamStaffListFragment.setArguments(extras);

        return teamStaffListFragment;
    }

    protected int getEmptyViewId() {
        return R.id.emptyView;
    }

    protected int getErrorViewId() {
        return R.id.errorView;
    }

    protected int getLayoutId() {
        return 2130903200;
    }

    protected int getLoadingViewId() {
        return R.id.loadingView;
    }

    /**
     * Only hides the loading view; the other views keep their state.
     */
    @Override
    public void hideLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * Injecting here sets overrideStrings before onViewCreated hands it to the adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onViewCreated having created the presenter.
        teamStaffPresenter.onCleanUp();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast requires the stored map to be a HashMap, which holds for the default and must
        // hold for any map passed to updateUIData.
        outState.putSerializable(EXTRAS_TEAM_STAFF_MAP, (HashMap)teamStaffMap);
        outState.putSerializable(EXTRAS_TEAM_MODEL, teamModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state wins over arguments, so a restored instance keeps the staff map it had
        // instead of starting empty.
        if (savedInstanceState != null){
            initArgs(savedInstanceState);
        } else if (getArguments() != null){
            initArgs(getArguments());
        }

        emptyView = view.findViewById(getEmptyViewId());
        loadingView = view.findViewById(getLoadingViewId());
        errorView = view.findViewById(getErrorViewId());
        // Lets the user retry a failed load by tapping the error view.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamStaffPresenter.fetchAndDisplayTeamStaffData();
            }
        });

        recyclerView = (RecyclerView)view.findViewById(R.id.team_staff_recycler_view);
        initRecyclerView();

        // Created after initArgs so it receives the restored teamModel.
        teamStaffPresenter = new TeamStaffPresenterImpl(this,
                new TeamStaffInteractorImpl(GamedayApplication.getInstance()),
                teamModel);
        teamStaffPresenter.fetchAndDisplayTeamStaffData();
    }

    @Override
    public void showContentView() {
        // Posts a task that calls showRecyclerView, which posts again, so the list appears two
        // handler turns later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showRecyclerView();
            }
        });
    }

    /**
     * Only the three state views change here; the list's visibility is left as it was.
     */
    @Override
    public void showErrorView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showNoDataView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides every state view and reveals the list.
     */
    protected void showRecyclerView(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void updateUIData(Map<TeamStaffType, List<TeamStaff>> teamStaffMap) {
        // The field is set at once, but the adapter reads it only when the posted task runs; if a
        // second update lands first, both tasks show the later map.
        this.teamStaffMap = teamStaffMap;
        handler.post(new Runnable() {
            @Override
            public void run() {
                showRecyclerView();
                adapter.update(TeamStaffListFragment.this.teamStaffMap);
            }
        });
    }
}
