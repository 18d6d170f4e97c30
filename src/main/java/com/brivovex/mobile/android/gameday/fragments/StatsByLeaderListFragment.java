/*
 * Shows a ranked list of stats entities for one category chosen by a leader filter, loading the
 * first page through an asynchronous download task and later pages synchronously through the
 * adapter's next-page listener. On creation it restores the filter and results from the
 * saved-state bundle, or else from the host activity's intent extras, or fetches them from the
 * service. The filter model is shared by both request paths and by updateFilterModel, which swaps
 * the filter and reuses cached per-category results while the cached filter still matches.
 * Responses drive one of four views (list, progress bar, reload view, no-stats label), each shown
 * method hiding the other three. An empty response is retried after a short delay up to three
 * times before the reload view appears, and onStop cancels the pending task and any queued retry.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.PlayerDetailActivity;
import com.brivovex.mobile.android.gameday.adapters.PaginatedAdapter;
import com.brivovex.mobile.android.gameday.adapters.StatsByLeaderListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dialog.StatsFilterDialogFragment;
import com.brivovex.mobile.android.gameday.gameday.StatsYearConfiguration;
import com.brivovex.mobile.android.gameday.models.StatsByLeaderFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsEntity;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsRequestResults;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.parsers.StatsRequestResultsParser;
import com.brivovex.mobile.android.gameday.tasks.DownloadLeaderStatsTask;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.views.DarkReloadView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * Fragment for displaying a single list of user selected category stats by leader type - player, team or league
 */
public class StatsByLeaderListFragment extends Fragment {
    private final static String TAG = StatsByLeaderListFragment.class.getSimpleName();
    private static final String FRAGMENT_TAG_STATS_FILTER = "statsFilterDialog";
    /**
     * Bundle keys shared by onSaveInstanceState and onActivityCreated; the full restore path needs
     * all four stats keys present together, otherwise the intent extras are used instead.
     */
    private static final String INSTANCE_STATE_STATS_FILTER = "instance_statsFilterModel";
    private static final String INSTANCE_STATE_STATS_CATEGORY_RESULTS = "instance_statsCategoryResults";
    private static final String INSTANCE_STATE_RESTORE_FILTER_DIALOG = "instanceState_restoreFilterDialog";
    private static final String INSTANCE_STATE_CACHED_CATEGORY_RESULTS = "instanceState_cachedCategoryResults";
    private static final String INSTANCE_STATE_CACHED_RESULTS_FILTER = "instanceState_cachedResultsFilter";
    /**
     * Request parameter names; the values built for them in getLeaderRequestParameters are
     * ready-made query fragments such as "&year"-style pieces with quoted values, not bare values.
     */
    private static final String PARAM_ACTIVE_SW = "activeOnly";
    private static final String PARAM_LEAGUE_CODE = "mlbLeagueCode";
    private static final String PARAM_SEASON_CODE = "gameTypeMLBSeasonCode";
    private static final String PARAM_STATS_CAT_CODE = "statsCategoryCode";
    private static final String PARAM_YEAR = "year";
    private static final String PARAM_RECORD_PER_PAGE = "record_per_page";
    private static final String PARAM_PAGE_NUMBER = "page_number";
    private static final String EXCEPTION_NO_FILTER_IN_BUNDLE_OR_INTENT = "There was no filter model in the instance state bundle or parent activity intent, data cannot be displayed and category cannot be retrieved.";
    private static final String WARNING_MISSING_CATEGORY_RESULTS_FROM_BUNDLE = "There was no category results in the instance state bundle or parent activity intent, but the filter was present. Will fetch stats data from service using filter.";
    /**
     * Number of retries after an empty response: the initial request plus three retries means up
     * to four requests before the reload view is shown.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Current filter, read by the background paging listener, the response callback and the retry
     * runnable; onActivityCreated throws if it cannot be set.
     */
    private StatsByLeaderFilterModel _filterModel;
    /**
     * Results currently on screen; written to the saved-state bundle so a restore can show them
     * without a request.
     */
    private StatsRequestResults _categoryResults;
    private ListView _list;
    private StatsByLeaderListAdapter _adapter;
    private OnResponse _statsResponse;
    /**
     * Only the latest first-page task is kept, so onStop can cancel just that one.
     */
    private AsyncTask<Map<String, String>, Void, JSONObject> _lastStatsRequest;
    private PaginatedAdapter.OnNextPageRequestedListener _nextPageListener;
    /**
     * Filter the cached category results were obtained with; each new filter is compared against
     * it to decide whether the cache can answer.
     */
    private StatsByLeaderFilterModel _cachedResultsFilterModel;
    /**
     * Results for several categories, searched by category key without regard to case.
     */
    private List<StatsRequestResults> _cachedCategoryResults;
    private ProgressBar _progressBar;
    private DarkReloadView _reloadView;
    private TextView _noStatsLabel;
    /**
     * Retry plumbing: the runnable and handler are created at the end of onActivityCreated, and
     * retryCount counts consecutive empty responses, going back to zero on data or after the last
     * retry.
     */
    private Runnable fetchStatsRunnable;
    private Handler handler;
    private int retryCount = 0;

