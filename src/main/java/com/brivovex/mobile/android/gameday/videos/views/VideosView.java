/*
 * Declares the calls a videos screen gets to show, hide or set its team filter spinner, and
 * through SpinnerDropdownListener it also gets that spinner's dropdown events.
 */
package com.brivovex.mobile.android.gameday.videos.views;

import android.support.annotation.NonNull;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.views.TeamSpinner;

public interface VideosView extends TeamSpinner.SpinnerDropdownListener {
    void changeTeamSpinnerVisibility(boolean changingToVisible);

    void hideTeamFilter();

    void showTeamFilter();

    void setTeamSpinner(@NonNull final TeamModel team);
}
