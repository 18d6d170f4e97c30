/*
 * Hosts the videos screen: a list fragment, a team filter fragment that starts hidden, and either
 * a team spinner or a team action bar in the toolbar. After onCreate sets the layout, onPostCreate
 * has initData pick the starting team and an optional deep-linked video id, then init hands both
 * to the list fragment. A team picked in the filter goes to the list fragment's presenter and to
 * the spinner, and that presenter's team is saved across recreation. Two static factories build
 * the launch intents for deep links and for the team page.
 */
package com.brivovex.mobile.android.gameday.videos.viewcontrollers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.adapters.OnNewsFilterClickListener;
import com.brivovex.mobile.android.gameday.news.utils.NewsUtils;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsFilterListFragment;
import com.brivovex.mobile.android.gameday.teampage.views.TeamSpinner;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.videos.viewcontrollers.fragments.VideosListFragment;
import com.brivovex.mobile.android.gameday.videos.views.VideosView;

import javax.inject.Inject;

public class VideosActivity extends AdWrapperActivity implements OnNewsFilterClickListener, VideosView {
    public static final String TAG = "VideosActivity";

    public static final String CURRENT_TEAM = "currentTeam";
    public static final String INTENT_DATA_CLUB_ID = "clubIdToSelect";

    /**
     * Marks a launch from the team page, which switches the toolbar to that team's action bar when
     * a team is attached.
     */
    private static final String EXTRAS_FROM_TEAMPAGE = "extras_from_teampage";
    private static final String EXTRAS_DEEPLINK_HANDLED = "deeplinkHandled";

    private static final String EXTRAS_FROM_DEEPLINK = "extras_from_deeplink";
    public static final String INTENT_DATA_VIDEO_ID = "videoIdToPlay";

    @Inject
    OverrideStrings overrideStrings;

    private VideosListFragment videosListFragment;
    private NewsFilterListFragment videosFilterListFragment;
    private FragmentManager fragmentManager;

