/*
 * Shows a dialog-style list of postseason series for the user to pick from, loads it
 * asynchronously and hands the choice back to the caller as an activity result. onCreate wires the
 * views and the adapter, then getPostSeasonTeamList starts a request whose callback stores the
 * parsed array in data and posts successRunnable or failureRunnable through the Handler made in
 * onCreate, so the view changes run on that Handler's thread. lastRequest holds the one tracked
 * Future: it is cancelled before a new request, on pause and on destroy, and onResume restarts the
 * load if a cancelled request left the spinner showing. The adapter reports a pick through
 * sendSeriesIntentToListener, which sets RESULT_OK with the adapter's intent and finishes.
 */
package com.brivovex.mobile.android.gameday.postseason;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.AtBatDataRequestBuilder;
import com.brivovex.mobile.android.gameday.postseason.adapter.PostseasonSeriesSelectorAdapter;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.views.itemdecorations.DividerItemDecoration;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.json.JSONArray;

public class PostseasonSeriesSelectorDialogActivity extends Activity implements PostseasonSeriesSelectorAdapter.SeriesSelectorListener {

    /**
     * Used as the seriesFilter when the launching intent has no "series" extra, and as the code
     * that translateTitle maps to the all-series label.
     */
    public static final String ALL_SERIES = "ALL_SERIES";
    public static final String INTENT_SOURCE = "source";
    public static final String TAG = PostseasonSeriesSelectorDialogActivity.class.getSimpleName();

    /**
     * Written by dataOnResponse and read by successRunnable after it is posted; a null response
     * leaves the previous value, which is null on the first load.
     */
    JSONArray data;
    JSONArray tmpData;

    @Inject
    OverrideStrings overrideStrings;

    String seriesFilter;
    String source;

    RecyclerView postSeasonteamList;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    View reloadContainer;
    PostseasonSeriesSelectorAdapter adapter;
    Handler handler;
    TextView status;
    View reloadView;
    Future lastRequest;
    ImageView selectorLogo;

    public PostseasonSeriesSelectorDialogActivity(){
        //Do Nothing
    }


    /**
     * Only the progress bar is hidden; callers decide whether the list or the reload container
     * becomes visible.
     */
    final void hideLoadingInCurrentThread() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    final void showLoadingInCurrentThread() {
        progressBar.setVisibility(View.VISIBLE);
        reloadContainer.setVisibility(View.GONE);
    }

    /**
     * Runs after data has been set; if the adapter finds no series, the status text switches to
     * the no-games message, otherwise it is left as it was.
     */
    Runnable successRunnable = new Runnable() {
        @Override
        public void run() {
            LogHelper.d(TAG, "successRunnable");
            hideLoadingInCurrentThread();
            postSeasonteamList.setVisibility(View.VISIBLE);
            adapter.setData(data);
            if (adapter.getSeriesCount() == 0) {
                status.setText(overrideStrings.getString(R.string.postseason_no_games));
            }
        }
    };

