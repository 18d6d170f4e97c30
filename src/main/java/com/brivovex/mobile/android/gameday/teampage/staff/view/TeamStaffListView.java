/*
 * Callbacks a presenter uses to drive the staff list screen: switch among loading, error, empty
 * and content states, and hand over staff grouped by type.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.view;

import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;

import java.util.List;
import java.util.Map;

public interface TeamStaffListView {
    void hideLoadingView();
    void showErrorView();
    void showContentView();
    void showLoadingView();
    void showNoDataView();
    void updateUIData(Map<TeamStaffType, List<TeamStaff>> teamStaffMap);
}