    /**
     * Filled by the Dagger injection in onAttach; passed to the results parser to resolve team
     * data.
     */
    @Inject
    TeamHelper teamHelper;

    @Inject
    OverrideStrings overrideStrings;

    /**
     * Both listeners read fields that are set only in onActivityCreated, so they must not fire
     * before then.
     */
    public StatsByLeaderListFragment() {
        // Called by the adapter with a page number and page size when more rows are needed; it
        // blocks on the network, so it runs off the main thread.
        _nextPageListener = new PaginatedAdapter.OnNextPageRequestedListener() {
            @Override
            public List<?> onNextPageRequested(int pageNumber, int recordsPerPage) {
                //fetches the requested page synchronously
                StatsType type = getStatsTypeFromCategoryType(_filterModel.getType(), _filterModel.getCategory());
                // The type is recomputed from the filter type and category so that each page uses
                // the leader type that matches the category's batting or pitching side.
                Map<String, String> params = getLeaderRequestParameters(_filterModel.getLeagueCode(), _filterModel.getSeason(),
                        _filterModel.getCategory(), _filterModel.getYear(), recordsPerPage, pageNumber, _filterModel.getTeamId(), type, _filterModel.isActiveOnly());

                StatsRequestResults results = fetchStatsSync(_filterModel, params);
                // A failed fetch returns null, which the adapter gets instead of a page of
                // entities.
                return results != null ? results.getEntities() : null;
            }
        };

        // Receives the first-page result from DownloadLeaderStatsTask and picks the list, retry or
        // reload view.
        _statsResponse = new OnResponse() {
            @Override
            public void success(Object response, Map<?, ?> params) {
                JSONObject data = (JSONObject) response;
                if (!isAdded()) {
                    //bail early - fragment not attached to activity which means it isnt in a state that can receive data
                    return;
                }

                _adapter.hideLoadingState();
                List<StatsRequestResults> list = null;
                // Empty or missing JSON skips parsing, leaving list null so the retry branch below
                // handles it.
                if (data != null && data.length() > 0) {
                    list = new StatsRequestResultsParser().generateStatsRequestResults(data, _filterModel.getType(), teamHelper);
                }

                if (list != null && !list.isEmpty()) {
                    retryCount = 0;
                    // Only the first parsed result set is shown and kept for saving.
                    _categoryResults = list.get(0);
                    updateStatsList(_categoryResults);
                } else if (retryCount < MAX_RETRY_COUNT) {
                    retryCount++;
                    LogHelper.w(TAG, "Retrying request: Attempt " + retryCount + " of " + MAX_RETRY_COUNT);
                    showProgressBar();
                    // The runnable re-runs fetchInitialStatsLeaders with the current filter after
                    // 200 ms.
                    handler.postDelayed(fetchStatsRunnable, 200);
                } else {
                    retryCount = 0;
                    showReloadView();
                }
            }

            @Override
            public void failure(Exception error, Map<?, ?> params) {
                if (!isAdded()) {
                    //bail early - fragment not attached to activity which means it isnt in a state that can receive data
                    return;
                }
                showReloadView();
            }

            @Override
            public void onCancel() {
                if (!isAdded()) {
                    //bail early - fragment not attached to activity which means it isnt in a state that can receive data
                    return;
                }
                // Unlike failure, cancellation also clears the adapter's loading state before
                // showing the reload view.
                _adapter.hideLoadingState();
                showReloadView();
            }
        };
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Injection must happen before onActivityCreated, which passes overrideStrings to the
        // adapter, and before any parse uses teamHelper.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * Requests page 1 with 40 records using the model's type as given; the result is delivered to
     * _statsResponse.
     */
    private void fetchInitialStatsLeaders(StatsByLeaderFilterModel model) {
        Assert.assertTrue(model != null);
        Map<String, String> params = getLeaderRequestParameters(model.getLeagueCode(),model.getSeason(),model.getCategory(),model.getYear(), 40, 1, model.getTeamId(),model.getType(),model.isActiveOnly());

        // Keeping the task lets onStop cancel it.
        _lastStatsRequest = new DownloadLeaderStatsTask(model.getType(), _statsResponse).execute(new Map[]{params});
    }

    /**
     * Executes a SYNC request to fetch stats data. This method MUST be called from a separate thread.
     */
    private StatsRequestResults fetchStatsSync(StatsByLeaderFilterModel model, Map<String, String> params) {
        // The request is chosen by the stats type key, and every entry from
        // getLeaderRequestParameters becomes a URL parameter.
        DataRequest roster = DataRequestBuilder.request(model.getType().getKey());
        new StatsYearConfiguration();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            roster.withUrlParam(entry.getKey(), entry.getValue());
        }

        // Any exception from the fetch or the parse is swallowed and null is returned, so a failed
        // page never throws into the adapter.
        try {
            JSONObject response = (JSONObject) roster.fetchSync();
            return new StatsRequestResultsParser()
                    .generateStatsRequestResults(response, model.getType(), teamHelper).get(0);
        } catch (Exception e) {
            //suppress exception - not a significant call error
        }

        return null;
    }


