/*
 * Fetches the editorial highlights data source in the app's language, parses it into
 * HighlightModel items and lists them; tapping one starts the video player. The response callback
 * does the parsing and then posts each view change to handler, which is created on the main thread
 * in onCreate, so views are touched only there. The screen reuses a search-results layout and
 * hides its spinner and tab row. lastRequest holds the request in flight: a new load cancels it,
 * and so does onDestroy. On failure an error text and a tap-here view appear, and tapping that
 * view loads again.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoPlayerIntentBuilder;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoType;
import com.brivovex.mobile.android.gameday.adapters.HighlightAdapter;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.videos.VideoPlaybackModule;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.gameday.videos.models.HighlightParserFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * The editorial video highlights: a list of the league's featured videos, each played in the video player when
 * tapped.
 */
public class EditorialVideoActivity extends AdWrapperActivity {
    private static final String TAG = "EditorialVideoActivity";
    /**
     * Names both the data request and the parser, so the two always refer to the same source.
     */
    private static final String DATA_SOURCE = "editorialvideohighlights";

    @Inject
    MLBCastHelper mlbCastHelper;

    @Inject
    OverrideStrings overrideStrings;

    @Inject
    TeamHelper teamHelper;

    /**
     * Created in onCreate on the main thread's looper; it must exist before the first load,
     * because responses post to it.
     */
    private Handler handler;
    private ListView videoList;
    private ProgressBar progressBar;
    private TextView failureMessage;
    private View tapHereMessage;
    private HighlightAdapter adapter;
    private AlertDialog dialog;
    /**
     * The running or most recent fetch; cancelled before each new load and in onDestroy.
     */
    private Future<?> lastRequest;

    /**
     * Parsing happens inside the callback, before anything is posted; a parse error is logged and
     * shown just like a network failure.
     */
    private final OnResponse dataOnResponse = new OnResponse() {
        @Override
        @SuppressWarnings("rawtypes")
        public void success(Object o, Map params) {
            try {
                // Casts the response to EZJSONObject; a response of another type throws
                // ClassCastException, which the catch below handles.
                final List<HighlightModel> highlights =
                        HighlightParserFactory.from(DATA_SOURCE).parse((EZJSONObject) o, EditorialVideoActivity.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showHighlights(highlights);
                    }
                });
            } catch (Exception e) {
                LogHelper.e(TAG, "can't read the editorial highlights", e);
                handler.post(failureRunnable);
            }
        }

        @Override
        @SuppressWarnings("rawtypes")
        public void failure(Exception e, Map params) {
            LogHelper.e(TAG, "can't load the editorial highlights", e);
            handler.post(failureRunnable);
        }
    };

    /**
     * Shared by parse and network failures; it hides the list but leaves the adapter's old data in
     * place.
     */
    private final Runnable failureRunnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
            videoList.setVisibility(View.GONE);
            failureMessage.setText(overrideStrings.getString(R.string.Capability_ERROR_TITLE));
            failureMessage.setVisibility(View.VISIBLE);
            tapHereMessage.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videosearchresults_layout);
        // Must be set before loadHighlights at the end of onCreate, since responses post to it.
        handler = new Handler();

        // Hides the shared layout's spinner and tab row; this screen has no search controls.
        findViewById(R.id.spinner_item).setVisibility(View.GONE);
        findViewById(R.id.search_tabs_layout).setVisibility(View.GONE);
        videoList = (ListView) findViewById(R.id.video_list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        failureMessage = (TextView) findViewById(R.id.failure_title_msg);
        tapHereMessage = findViewById(R.id.taphere_msg);

        // A single dialog, built once and reused for every unplayable highlight; only its message
        // changes.
        dialog = new AlertDialog.Builder(this)
                .setTitle(overrideStrings.getString(R.string.videos_dialog_title))
                .setPositiveButton(overrideStrings.getString(R.string.ok_button), null)
                .create();

        adapter = new HighlightAdapter();
        videoList.setAdapter(adapter);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playHighlight(adapter.getItem(position));
            }
        });

        // The tap-here view is the retry and reloads from scratch.
        tapHereMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHighlights();
            }
        });

        loadHighlights();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        GamedayApplication.getInstance().configureInnerActionBar(this, overrideStrings.getString(R.string.Videos), null, null);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The cast menu item stays only when casting and video-on-demand casting are both enabled.
        if (!mlbCastHelper.isCastVodEnabled() || !mlbCastHelper.isCastEnabled()) {
            menu.removeItem(R.id.menu_chromecast);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause so the dialog does not stay up once the screen is no longer in front.
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lastRequest != null) {
            // cancel(true) may interrupt a fetch that is still running; the field is cleared
            // afterwards.
            lastRequest.cancel(true);
            lastRequest = null;
        }
    }

    private void loadHighlights() {
        // The previous fetch is cancelled before a new one starts, so at most one request is
        // tracked.
        if (lastRequest != null) {
            lastRequest.cancel(true);
        }
        progressBar.setVisibility(View.VISIBLE);
        failureMessage.setVisibility(View.GONE);
        tapHereMessage.setVisibility(View.GONE);

        DataRequest request = DataRequestBuilder.request(DATA_SOURCE, GamedayApplication.getLanguageCode());
        lastRequest = request.setCallback(dataOnResponse).fetchAsync();
    }

    /**
     * Runs on the main thread through handler; an empty list shows the no-results text in place of
     * the list, without the tap-here retry.
     */
    private void showHighlights(List<HighlightModel> highlights) {
        progressBar.setVisibility(View.GONE);
        adapter.setData(highlights);
        if (highlights.isEmpty()) {
            videoList.setVisibility(View.GONE);
            failureMessage.setText(overrideStrings.getString(R.string.search_nresult));
            failureMessage.setVisibility(View.VISIBLE);
        } else {
            videoList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the highlight in the video player, with the ads of a highlight; shows a message if it has no URL to play.
     */
    private void playHighlight(HighlightModel highlight) {
        // A null or empty playback URL means the highlight can't be played, so the dialog explains
        // that and nothing starts.
        String url = new VideoPlaybackModule(highlight).getPlaybackUrl();
        if (TextUtils.isEmpty(url)) {
            dialog.setMessage(overrideStrings.getString(R.string.videos_not_supported));
            dialog.show();
            return;
        }

        // The same thumbnail serves as both the small and the large image.
        Intent intent = new VideoPlayerIntentBuilder(url)
                .setTitle(highlight.getHeadline())
                .setContentId(highlight.getId())
                .setThumbnailUrl(highlight.getThumbnail())
                .setLargeThumbnailUrl(highlight.getThumbnail())
                .setVideoType(VideoType.TYPE_HIGHLIGHT)
                .build(this, teamHelper);
        startActivity(intent);
    }
}
