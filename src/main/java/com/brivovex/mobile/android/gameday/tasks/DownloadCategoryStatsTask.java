package com.brivovex.mobile.android.gameday.tasks;

import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.parsers.StatsCategoryParser;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.tasks.BaseOnResponseTask;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the first page of a batting or pitching stats list from the data source of the stats type. The
 * list comes sorted by the first category of its kind and from the first page unless the parameters given to
 * execute say otherwise.
 */
public class DownloadCategoryStatsTask extends BaseOnResponseTask<Map<String, String>, Void, JSONObject> {

    private final static String TAG = DownloadCategoryStatsTask.class.getSimpleName();

    static final String PARAM_CATEGORY = "statsCategoryCode";
    static final String PARAM_PAGE_NUMBER = "page_number";
    static final String PARAM_ACTIVE = "activeOnly";

    private final StatsType statsType;
    private final StatsCategoryParser categoryParser;

    /**
     * @param statsType  the type whose data source answers the request
     * @param onResponse told of the answer, or of the failure
     */
    public DownloadCategoryStatsTask(StatsType statsType, OnResponse onResponse) {
        this(statsType, onResponse, new StatsCategoryParser());
    }

    /**
     * Lets a parser other than a new StatsCategoryParser supply the categories that pick the
     * default sort.
     */
    DownloadCategoryStatsTask(StatsType statsType, OnResponse onResponse, StatsCategoryParser categoryParser) {
        super(onResponse);
        this.statsType = statsType;
        this.categoryParser = categoryParser;
    }

    @Override
    protected JSONObject doInBackground(Map<String, String>... params) {
        // Stays null when the request fails, and the failure is then passed to setException for
        // the callback.
        JSONObject stats = null;
        try {
            // Defaults go in first and putAll runs last, so any key the caller gives, including an
            // empty value, replaces the default.
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put(PARAM_CATEGORY, getDefaultSortCategory());
            requestParams.put(PARAM_PAGE_NUMBER, "1");
            requestParams.put(PARAM_ACTIVE, "");
            // params[0] is required. With no map, or a null one, the exception lands in the catch
            // below and null is returned.
            requestParams.putAll(params[0]);

            DataRequest request = DataRequestBuilder.request(statsType.getKey());
            for (Map.Entry<String, String> param : requestParams.entrySet()) {
                request.withUrlParam(param.getKey(), param.getValue());
                getParamsMap().put(param.getKey(), param.getValue());
            }
            stats = (JSONObject) request.fetchSync();
        } catch (Exception ex) {
            setException(ex);
            LogHelper.e(TAG, "Failed to fetch the stats of " + statsType.getKey(), ex);
        }
        return stats;
    }

    private String getDefaultSortCategory() {
        List<StatsCategory> categories = statsType.isBattingType()
                ? categoryParser.getBattingStatsCategories() : categoryParser.getPitchingStatsCategories();
        // With no categories of the kind, the sort category is sent as an empty value.
        return categories.isEmpty() ? "" : categories.get(0).getKey();
    }
}