    /**
     * Linear search of the cached results; a null or empty key returns null without touching the
     * cache, and a non-empty key needs _cachedCategoryResults to be set.
     */
    private StatsRequestResults getCachedRequestResults(String statsCategory) {
        if (statsCategory != null && statsCategory.length() > 0) {
            for (StatsRequestResults result : _cachedCategoryResults) {
                if (statsCategory.equalsIgnoreCase(result.getCategory().getKey())) {
                    return result;
                }

            }
        }

        return null;
    }


    /**
     *
     * @param leaguePassed the league selected by the user. Empty String if not filtering by league
     * @param seasonPassed the season selected by the user.
     * @param categoryPassed the category selected by the user.
     * @param year the year to fetch stats for.
     * @return parameters needed for request to MLB service
     */
    public Map<String, String> getLeaderRequestParameters(String leaguePassed, StatsSeason seasonPassed, StatsCategory categoryPassed, int year, int recordsPerPage, int pageNumber, String teamId, StatsType type, boolean activeOnly) {
        // Only one scope fragment is used, chosen in order: league, then team id other than "0",
        // then the sport code for career types only; otherwise it stays empty.
        String urlString = "";

        if (leaguePassed != null && leaguePassed.length() > 0) {
            urlString = "&league_code='" + leaguePassed + "'";
        } else if (teamId != null && teamId.length() > 0 && !teamId.equalsIgnoreCase("0")) {
            urlString = "&team_id='" + teamId + "'";
        } else if (type.isCareerAllTime() || type.isCareerSingleSeason()) {
            //only add in mlb sport code when we're doing career stats
            urlString = "&sport_code='mlb'";
        }

        String seasonString;
        // Postseason expands to four game_type fragments; any other season sends its own single
        // code.
        if (seasonPassed == StatsSeason.POSTSEASON) {
            //all postseason game types
            seasonString = "&game_type='D'&game_type='L'&game_type='W'&game_type='F'";
        } else {
            seasonString = "&game_type='" + seasonPassed.getCode() + "'";
        }

        // For career types the active key is always added, holding an empty string when activeOnly
        // is false; for other types the key is left out.
        String activeSwString = "";
        Map<String,String> params = new HashMap<String, String>();

        // Example: a non-career filter with league "AL", year 2015, page size 40 and page 1 gives
        // league "&league_code='AL'", year "2015", record_per_page "40" and page_number "1", with
        // no activeOnly key.
        params.put(PARAM_STATS_CAT_CODE, categoryPassed.getKey());
        params.put(PARAM_LEAGUE_CODE, urlString);
        params.put(PARAM_SEASON_CODE, seasonString);
        params.put(PARAM_YEAR, Integer.toString(year));
        params.put(PARAM_RECORD_PER_PAGE, Integer.toString(recordsPerPage));
        params.put(PARAM_PAGE_NUMBER, Integer.toString(pageNumber));

        if (type.isCareerAllTime() || type.isCareerSingleSeason()) {
            //only add active flag if doing career stats
            if (activeOnly) {
                activeSwString = "&active_sw='Y'";
            }
            params.put(PARAM_ACTIVE_SW, activeSwString);
        }

        return params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // The four views looked up here are the ones the show methods switch between.
        View v = inflater.inflate(R.layout.fragment_list_stats_by_leader,
                null);

        _list = (ListView) v.findViewById(R.id.fragment_list_statsByLeader_list);
        _progressBar = (ProgressBar) v.findViewById(R.id.fragment_list_statsByLeader_progress);
        _reloadView = (DarkReloadView) v.findViewById(R.id.fragment_list_stats_by_league_load_failed);
        _noStatsLabel = (TextView) v.findViewById(R.id.fragment_list_statsByLeader_noStats);
        return v;
    }

