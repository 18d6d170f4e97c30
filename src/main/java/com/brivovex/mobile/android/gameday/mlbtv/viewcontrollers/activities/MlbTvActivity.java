/*
 * Shows one list fragment inside the activity_mlbtv layout and hands it an optional game date, an
 * optional game id and an expand-only flag, all packed into the intent by newIntent. onCreate
 * reads those three values back and adds the fragment only on a fresh start. It also disables the
 * navigation drawer, and onPrepareOptionsMenu hides the settings and account menu items.
 */
package com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.chromecast.Castable;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.fragments.MlbTvVideoListFragment;

public class MlbTvActivity extends AdWrapperActivity implements Castable {

//region VARIABLES
    private static final String TAG = MlbTvActivity.class.getSimpleName();

    /**
     * Extra keys shared by newIntent, which writes them, and initArgs, which reads them. Renaming
     * only one side leaves the fields null or false.
     */
    private static final String EXTRAS_SELECTED_GAMEDATE = "extras_selected_gamedate";
    private static final String EXTRAS_SELECTED_GAMEID = "extras_selected_gameid";
    private static final String EXTRAS_EXPAND_GAME_ONLY = "extras_expand_game_only";

    /**
     * Set only by initArgs and passed unchanged to the list fragment. They stay null or false when
     * the launch intent left them out.
     */
    private String selectedGameDate;
    private String selectedGameId;
    private boolean expandGameOnly;
//endregion

//region INITIALIZATION
    private void initArgs(Bundle savedInstanceState) {
        // A null bundle leaves the fields untouched. A missing key gives a null string or a false
        // flag.
        if( savedInstanceState != null ) {
            selectedGameDate = savedInstanceState.getString(EXTRAS_SELECTED_GAMEDATE);
            selectedGameId = savedInstanceState.getString(EXTRAS_SELECTED_GAMEID);
            expandGameOnly = savedInstanceState.getBoolean(EXTRAS_EXPAND_GAME_ONLY);
        }
    }
//endregion

//region ACTIVITY LIFECYCLE
    public static Intent newIntent( @NonNull Context context, @Nullable String gameDate, @Nullable String gameId, boolean expandGameOnly) {
        // A null game date or id is stored as a null extra, and initArgs reads it back as null.
        Intent intent = new Intent(context, MlbTvActivity.class);
        intent.putExtra(EXTRAS_SELECTED_GAMEDATE, gameDate)
                .putExtra(EXTRAS_SELECTED_GAMEID, gameId);
        intent.putExtra(EXTRAS_EXPAND_GAME_ONLY, expandGameOnly);
        return intent;
    }

    /**
     * Container id that onCreate adds the list fragment to. It must exist in the layout returned
     * by getLayoutId.
     */
    public int getContentViewId() {
        return R.id.activity_centercontent;
    }

    public int getLayoutId() {
        return R.layout.activity_mlbtv;
    }

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }
//endregion

//region ACTIVITY SETUP
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Intent extras win over saved state, and the saved bundle is read only when the intent
        // had no extras. This activity never writes these fields into saved state itself.
        if( getIntent().getExtras() != null ) {
            initArgs(getIntent().getExtras());
        } else if( savedInstanceState != null ) {
            initArgs(savedInstanceState);
        }

        setUpToolbar();

        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // here again would stack a second copy.
        if( savedInstanceState == null ) {
            MlbTvVideoListFragment listFragment = MlbTvVideoListFragment.newInstance(selectedGameDate, selectedGameId, expandGameOnly);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(getContentViewId(), listFragment)
                    .commit();
        }
    }

    @Override
    @SuppressWarnings("all")
    public boolean onPrepareOptionsMenu(Menu menu) {
        // don't show settings, accounts option on MLBTV page
        menu.removeItem(R.id.action_settings);
        menu.removeItem(R.id.action_my_account);
        // The items are removed before super runs, so the base class works on the trimmed menu.
        return super.onPrepareOptionsMenu(menu);
    }
//endregion

//region SUPPORTING METHODS
    private void setUpToolbar() {
        setDrawerDisabled(true);
    }
//endregion
}
