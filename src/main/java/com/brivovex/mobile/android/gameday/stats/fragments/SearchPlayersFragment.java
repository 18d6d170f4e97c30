/*
 * Runs a player-name search for either active or historical players and shows the results in a
 * vertical list. newInstance stores the query and search type as arguments. onViewCreated restores
 * them, or the latest saved state, builds the list, starts a request when the query is non-empty,
 * and tells the host activity which kind of search is attached. fetchData sends an async request
 * whose shared callback parses the JSON into players and either fills the list or shows the
 * no-data or error view. Each show method posts its visibility change to the base class handler,
 * leaving one of the loading, list, no-data and error views visible.
 */
package com.brivovex.mobile.android.gameday.stats.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.core.viewcontrollers.fragments.BaseContentFragment;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.stats.model.Player;
import com.brivovex.mobile.android.gameday.stats.model.PlayerSearchType;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.util.UIUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.json.JSONObject;

public class SearchPlayersFragment extends BaseContentFragment {
    /**
     * Bundle keys; the query uses the literal "user_query" key, which newInstance, initArgs and
     * onSaveInstanceState must all spell the same way.
     */
    private static final String EXTRAS_PLAYERS_LIST = "bundle_players_list";
    private static final String EXTRAS_PLAYER_SEARCH_TYPE = "extras_player_search_type";
    private SearchPlayersAdapter adapter;

    /**
     * Handle to the latest request; fetchData cancels it before starting another so an older
     * search is asked to stop.
     */
    private Future<?> fetchDataFuture;
    private OnResponse fetchDataResponse;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Starts empty and is replaced as a whole by updateUIData or by restored state, never appended
     * to.
     */
    private ArrayList<Player> playersList = new ArrayList<>();
    private PlayerSearchType playerSearchType;
    /**
     * An empty query means onViewCreated starts no request.
     */
    private String searchQuery = "";

    private RecyclerView recyclerView;


    private SearchPlayersListener searchPlayersListener;
    /**
     * Looks up the clicked adapter position in playersList and logs when the entry there is null.
     */
    private SearchPlayersAdapter.OnViewItemClickedListener onViewItemClickedListener = new SearchPlayersAdapter.OnViewItemClickedListener() {
        @Override
        public void onViewItemClicked(int position) {
            Player player = playersList.get(position);
            if (player == null) {
                LogHelper.e(TAG, "No player at position " + position);
            }
        }
    };

    @Inject
    TeamHelper teamHelper;
    @Inject
    OverrideStrings overrideStrings;

    public SearchPlayersFragment() {
        // One callback object is built here and reused by every fetchData call, so it reads
        // fragment state at the time each response arrives.
        fetchDataResponse = new OnResponse() {
            @Override
            public void success(Object response, Map<?, ?> params) {
                // The response is cast to JSONObject, parsed by Player.fromSearchResults, wrapped
                // under the request key and read back as a list.
                DataResponse dataResponse = new DataResponse(Collections.singletonMap("search_player_in_stats", Player.fromSearchResults((JSONObject) response)));
                List<Player> playersList =
                        (List<Player>) dataResponse.getContentList("search_player_in_stats");
                if (playersList != null && playersList.size() > 0) {
                    // updateUIData takes an ArrayList, so the parsed list must be one at runtime;
                    // a null or empty list goes to the no-data view instead.
                    updateUIData((ArrayList<Player>) playersList);
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void failure(Exception ex, Map<?, ?> params) {
                LogHelper.e(TAG, "ERROR");
                showErrorView();
            }

            // Handles a thrown error the same way as failure: log and show the error view.
            public void error(Throwable ex) {
                LogHelper.e(TAG, "onError: " + ex.getMessage());
                showErrorView();
            }
        };
    }

    private int getRecyclerViewId() {
        return R.id.rv_player_search;
    }

    /**
     * Wraps the name in single quotes with a trailing % and URL-encodes it as UTF-8, e.g. "Jo"
     * becomes 'Jo%' and then %27Jo%25%27. If encoding throws, the raw name is returned without
     * quotes, wildcard or encoding.
     */
    private String getUrlParamNamePart(String partName) {
        // Quoted prefix match on the player name: 'partName%'
        try {
            return URLEncoder.encode('\'' + partName + "%" + "\'", "UTF-8");
        } catch (Exception ex) {
            LogHelper.e(TAG, ex.getMessage());
            return partName;
        }
    }

    /**
     * The players list is read only when its key is present, so plain fragment arguments, which
     * carry no list, leave the empty list in place. A missing query becomes "". A missing search
     * type stays null, which fetchData and onViewCreated both treat as not ACTIVE.
     */
    private void initArgs(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(EXTRAS_PLAYERS_LIST)) {
                playersList = (ArrayList<Player>) bundle.get(EXTRAS_PLAYERS_LIST);
            }
            searchQuery = bundle.getString("user_query") != null
                    ? bundle.getString("user_query") : "";
            playerSearchType = (PlayerSearchType) bundle.get(EXTRAS_PLAYER_SEARCH_TYPE);
        }
    }