    /**
     * Sets up listeners and the adapter, restores or loads data, then creates the retry handler
     * and tracks the view.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        //retry button for when initial pull of stats fails
        _reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button shows the progress bar first, then starts a new first-page
                // request if a filter is known.
                showProgressBar();
                if (_filterModel != null) {
                    fetchInitialStatsLeaders(_filterModel);
                }
            }
        });

        // The adapter gets the next-page listener, so scrolling to the end triggers the
        // synchronous paging request.
        _adapter = new StatsByLeaderListAdapter(getActivity(), R.layout.list_item_stats_by_league, _nextPageListener, overrideStrings);
        _list.setAdapter(_adapter);
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //display player detail
                Object item = _adapter.getItem(position);
                if (item instanceof StatsEntity) {
                    StatsEntity entity = (StatsEntity) item;
                    // Only player leader types open the player detail screen, passing the
                    // performer's name and id; team rows are left as is.
                    switch (entity.getStatsLeaderType()) {
                        case HITTING_PITCHER:
                        case HITTING_BATTER:
                        case PITCHING_PITCHER:
                        case PITCHING_BATTER:
                            final Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
                            intent.putExtra(PlayerDetailActivity.INTENT_EXTRA_PLAYER_NAME_ITEM, entity.getPerformer().getName());
                            intent.putExtra(PlayerDetailActivity.INTENT_EXTRA_PLAYER_ID_ITEM, entity.getPerformer().getId());
                            startActivity(intent);
                            break;
                        case HITTING_TEAM:
                        case PITCHING_TEAM:
                            //do nothing - stat value is just a value
                            break;
                    }
                }

            }
        });

        Intent intentForActivity = getActivity().getIntent();
        // The intent is used only when it carries both the filter and the category results.
        boolean hasFilterInIntent = intentForActivity != null && intentForActivity.hasExtra("statsFilterModel")
                && intentForActivity.hasExtra("statsCategoryResults");
        boolean hasSavedBundle = savedInstanceState != null;

        // The saved bundle wins only when all four keys are present; a partial bundle falls back
        // to the intent.
        boolean canRestoreFullStatsData = hasSavedBundle && savedInstanceState.containsKey(INSTANCE_STATE_STATS_FILTER) && savedInstanceState.containsKey(INSTANCE_STATE_STATS_CATEGORY_RESULTS)
                        && savedInstanceState.containsKey(INSTANCE_STATE_CACHED_CATEGORY_RESULTS) && savedInstanceState.containsKey(INSTANCE_STATE_CACHED_RESULTS_FILTER);

        if (canRestoreFullStatsData) {
            //should be full saved stats in bundle
            _filterModel = (StatsByLeaderFilterModel) savedInstanceState.getSerializable(INSTANCE_STATE_STATS_FILTER);
            _categoryResults = (StatsRequestResults) savedInstanceState.getSerializable(INSTANCE_STATE_STATS_CATEGORY_RESULTS);
            _cachedCategoryResults = (List<StatsRequestResults>) savedInstanceState.getSerializable(INSTANCE_STATE_CACHED_CATEGORY_RESULTS);
            _cachedResultsFilterModel = (StatsByLeaderFilterModel) savedInstanceState.getSerializable(INSTANCE_STATE_CACHED_RESULTS_FILTER);

        } else if (hasFilterInIntent) {
            _filterModel = (StatsByLeaderFilterModel) intentForActivity.getSerializableExtra("statsFilterModel");
            _cachedCategoryResults = (List<StatsRequestResults>) intentForActivity.getSerializableExtra("statsCategoryResults");
            // A separate filter instance is stored as the cache filter, so it is not the same
            // object as _filterModel.
            _cachedResultsFilterModel = new StatsByLeaderFilterModel(_filterModel);

            String category = _filterModel.getCategory().getKey();
            // The cached list may lack this category, leaving _categoryResults null and causing a
            // fetch below.
            _categoryResults = getCachedRequestResults(category);
        }

        // Three outcomes: show restored data, fetch with a known filter, or throw when no filter
        // was found anywhere.
        if (_filterModel != null && _categoryResults != null) {
            _adapter.setData(_categoryResults.getEntities());
            if (_categoryResults.getEntities() == null || _categoryResults.getEntities().isEmpty()) {
                showNoStatsLabel();
            } else {
                showStatsList();
            }

        } else {
            if (_filterModel == null) {
                throw new IllegalStateException(EXCEPTION_NO_FILTER_IN_BUNDLE_OR_INTENT);
            } else {

                //filter is known but results are missing, fetch them from the service
                LogHelper.w(TAG, WARNING_MISSING_CATEGORY_RESULTS_FROM_BUNDLE);
                fetchInitialStatsLeaders(_filterModel);
            }
        }

        // The handler and retry runnable are built after any initial fetch has been started here.
        handler = new Handler();
        fetchStatsRunnable = new Runnable() {
            @Override
            public void run() {
                fetchInitialStatsLeaders(_filterModel);
            }
        };

        //track
        AdobeTracker tracker = AdobeTracker.getInstance();
        // Reports the active filter to the tracker each time the view is created.
        tracker.trackStats(_filterModel);
    }

    /**
     * Shared by the response callback and the cache path in updateFilterModel: an empty or null
     * entity list shows the label instead of the list.
     */
    private void updateStatsList(StatsRequestResults results) {
        List<StatsEntity> entities = results.getEntities();
        _adapter.setData(entities);
        if (entities == null || entities.isEmpty()) {
            showNoStatsLabel();
        } else {
            showStatsList();
        }
    }

