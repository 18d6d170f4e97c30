/*
 * Connects a TeamStaffListView to the interactor. A fetch shows the loading view and requests the
 * team's staff with this presenter as listener. The callbacks then show the grouped staff, the
 * no-data view or the error view. onCleanUp cancels the fetch, so no callback reaches the view
 * afterwards.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.presenter;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.staff.interactor.TeamStaffInteractor;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;
import com.brivovex.mobile.android.gameday.teampage.staff.view.TeamStaffListView;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Map;

public class TeamStaffPresenterImpl implements TeamStaffPresenter, TeamStaffInteractor.OnTeamStaffListener {
    private static final String TAG = TeamStaffPresenterImpl.class.getSimpleName();

    private final TeamStaffListView view;
    private final TeamStaffInteractor interactor;
    private final TeamModel team;

    public TeamStaffPresenterImpl(TeamStaffListView view, TeamStaffInteractor interactor, TeamModel team) {
        this.view = view;
        this.interactor = interactor;
        this.team = team;
    }

    @Override
    public void fetchAndDisplayTeamStaffData() {
        view.showLoadingView();
        interactor.fetchTeamStaff(team._teamId, this);
    }

    @Override
    public void onCleanUp() {
        interactor.cancel();
    }

    @Override
    public void onTeamStaffLoaded(Map<TeamStaffType, List<TeamStaff>> teamStaffMap) {
        view.hideLoadingView();
        // An empty map, meaning no group had members, shows the no-data view instead of an empty
        // list.
        if (teamStaffMap.isEmpty()) {
            view.showNoDataView();
        } else {
            // The data is handed over before the content view is shown, so the list is filled when
            // it appears.
            view.updateUIData(teamStaffMap);
            view.showContentView();
        }
    }

    @Override
    public void onTeamStaffError(Throwable error) {
        LogHelper.e(TAG, "Failed to get the staff of team " + team._teamId, error);
        view.showErrorView();
    }
}