    /**
     * Tinting the progress drawable needs API 21, so it is guarded by the Lollipop check and the
     * lint warning is suppressed; loadingView must be a ProgressBar. The adapter receives the
     * current list, so restored results show before any new request.
     */
    @SuppressLint("NewApi")
    private void initRecyclerView() {
        if (UIUtil.hasLollipop()) {
            ((ProgressBar) loadingView).getIndeterminateDrawable().setTint(getResources().getColor(R.color.bamtech_purple));
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchPlayersAdapter(getActivity(), playersList, playerSearchType, overrideStrings, teamHelper);
        adapter.setOnViewItemClickedListener(onViewItemClickedListener);
        recyclerView.setAdapter(adapter);
    }

    private void loadSearchData() {
        fetchData();
    }

    /**
     * Only the query and type go into the arguments; results are never passed here, so a new
     * fragment starts with an empty list.
     */
    public static SearchPlayersFragment newInstance(String query, PlayerSearchType playerSearchType) {
        SearchPlayersFragment fragment = new SearchPlayersFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRAS_PLAYER_SEARCH_TYPE, playerSearchType);
        args.putString("user_query", query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the view from the list held at call time: empty shows no-data, otherwise the list.
     */
    private void showContentView() {
        if (playersList.size() == 0) {
            showNoDataView();
        } else {
            showRecyclerView();
        }
    }

    /**
     * Like the other show methods, this posts to the handler instead of touching views directly,
     * so the change runs on the handler's thread whichever thread calls it.
     */
    private void showRecyclerView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loading is shown first, then any earlier request is cancelled with interruption allowed. The
     * active flag is 'Y' only for ACTIVE, so null or any other type sends 'N'; e.g. ACTIVE with
     * "Jo" sends active='Y' and name_part=%27Jo%25%27.
     */
    @Override
    protected void fetchData() {
        showLoadingProgress();
        if (fetchDataFuture != null)
            fetchDataFuture.cancel(true);

        fetchDataFuture =
                DataRequestBuilder.request("search_player_in_stats")
                        .withUrlParam("active",
                                playerSearchType == PlayerSearchType.ACTIVE ? "'Y'" : "'N'")
                        .withUrlParam("name_part", getUrlParamNamePart(searchQuery))
                        .setCallback(fetchDataResponse)
                        .fetchAsync();
    }

    @Override
    protected int getErrorViewId() {
        return R.id.error_view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_players;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.pb_loading_view;
    }

    @Override
    protected int getNoDataViewId() {
        return R.id.no_data_view;
    }

    /**
     * Fills teamHelper and overrideStrings, which must be set before initRecyclerView hands them
     * to the adapter.
     */
    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * Entry point for the host to run a new search; storing the query first means it is also what
     * onSaveInstanceState keeps.
     */
    public void loadSearchData(String query) {
        searchQuery = query;
        loadSearchData();
    }

    /**
     * A host that does not implement SearchPlayersListener makes attaching fail at once with
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchPlayersListener) {
            searchPlayersListener = (SearchPlayersListener) activity;
        } else {
            throw new ClassCastException("Activity is not an instance of SearchPlayersListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The listener is cleared so the fragment holds no reference to a detached activity;
     * onViewCreated checks for null before using it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        searchPlayersListener = null;
    }

    /**
     * Query, type and current results are saved together; on restore the list shows the saved
     * results, and onViewCreated still reruns the search when the query is non-empty.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("user_query", searchQuery);
        outState.putSerializable(EXTRAS_PLAYER_SEARCH_TYPE, playerSearchType);
        outState.putSerializable(EXTRAS_PLAYERS_LIST, playersList);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state wins over arguments because it holds the latest query and results.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            initArgs(savedInstanceState);
        } else if (getArguments() != null) {
            initArgs(getArguments());
        }

        recyclerView = (RecyclerView) view.findViewById(getRecyclerViewId());
        ((TextView) noDataView).setText("");

        initRecyclerView();
        if (!TextUtils.isEmpty(searchQuery))
            loadSearchData(searchQuery);

        // Any type other than ACTIVE, null included, is reported as a historical search; the
        // fragment tag is passed so the host can tell the fragments apart.
        if (searchPlayersListener != null) {
            if (playerSearchType != PlayerSearchType.ACTIVE)
                searchPlayersListener.onSearchHistoricalPlayersAttached(getTag());
            else
                searchPlayersListener.onSearchActivePlayersAttached(getTag());
        }
    }

    @Override
    protected void showErrorView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void showLoadingProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void showNoDataView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the list reference, then posts the visibility change and after it the adapter
     * update; the handler runs posted tasks in order, so the list becomes visible before its data
     * is swapped.
     */
    public void updateUIData(ArrayList<Player> playerList) {
        playersList = playerList;
        showContentView();

        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.updateAdapterData(playersList);
            }
        });
    }

    /**
     * Implemented by the host activity, which onAttach requires, to learn when each kind of search
     * fragment has its view created.
     */
    public interface SearchPlayersListener {
        public void onSearchHistoricalPlayersAttached(String tag);

        public void onSearchActivePlayersAttached(String tag);
    }
}