    private void showStatsList() {
        _progressBar.setVisibility(View.GONE);
        _reloadView.setVisibility(View.GONE);
        _noStatsLabel.setVisibility(View.GONE);
        // Resets the scroll position to the top whenever a new list is shown.
        _list.setSelection(0);
        _list.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        _list.setVisibility(View.GONE);
        _reloadView.setVisibility(View.GONE);
        _noStatsLabel.setVisibility(View.GONE);
        _progressBar.setVisibility(View.VISIBLE);
    }

    private void showReloadView() {
        _list.setVisibility(View.GONE);
        _progressBar.setVisibility(View.GONE);
        _noStatsLabel.setVisibility(View.GONE);
        _reloadView.setVisibility(View.VISIBLE);
    }

    private void showNoStatsLabel() {
        _list.setVisibility(View.GONE);
        _reloadView.setVisibility(View.GONE);
        _progressBar.setVisibility(View.GONE);
        _noStatsLabel.setVisibility(View.VISIBLE);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_default_refresh:
                //intentionally does nothing here
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves each piece of state only when it is set, so restoring the full data needs all four to
     * have been non-null.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (_filterModel != null) {
            outState.putSerializable(INSTANCE_STATE_STATS_FILTER, _filterModel);
        }

        if (_categoryResults != null) {
            outState.putSerializable(INSTANCE_STATE_STATS_CATEGORY_RESULTS, _categoryResults);
        }

        if (_cachedCategoryResults != null) {
            // The cached list is stored as an ArrayList because putSerializable needs a
            // Serializable type.
            outState.putSerializable(INSTANCE_STATE_CACHED_CATEGORY_RESULTS, (ArrayList<StatsRequestResults>)_cachedCategoryResults);
        }

        if (_cachedResultsFilterModel != null) {
            outState.putSerializable(INSTANCE_STATE_CACHED_RESULTS_FILTER, _cachedResultsFilterModel);
        }

        // Records whether the filter dialog is showing at save time.
        Fragment statsFilterDialog = getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_STATS_FILTER);
        if (statsFilterDialog != null && statsFilterDialog instanceof StatsFilterDialogFragment) {
            outState.putBoolean(INSTANCE_STATE_RESTORE_FILTER_DIALOG, ((StatsFilterDialogFragment)statsFilterDialog).isShowing());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Stops the pending first-page request and any queued retry, so no fetch starts after the
     * fragment stops.
     */
    public void onStop() {
        super.onStop();
        if (_lastStatsRequest != null) {
            _lastStatsRequest.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacks(fetchStatsRunnable);
        }
    }

    /**
     * Resets the adapter's paging, brings the filter to a leader type, then shows cached results
     * if they fit, or else fetches the first page.
     */
    public void updateFilterModel(StatsFilterModel filterModel) {
        _adapter.reInitialize();

        if (!filterModel.getType().isByLeaderType()) {
            //wrap a non-leader filter so it carries a category and a leader stats type

            StatsType typeFromNonLeaderType = filterModel.getType();
            StatsCategory category = ((StatsByLeaderFilterModel) filterModel).getCategory();
            filterModel = new StatsByLeaderFilterModel(filterModel , category);
            // Example: a TEAM_PITCHING filter with a batting category becomes LEADER_TEAM_HITTING.
            filterModel.setType(getStatsTypeFromCategoryType(typeFromNonLeaderType, category));
        }

        _filterModel = (StatsByLeaderFilterModel)filterModel;

        // The cache is used only when its filter matches on every checked property and the cache
        // holds the new category; otherwise a fresh first page is requested.
        if (areCachedResultsEligible(_cachedResultsFilterModel, _filterModel)) {
            StatsRequestResults statsFromCache = getCachedRequestResults(_filterModel.getCategory().getKey());
            if (statsFromCache != null) {
                _categoryResults = statsFromCache;
                updateStatsList(statsFromCache);
                // Returning here skips any network request, since the cached results are already
                // on screen.
                return;
            } else {
                fetchInitialStatsLeaders(_filterModel);
            }
        } else {
            fetchInitialStatsLeaders(_filterModel);

        }
    }


    /**
     * Helper method to determine if previously cached request results contain enough data to fulfill incoming filter.
     *
     * @return true, if filter is the same instance or matches the cached filter in all checked properties.
     */
    private boolean areCachedResultsEligible(StatsByLeaderFilterModel oldFilter, StatsByLeaderFilterModel filter) {
        // The same instance counts as a match at once; otherwise all eight checks below must pass,
        // and the non-short-circuit & means every check runs.
        Assert.assertTrue(oldFilter != null && filter != null);
        if (oldFilter == filter) {
            return true;
        }

        /* The filters are compared on these things:
         * (a) - Filter is same kind of player, team or career type
         * (b) - Filter is same kind of batting or pitching type
         * (c) - Filter is for same league
         * (d) - Filter is for same season
         * (e) - Filter is for same year
         * (f) - Filter is for same active status
         * (g) - Filter is for same team id
         * (h) - Filter is for same category
         */
        boolean playerFilterMatch = (oldFilter.getType().isPlayerType() && filter.getType().isPlayerType()) ||
                                    (oldFilter.getType().isTeamType() && filter.getType().isTeamType())
                || (oldFilter.getType().isCareerAllTime() && filter.getType().isCareerAllTime())
                || (oldFilter.getType().isCareerSingleSeason() && filter.getType().isCareerSingleSeason());

        boolean playerTypeMatch = (oldFilter.getType().isBattingType() && filter.getType().isBattingType() ||
                oldFilter.getType().isPitchingType() && filter.getType().isPitchingType());

        boolean isSameLeague = oldFilter.getLeagueCode().equalsIgnoreCase(filter.getLeagueCode());
        boolean isSameSeason = oldFilter.getSeason().getCode().equalsIgnoreCase(filter.getSeason().getCode());
        boolean isSameYear = oldFilter.getYear() == filter.getYear();
        // Passes when the active-only flags are equal and the two filters agree on either the
        // all-time career flag or the single-season career flag.
        boolean isCareerInactiveMatch = oldFilter.isActiveOnly() == filter.isActiveOnly() && (oldFilter.getType().isCareerAllTime() == filter.getType().isCareerAllTime()
                || (oldFilter.getType().isCareerSingleSeason() == filter.getType().isCareerSingleSeason()));
        boolean haveSameTeamId = oldFilter.getTeamId().equalsIgnoreCase(filter.getTeamId());
        boolean haveSameCategory = oldFilter.getCategory().getKey().equalsIgnoreCase(filter.getCategory().getKey());

        return playerFilterMatch & playerTypeMatch & isSameLeague & isSameSeason  & isSameYear & isCareerInactiveMatch & haveSameTeamId & haveSameCategory;
    }

    private StatsType getStatsTypeFromCategoryType(StatsType type, StatsCategory category) {
        // Both plain and leader team types count as team, so team filters always map to a team
        // leader type.
        boolean isTeam = type == StatsType.TEAM_HITTING || type == StatsType.TEAM_PITCHING || type == StatsType.LEADER_TEAM_HITTING || type == StatsType.LEADER_TEAM_PITCHING;

        if (isTeam) {
            // Team types choose hitting or pitching from the category's position type alone.
            return (category.getPositionType() == StatsCategory.PositionType.BATTING) ? StatsType.LEADER_TEAM_HITTING : StatsType.LEADER_TEAM_PITCHING;
        } else {
            if (category.getPositionType() == StatsCategory.PositionType.BATTING) {
                // Example: a career all-time type with a batting category gives
                // LEADER_PLAYER_CAREER_ALLTIME_HITTING; a type that is neither career kind gives
                // LEADER_PLAYER_HITTING.
                return type.isCareerAllTime() ? StatsType.LEADER_PLAYER_CAREER_ALLTIME_HITTING : type.isCareerSingleSeason() ? StatsType.LEADER_PLAYER_CAREER_SINGLE_HITTING: StatsType.LEADER_PLAYER_HITTING;
            } else {
                return type.isCareerAllTime() ? StatsType.LEADER_PLAYER_CAREER_ALLTIME_PITCHING : type.isCareerSingleSeason() ? StatsType.LEADER_PLAYER_CAREER_SINGLE_PITCHING : StatsType.LEADER_PLAYER_PITCHING;
            }
        }
    }
}
