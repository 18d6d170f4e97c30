/*
 * Shows a vertical list of the postseason series for the family whose code is stored in the
 * fragment's arguments. The hosting activity supplies the sync service. onCreateView captures the
 * provider, and onViewCreated builds the RecyclerView and adapter, then renders whatever the
 * service already holds. Later calls to displayPostseasonSummary rebuild the whole list. For the
 * wild card family, tie-breaker series are merged before or after the family's own series.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.adapter.PostseasonSeriesSummaryAdapter;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeries;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Displays a summary for each series in the specified {@link PostseasonSeriesFamily}
 */
public class PostseasonSummaryFragment extends Fragment implements PostseasonSummaryView {
    public static final String KEY_ARGUMENT_PS_FAMILY_CODE = "familyCode";
    private static final String TAG = PostseasonSummaryFragment.class.getSimpleName();

    private PostseasonSeriesSummaryAdapter summaryAdapter;
    private RecyclerView summaryRecyclerView;
    private PostseasonSyncServiceProvider serviceProvider;

    /**
     * Rebuilds the family from the stored code on each call, so it relies on the arguments set by
     * newPostseasonSummaryFragment.
     */
    private PostseasonSeriesFamily getFamily() {
        return PostseasonSeriesFamily.from(getArguments().getString(KEY_ARGUMENT_PS_FAMILY_CODE));
    }

    /**
     * Stores only the family's code string in the arguments bundle, which the framework keeps when
     * the fragment is recreated; getFamily turns it back into a family.
     */
    public static PostseasonSummaryFragment newPostseasonSummaryFragment(final PostseasonSeriesFamily familyCode) {
        final Bundle args = new Bundle();
        args.putString(KEY_ARGUMENT_PS_FAMILY_CODE, familyCode.getCode());
        final PostseasonSummaryFragment fragment = new PostseasonSummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading(boolean refreshing) {

    }

    @Override
    public void displayPostseasonSummary(final PostseasonSyncService syncService) {
        // Calls without a service, or that arrive before onViewCreated has found the RecyclerView,
        // are ignored rather than reaching the still unset adapter.
        if (syncService != null && summaryRecyclerView != null) {
            final PostseasonSeriesFamily family = getFamily();
            // build data set
            List<PostseasonSeries> postseasonDataList = new ArrayList<>();
            postseasonDataList.addAll(syncService.getSeriesForFamily(family));

            // add tie breaker series
            if (family == PostseasonSeriesFamily.WILD_CARD) {
                final PostseasonSeriesFamily defaultFamily = syncService.getDefaultSeriesFamily();
                final List<PostseasonSeries> playinList = syncService.getPostseasonTieBreakers();
                // Tie breakers are put in their natural order first. Example: wild card series [A,
                // B] and tie breakers [T1, T2] give [T1, T2, A, B] when the default family is
                // TIE_BREAKER, otherwise [A, B, T1, T2].
                Collections.sort(playinList);
                if (defaultFamily == PostseasonSeriesFamily.TIE_BREAKER) {
                    postseasonDataList.addAll(0, playinList);
                }
                else {
                    postseasonDataList.addAll(playinList); // other families come first
                }
            }

            summaryAdapter.setSeriesData(postseasonDataList);
        }
    }

    @Override
    public void showReloadView() {

    }

    /**
     * The host activity must implement PostseasonSyncServiceProvider, or the cast here fails with
     * a ClassCastException. The provider is stored because onViewCreated, which runs afterwards,
     * needs it.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // the hosting activity provides the sync service
        serviceProvider = (PostseasonSyncServiceProvider) getActivity();

        View v = inflater.inflate(R.layout.fragment_postseason_series_summary,container,false);
        return v;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        summaryRecyclerView = (RecyclerView) view.findViewById(R.id.postseason_recyclerview);

        // The adapter must exist before displayPostseasonSummary runs below, since that method
        // hands the built list to it.
        summaryAdapter = new PostseasonSeriesSummaryAdapter();
        summaryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        summaryRecyclerView.setAdapter(summaryAdapter);


        // Renders at once if the service is already available; otherwise the list stays empty
        // until displayPostseasonSummary is called again.
        final PostseasonSyncService syncService = serviceProvider.getSyncService();
        if (syncService != null)
            displayPostseasonSummary(syncService);
    }

}