    /**
     * Restored in onRestoreInstanceState, which Android runs before onPostCreate, so a recreated
     * activity does not read the video id again.
     */
    private boolean deeplinkHandled;
    private String videoId;

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // initData must run before init, because it fills videoId, which init passes to the
        // fragment.
        super.onPostCreate(savedInstanceState);
        TeamModel currentTeam = initData(savedInstanceState);
        init(currentTeam);
    }

    private void init(TeamModel currentTeam){
        fragmentManager = getSupportFragmentManager();
        // Both fragments come from the layout set in onCreate, so this depends on that layout
        // holding these ids.
        videosListFragment = (VideosListFragment)fragmentManager.findFragmentById(R.id.fragment_videos_listView);
        videosListFragment.init(currentTeam, videoId);

        videosFilterListFragment = (NewsFilterListFragment)fragmentManager.findFragmentById(R.id.fragment_custom_filter_list);
        fragmentManager.beginTransaction().hide(videosFilterListFragment).commit();
    }

    /**
     * Team precedence, lowest to highest: the NewsUtils default, then the saved-state team, then a
     * CURRENT_TEAM intent extra. For example, a team-page launch with a team keeps that team even
     * after a filter pick and recreation. A launch without extras keeps the saved team and shows
     * the spinner.
     */
    private TeamModel initData(Bundle savedInstanceState){
        TeamModel currentTeam = NewsUtils.getDefaultTeamModel(overrideStrings);
        if(savedInstanceState != null){
            currentTeam = (TeamModel)savedInstanceState.get(CURRENT_TEAM);
        }
        if(getIntent().getExtras() != null) {
            boolean isFromDeeplink = getIntent().getBooleanExtra(EXTRAS_FROM_DEEPLINK, false);
            boolean isFromTeamPage = getIntent().getBooleanExtra(EXTRAS_FROM_TEAMPAGE, false);
            boolean hasSingleTeamModel = getIntent().getExtras().containsKey(CURRENT_TEAM);
            // Only a team-page launch that also carries a team gets the team action bar; every
            // other path shows the spinner.
            if(hasSingleTeamModel){
                currentTeam = (TeamModel)getIntent().getExtras().get(CURRENT_TEAM);
                if(isFromTeamPage){
                    AtBatActionBarMaker.configureTeamActionBar(this, currentTeam._teamShortname, currentTeam);
                    resetSpinnerToolbar();
                }else{
                    showTeamSpinnerToolbar(currentTeam, this);
                }
            }else{
                showTeamSpinnerToolbar(currentTeam, this);
            }

            if(!deeplinkHandled && getIntent().getExtras().containsKey(INTENT_DATA_VIDEO_ID)) {
                videoId = getIntent().getExtras().getString(INTENT_DATA_VIDEO_ID);
                deeplinkHandled = true;
            }
        } else {
            showTeamSpinnerToolbar(currentTeam, this);
        }
        return currentTeam;
    }

    @Override
    public void setTeamSpinner(@NonNull TeamModel currentTeamModel) {
        getToolbarSpinner().updateSpinnerData(currentTeamModel, false);
    }

    /**
     * A null or empty club code or video id is left out. The two flags start the screen in a new
     * task and clear any activities already in that task.
     */
    public static Intent newIntentFromDeepLink(Context context, @Nullable String clubCode, @Nullable String videoId, TeamHelper teamHelper) {
        Intent intent = new Intent(context, VideosActivity.class);
        if (!TextUtils.isEmpty(clubCode)) {
            intent.putExtra(CURRENT_TEAM, teamHelper.getTeamModelByClubCode(clubCode));
            intent.putExtra(INTENT_DATA_CLUB_ID, clubCode);
        }
        if (!TextUtils.isEmpty(videoId)) {
            intent.putExtra(INTENT_DATA_VIDEO_ID, videoId);
        }
        intent.putExtra(EXTRAS_FROM_DEEPLINK, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * The team-page flag only has an effect when a team is attached, since initData checks for
     * CURRENT_TEAM first.
     */
    public static Intent newIntentFromTeamPage(Context context, @Nullable TeamModel currentTeamModel) {
        Intent intent = new Intent(context, VideosActivity.class);
        if(currentTeamModel != null){
            intent.putExtra(CURRENT_TEAM, currentTeamModel);
        }
        intent.putExtra(EXTRAS_FROM_TEAMPAGE, true);
        return intent;
    }

    @Override
    public void changeTeamSpinnerVisibility(boolean isVisible) {
        // A launch that carried a team never shows or hides the spinner, so the team stays fixed;
        // otherwise a missing spinner is skipped.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(CURRENT_TEAM)) {
            // don't show spinner or allow filter list changes
        } else {
            TeamSpinner toolbarSpinner = getToolbarSpinner();
            if (toolbarSpinner != null) {
                if(isVisible){
                    toolbarSpinner.setVisibility(View.VISIBLE);
                }else{
                    toolbarSpinner.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void drawerOpened(){
        // Returns early until the fragment has a view, because its window token is needed to
        // dismiss the soft keyboard.
        if(videosListFragment.getView() == null){
            return;
        }
        changeTeamSpinnerVisibility(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(videosListFragment.getView().getWindowToken(), 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        deeplinkHandled = savedInstanceState.getBoolean(EXTRAS_DEEPLINK_HANDLED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's team rather than the launch team, so a filter pick survives
        // recreation unless a CURRENT_TEAM intent extra overrides it.
        outState.putSerializable(CURRENT_TEAM, videosListFragment.getPresenter().getCurrentTeam());
        outState.putBoolean(EXTRAS_DEEPLINK_HANDLED, deeplinkHandled);
    }

    @Override
    public void onDropDownClicked(boolean isShowingDrawer) {
        if(isShowingDrawer){
            showTeamFilter();
        }else{
            hideTeamFilter();
        }
    }

    @Override
    public void onNewsFilterClicked(TeamModel teamModel) {
        if(videosListFragment != null){
            videosListFragment.getPresenter().onTeamChosen(teamModel);
        }
        getToolbarSpinner().updateSpinnerData(teamModel, false);
        hideTeamFilter();
    }

    @Override
    public void showTeamFilter(){
        // Relies on fragmentManager and the filter fragment set in init, so it cannot run before
        // onPostCreate.
        fragmentManager.beginTransaction()
                .setCustomAnimations(2130968603, 2130968607)
                .show(videosFilterListFragment)
                .commit();
    }

    @Override
    public void hideTeamFilter(){
        fragmentManager.beginTransaction()
                .setCustomAnimations(2130968603, 2130968607)
                .hide(videosFilterListFragment)
                .commit();
    }
}
