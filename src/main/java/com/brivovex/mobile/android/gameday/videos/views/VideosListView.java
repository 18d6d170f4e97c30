/*
 * Declares what a highlight-list screen must do: show a List of HighlightModel as its content,
 * expose a dialog, follow the selected team, show or hide a search-results header and take new
 * data along with a reloading flag.
 */
package com.brivovex.mobile.android.gameday.videos.views;

import android.app.AlertDialog;
import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.core.views.BaseContentView;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;

import java.util.List;

public interface VideosListView extends BaseContentView<List<HighlightModel>> {
    AlertDialog getDialog();

    void selectedTeamChanged(TeamModel selectedTeam);

    void showSearchResultsHeader();

    void hideSearchResultsHeader();

    void setTeamSpinner(@NonNull final TeamModel team);

    void updateUIData(final List<HighlightModel> data, final boolean reloading);
}