    /**
     * Shows the reload container and makes the list INVISIBLE, so it keeps its layout space while
     * hidden.
     */
    Runnable failureRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingInCurrentThread();
            status.setText(overrideStrings.getString(R.string.loading_data_fail));
            reloadContainer.setVisibility(View.VISIBLE);
            postSeasonteamList.setVisibility(View.INVISIBLE);
        }
    };

    private OnResponse dataOnResponse = new OnResponse() {
        @Override
        public void success(final Object response, Map params) {
            LogHelper.d(TAG, "success!");
            // A null response still posts successRunnable, so the adapter gets whatever data held
            // before.
            if(response != null) {
                data = ((EZJSONObject) response).pathArray("newsIndexes.newsIndex");
            }
            handler.post(successRunnable);
        }

        @Override
        public void failure(final Exception e, Map params) {
            LogHelper.d(TAG, "failure!");
            handler.post(failureRunnable);
        }
    };

    /**
     * Reads source from the current intent each time, so onNewIntent must call setIntent first.
     * The earlier Future is cancelled before being replaced, keeping at most one request tracked
     * in lastRequest.
     */
    public void getPostSeasonTeamList() {
        tmpData = new JSONArray();
        source = getIntent().getStringExtra(INTENT_SOURCE);
        if(lastRequest != null){
            lastRequest.cancel(true);
        }
        showLoadingInCurrentThread();
        LogHelper.d(TAG, "Going to call the url for postseason team list");
        lastRequest = AtBatDataRequestBuilder.request("postseasonteamlist", GamedayApplication.getInstance().getLangCode()).setCallback(dataOnResponse).fetchAsync();
    }

    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before overrideStrings is used for the adapter and the status text
        // below.
        injectDaggerMembers();
        LogHelper.d(TAG, "inside onCreate");
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_postseason_series_selector_dialog);
        this.seriesFilter = getIntent().getStringExtra("series");
        if (this.seriesFilter == null) {
            this.seriesFilter = ALL_SERIES;
        }
        // Created before the first request so the response callback always has a Handler to post
        // to.
        handler = new Handler();

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);

        postSeasonteamList = (RecyclerView) findViewById(R.id.list);
        postSeasonteamList.addItemDecoration(itemDecoration);
        adapter = new PostseasonSeriesSelectorAdapter(overrideStrings);
        layoutManager = new LinearLayoutManager(this);

        postSeasonteamList.setLayoutManager(layoutManager);
        postSeasonteamList.setAdapter(adapter);
        adapter.setListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        reloadContainer = findViewById(R.id.reload_container);

        status = (TextView) findViewById(R.id.search_progress_message);
        status.setText(overrideStrings.getString(R.string.loading_data));

        reloadView = findViewById(R.id.action_reload);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingInCurrentThread();
                getPostSeasonTeamList();
            }
        });

        selectorLogo = (ImageView) findViewById(R.id.selector_image_logo);
        ImageHelper.setSVG(selectorLogo,"postseason_series_picker_logo");

        // Started last, after every view the runnables touch has been looked up.
        getPostSeasonTeamList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the reference as well keeps onResume from restarting a request.
        if(lastRequest != null) {
            lastRequest.cancel(true);
        }
        lastRequest = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the reload below reads the new extras.
        setIntent(intent);
        getPostSeasonTeamList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reference is kept, so onResume can see that a request was cancelled.
        if (this.lastRequest != null) {
            this.lastRequest.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if a request was cancelled while still loading. Example: pausing mid-load
        // leaves the spinner visible and isCancelled true, so the load restarts; if the request
        // had finished, the spinner is invisible and nothing is fetched again.
        if (this.lastRequest != null && this.lastRequest.isCancelled()
                && progressBar.getVisibility() == View.VISIBLE) {
            getPostSeasonTeamList();
        }
    }

    @Override
    public void sendSeriesIntentToListener(Intent intent) {
        // The intent comes from the adapter; finishing closes the dialog so the caller receives
        // it.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Maps a series code to localized text, for example "LCS" to the postseason_lcs string; an
     * unrecognised code such as "XYZ" is returned unchanged, and null is returned as null because
     * each equals call is made on the constant.
     */
    public String translateTitle( String seriesSeriesCode) {
        String displayString;
        if(ALL_SERIES.equals(seriesSeriesCode)){
            displayString = overrideStrings.getString(R.string.postseason_all_series);
        } else if("DS".equals(seriesSeriesCode)){
            displayString = overrideStrings.getString(R.string.postseason_ds);
        } else if("WS".equals(seriesSeriesCode)){
            displayString = overrideStrings.getString(R.string.postseason_ws);
        } else if ("LCS".equals(seriesSeriesCode)){
            displayString = overrideStrings.getString(R.string.postseason_lcs);
        } else if ("WC".equals(seriesSeriesCode)){
            displayString = overrideStrings.getString(R.string.postseason_wc);
        } else {
            displayString = seriesSeriesCode;
        }
        return displayString;
    }
}
