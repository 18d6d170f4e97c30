/*
 * Hosts a postseason gameday screen that switches between a spinner, a reload view and an embedded
 * gameday fragment. Dagger fills in the presenter, built with this activity as its view. onStart
 * asks the presenter to prepare the sync, onResume shows the spinner and requests updates, and
 * onPause stops them. When the presenter delivers a sync service, the activity stores it, points
 * the fragment at the service's default game and reveals the content; getSyncService hands the
 * stored service back to callers.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.dagger.components.postseason.DaggerPostseasonSummaryComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.postseason.PostseasonSummaryModule;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonSummaryPresenter;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;
import com.brivovex.mobile.android.gameday.views.ReloadView;

import javax.inject.Inject;

public class PostseasonGamedayActivity extends AdWrapperActivity implements PostseasonSummaryView, PostseasonSyncServiceProvider {

    private static final String TAG = PostseasonGamedayActivity.class.getSimpleName();

    @Inject
    PostseasonSummaryPresenter presenter;

    private ReloadView _reloadView;
    private ProgressBar _progressBar;

    private View gamedayFragmentContainer;
    private PostseasonGamedayFragment _gamedayFragment;

    private PostseasonSyncService psService;
    /**
     * Starts true and is cleared after the first successful display, so the default game is
     * applied at most once per activity instance.
     */
    private boolean useDefaultGame = true;

    private void initializeReferences() {
        FragmentManager fm = getSupportFragmentManager();
        gamedayFragmentContainer = findViewById(R.id.postseason_gameday_fragment_container);
        _gamedayFragment = (PostseasonGamedayFragment) fm.findFragmentById(R.id.postseason_gameday_fragment);
        _reloadView = (ReloadView) findViewById(R.id.reload_view);
        _progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A tap asks the presenter for fresh data and at once switches to the spinner, which also
        // hides the reload view.
        _reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refreshData();
                showLoading(true);
            }
        });
    }

    private void showContent() {
        _reloadView.setVisibility(View.GONE);
        _progressBar.setVisibility(View.GONE);
        gamedayFragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayPostseasonSummary(PostseasonSyncService syncService) {
        // Only the first sync service is kept; the default game is selected once.
        if (psService == null) {
            // A null argument leaves psService null, so a later call can still store a service;
            // once a non-null service is stored, every later call does nothing.
            psService = syncService;
            if (psService != null && _gamedayFragment != null && useDefaultGame) {
                // With no default game id the fragment is not retargeted, but the content is still
                // revealed below.
                if (syncService.getDefaultGameId() != null) {
                    // The flags for the default id become the application's current game, and the
                    // fragment is then told to reload with a null intent.
                    BaseGameFlags game = syncService.getGameFlagsForGameId(syncService.getDefaultGameId());
                    GamedayApplication.getInstance().setGameFromContext(game);
                    _gamedayFragment.onNewGamedayIntent(null);
                }
                showContent();
                useDefaultGame = false;
            }
        }
    }

    @Override
    public String getAdSectionName() {
        return overrideStrings.getString(R.string.postseason_sponsor);
    }

    @Override
    public PostseasonSyncService getSyncService() {
        return psService;
    }

    @Override
    public void injectDaggerMembers() {
        // Combines the application-wide component with a module that receives this activity, then
        // injects the presenter field.
        DaggerPostseasonSummaryComponent.builder().applicationComponent(DaggerInjector.getInstance().getComponent())
                .postseasonSummaryModule(new PostseasonSummaryModule(this))
                .build().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ut_activity_postseason);

        initializeReferences();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with updateWhenReady in onResume, so updates run only while the screen is in the
        // foreground.
        presenter.stopUpdates();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner covers the fragment until the presenter answers with a summary or a reload
        // request.
        showLoading(true);
        presenter.updateWhenReady();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.preparePostseasonSync();
    }


    @Override
    public void showLoading(boolean show) {
        _reloadView.setVisibility(View.GONE);
        _progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the fragment container's space in the layout while
        // loading.
        gamedayFragmentContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showReloadView() {
        _progressBar.setVisibility(View.GONE);
        _reloadView.setVisibility(View.VISIBLE);
        // The fragment stays hidden but laid out, so a retry through the reload view does not
        // shift the layout.
        gamedayFragmentContainer.setVisibility(View.INVISIBLE);
    }
}
