/*
 * Shows the favorite teams' short names as the summary of a settings row, and opens the favorite
 * team list screen when the row is tapped. The summary is rebuilt from the team helper on every
 * bind, so changes made in that screen appear the next time the row is bound.
 */
package com.brivovex.mobile.android.gameday.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListActivity;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

/**
 * The setting of the favorite teams: it shows their names, in the user's order, and opens the screen that
 * chooses and orders them.
 */
public class FavoriteTeamPreference extends Preference {

    public FavoriteTeamPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        // The summary is set before the base class binds the view, so the view shows the names
        // just computed. With no favorites, the summary is an empty string.
        setSummary(getFavoriteTeamNames());
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        CharSequence title = getTitle();
        // Passes the row's title to the list screen, or null when the row has none, along with
        // false.
        getContext().startActivity(FavoriteTeamListActivity.newIntent(getContext(), title != null ? title.toString() : null, false));
    }

    private String getFavoriteTeamNames() {
        TeamHelper teamHelper = DaggerInjector.getInstance().getComponent().getTeamHelper();
        StringBuilder names = new StringBuilder();
        for (String teamId : teamHelper.getFavoriteTeamIdSet()) {
            // The separator goes before every name but the first. Teams with short names X and Y
            // give "X, Y", and a single team gives just "X". Names follow the iteration order of
            // the set the helper returns.
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(teamHelper.getTeamModelByTeamId(teamId)._teamShortname);
        }
        return names.toString();
    }
}
