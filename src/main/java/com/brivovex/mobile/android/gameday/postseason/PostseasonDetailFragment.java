/*
 * Shows the games of one postseason series in a vertical list, with a series title above it. The
 * factory stores the series id in the fragment's arguments. onAttach takes the sync-service
 * provider from the host activity and runs Dagger injection, so the injected strings and presenter
 * exist before onCreateView builds the adapter. onActivityCreated reads the id and fills the title
 * and adapter from the sync service. While the fragment is resumed, the presenter can call
 * updatePostseasonDetailView to refill them when data changes. Tapping a game hands it to the
 * application and opens the game screen.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.TransitionGamedayActivity;
import com.brivovex.mobile.android.gameday.dagger.components.postseason.DaggerPostseasonDetailComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.postseason.PostseasonDetailModule;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.postseason.adapter.PostseasonSeriesDetailAdapter;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesNumId;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonDetailPresenter;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonDetailView;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonSeriesTitle;
import com.brivovex.mobile.android.gameday.views.itemdecorations.DividerItemDecoration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

/**
 * BaseGame Detail Fragment
 *
 * Purpose: Lives inside of the <code>PostseasonDetailActivity</code>. Displays information about
 * the games belonging to a particular postseason series.
 *
 */
public class PostseasonDetailFragment extends Fragment
        implements PostseasonSeriesDetailAdapter.GameClickListener, PostseasonDetailView {

    private static final String TAG = PostseasonDetailFragment.class.getSimpleName();

    /**
     * Bundle key under which the factory stores the series id and onActivityCreated reads it back.
     */
    private static final String KEY_ARGUMENT_SERIES_NUM = "seriesNumber";

    @Inject OverrideStrings overrideStrings;
    @Inject PostseasonDetailPresenter presenter;

    /**
     * The host activity, cast in onAttach, which supplies the sync service that holds the series
     * data.
     */
    private PostseasonSyncServiceProvider provider;
    private PostseasonSeriesTitle seriesTitle;
    private RecyclerView seriesRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PostseasonSeriesDetailAdapter detailAdapter;
    /**
     * Set in onActivityCreated from the arguments; every lookup of series data uses it.
     */
    private PostseasonSeriesNumId seriesNumId;

    /**
     * Create the fragment through this method, because onActivityCreated expects the series id in
     * the arguments and fails without them.
     */
    public static Fragment newPostseasonDetailFragment(PostseasonSeriesNumId seriesNumId) {
        PostseasonDetailFragment fragment = new PostseasonDetailFragment();

        // add in bundle parameters
        Bundle arguments = new Bundle();
        // The id is stored as a Serializable so it is kept with the arguments if the fragment is
        // recreated.
        arguments.putSerializable(KEY_ARGUMENT_SERIES_NUM, seriesNumId);
        fragment.setArguments(arguments);

        return fragment;
    }
        @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_postseason_detail, container, false);
        seriesTitle = (PostseasonSeriesTitle) rootView.findViewById(R.id.PostseasonDetailSeriesTitle);

        // Create Advisory Decorator
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);

        // Create LayoutManager
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Create Adapter
        detailAdapter = new PostseasonSeriesDetailAdapter(overrideStrings);
        // The fragment itself receives taps on game rows, through onGameClickListener.
        detailAdapter.setGameClickListener(this);

        seriesRecyclerView = (RecyclerView) rootView.findViewById(R.id.PostseasonDetailGameList);
        seriesRecyclerView.addItemDecoration(dividerItemDecoration);
        seriesRecyclerView.setAdapter(detailAdapter);
        seriesRecyclerView.setLayoutManager(linearLayoutManager);

        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The host activity must implement PostseasonSyncServiceProvider; otherwise this cast
        // throws ClassCastException.
        provider = (PostseasonSyncServiceProvider) context;
        // Injection runs here, before onCreateView, because the adapter is built with the injected
        // overrideStrings.
        setupComponents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's updates reach the view only while the fragment is resumed; onPause
        // undoes this registration.
        presenter.registerForUpdates();
    }

    private void setupComponents() {
        DaggerPostseasonDetailComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .postseasonDetailModule(new PostseasonDetailModule(this))
                .build().inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregisterForUpdates();
    }

    /**
     * Does nothing while the sync service is unavailable, so the title and list stay empty until a
     * later update.
     */
    public void initializeView() {
        if (provider.getSyncService() != null) {
            PostseasonSeries currentSeries = provider.getSyncService().getSeriesForNumId(seriesNumId);
            seriesTitle.setNameFromSeriesFamily(currentSeries.getSeriesConfiguration());
            detailAdapter.setSeriesData(currentSeries);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initializeView, because that method needs the id to look up the series.
        seriesNumId = (PostseasonSeriesNumId) getArguments().get(KEY_ARGUMENT_SERIES_NUM);
        initializeView();

        // A World family series hides the title; every other family shows it.
        if (PostseasonSeriesFamily.WORLD == seriesNumId.getFamily()) {
            seriesTitle.setVisibility(View.GONE);
        } else {
            seriesTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the adapter when a game row is tapped, through the listener set in onCreateView.
     */
    public void onGameClickListener(BaseGameFlags baseGame) {
        // The Intent carries no extras, so the chosen game is handed over through the application
        // object before the activity starts.
        GamedayApplication.getInstance().setGameFromContext(baseGame);
        startActivity(new Intent(getActivity(), TransitionGamedayActivity.class));
    }

    /***
     * Use this method in the presenter to update the view on data changes.
     */
    public void updatePostseasonDetailView() {

        // Checks both the provider and its service; if either is missing, it only logs and leaves
        // the current title and list unchanged.
        if (provider != null && provider.getSyncService() != null) {
            PostseasonSeries currentSeries = provider.getSyncService().getSeriesForNumId(seriesNumId);
            seriesTitle.setNameFromSeriesFamily(currentSeries.getSeriesConfiguration());
            detailAdapter.setSeriesData(currentSeries);
        } else {
            LogHelper.d(TAG, "Provider is null or provider returned a null sync service. "
                    + "Could not set series data");
        }
    }
}
