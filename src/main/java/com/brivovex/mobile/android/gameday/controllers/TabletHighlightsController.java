/*
 * Shows one game's video highlights in a tablet list and keeps them current. onCreate must run
 * first: it binds the list, its adapter and click handling, and schedules a background task that
 * re-fetches every 120 seconds. showHighlightsForGame unpauses updates and starts an immediate
 * fetch when the game changes. Both fetch paths report to one shared callback, which keeps the
 * previous and new data and posts the list update to the handler's thread. The list is hidden
 * while a fetch is pending and shown again once data exists, and onDestroy cancels the request and
 * the schedule.
 */
package com.brivovex.mobile.android.gameday.controllers;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.adapters.VideoListAdapter;
import com.brivovex.mobile.android.gameday.gameday.BaseGameFlags;
import com.brivovex.mobile.android.gameday.util.DateUtil;
import com.brivovex.mobile.android.gameday.videos.VideoPlaybackModule;
import com.brivovex.mobile.android.gameday.videos.models.HighlightModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TabletHighlightsController {
    static String TAG = "HighlightsController";

    Activity _activity;
    Handler _handler;
    View _root;

    LayoutInflater _mInflater;

    ViewGroup _videoLayout;
    ListView _videoList;
    VideoListAdapter _videoListAdapter;

    /**
     * Game whose highlights are shown; showHighlightsForGame compares it by reference to decide
     * whether to refetch.
     */
    BaseGameFlags _currGameFlags;
    Exception _lastException;

    /**
     * _lastRequest is the pending or last highlights fetch, used to avoid overlapping refreshes
     * and to cancel on a game change or destroy; _refreshFuture is the periodic schedule.
     */
    Future<?> _lastRequest,
              _refreshFuture;

    /**
     * _data is the latest response and _oldData the one before it; their video counts are compared
     * to flag new videos, and both reset to null on a game change.
     */
    EZJSONObject _data   = null,
    			 _oldData = null;

    /**
     * Starts paused, so the scheduled refresh does nothing until showHighlightsForGame or
     * unPauseHighlighUpdates clears it.
     */
    boolean _paused=true;
    private OverrideStrings overrideStrings;

    public TabletHighlightsController(final OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    public void onCreate(Activity activity, Handler handler, View parent) {
        LogHelper.d(TAG, "onSomething: onCreate.....");
        _activity = activity;
        _root = parent;
        _handler = handler;
        _mInflater = LayoutInflater.from(_activity);

        _videoLayout = (ViewGroup)_root.findViewById(R.id.videoLayout);

        _videoLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swaps the container background between the highlight and the normal box drawable
                // as focus moves.
                _videoLayout.setBackgroundResource( hasFocus ? R.drawable.button_hilite : R.drawable.box1 );
            }
        });


        _videoList = (ListView)_root.findViewById(R.id.videoList);
        _videoListAdapter = new VideoListAdapter(_activity, _handler, R.layout.row_video, false);
        // The header starts disabled; it is enabled and retitled only after a successful load that
        // has videos.
        _videoListAdapter.setReverseOrder(true);
    	_videoListAdapter.setHeaderEnabled(false);
    	_videoListAdapter.setHeaderLayoutResourceId(R.layout.row_header_generic_text);
    	_videoListAdapter.setHeaderTitleResourceId(R.id.title);
    	_videoListAdapter.setHeaderTitleText("Watch Live Game");
        _videoList.setAdapter(_videoListAdapter);
        _videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final HighlightModel video = _videoListAdapter.getVideoForPosition(position);

				// The static suppress flag is set before the module is built, so it already
				// applies to this playback.
				VideoPlaybackModule.setSuppressFlurryEvents(true);
                VideoPlaybackModule vpm = new VideoPlaybackModule(video);
                vpm.playHighlight(_activity, null);
			}
        
        });

        // The first run comes 120 seconds after onCreate and each later one 120 seconds after the
        // previous run ends.
        _refreshFuture = ThreadHelper.getScheduler().scheduleWithFixedDelay(_refreshData, 120, 120, TimeUnit.SECONDS);

    }

    // Periodically re-fetches the highlights of the current game while updates are not paused
    private Runnable _refreshData = new Runnable() {
        @Override
        public void run() {
        	// Skips while paused, before any game is chosen, or after onDestroy has cleared the
        	// handler.
        	if (_paused || _currGameFlags == null || _handler == null) return;
        	
            // Leaves an unfinished fetch alone, so a slow response is never overlapped by a second
            // request.
            if (_lastRequest != null && !_lastRequest.isDone()) return;

            showLoadingInUIThread();

            String gameId = _currGameFlags.getGameId();
            // The date parts taken from the game id fill the year, month and day URL params next
            // to the id itself.
            Map<String, String> dateMap = DateUtil.getDateMapFromGameId(gameId);

            _lastRequest = DataRequestBuilder.request("videohighlights",GamedayApplication.getLanguageCode()).withUrlParam("gameid", gameId)
                                        .withUrlParam("yyyy",dateMap.get("yyyy"))
                                        .withUrlParam("mm",dateMap.get("mm"))
                                        .withUrlParam("dd",dateMap.get("dd"))
                                        .setCallback(dataOnResponse).fetchAsync();
        }
    };

    public void onDestroy() {
        LogHelper.d(TAG, "onSomething: onDestroy.....");
        // Fields are cleared so late callbacks return early: the response callback checks
        // _activity and the success runnable checks the adapter.
        _videoListAdapter = null;
        _videoList = null;
        _mInflater = null;
        _activity = null;
        _handler = null;

        // Both the pending fetch and the periodic schedule are cancelled with interruption and
        // then nulled, so a second onDestroy skips them.
        if (_lastRequest!=null) {
            _lastRequest.cancel(true);
            _lastRequest = null;
        }

        if (_refreshFuture!=null) {
            _refreshFuture.cancel(true);
            _refreshFuture = null;
        }

        _videoLayout = null;
        _lastException = null;
        _refreshData = null;
    }

    public void pauseHighlightUpdates() {
    	_paused = true;
    }

    public void unPauseHighlighUpdates() {
    	_paused = false;
    }

    public void showHighlightsForGame(BaseGameFlags gameFlags) {
    	_paused = false;
    	
    	// The same game object keeps the current data and request. A different one clears both
    	// data snapshots, so the next success is not compared against the previous game's counts.
    	if (_currGameFlags!=gameFlags) {
    		_currGameFlags = gameFlags;
    		
    		_data = null;
    		_oldData = null;
    		
	        // Cancels the older fetch before the new game's request replaces it.
	        if (_lastRequest!=null)
	        	_lastRequest.cancel(true);
	
	        LogHelper.d(TAG, "showHighlightsForGame, fetching data");
	        showLoadingInUIThread();
	        
	        
	        String gameId = _currGameFlags.getGameId();
	        _currGameFlags.getGame().optString("game_pk");
	        Map<String, String> dateMap = DateUtil.getDateMapFromGameId(gameId);
	        
	        if(GamedayApplication.getInstance().isGamedaySupported()){
	        }
	        
	        
	        
	        _lastRequest = DataRequestBuilder.request("videohighlights",GamedayApplication.getLanguageCode()).withUrlParam("gameid", gameId)
							        	.withUrlParam("yyyy",dateMap.get("yyyy"))
							        	.withUrlParam("mm",dateMap.get("mm"))
							        	.withUrlParam("dd",dateMap.get("dd"))
							        	.setCallback(dataOnResponse).fetchAsync();
    	} else {
    		LogHelper.d(TAG, "showHighlightsForGame, do nothing");
    	}
    }

    /**
     * Runs on the handler's thread and shows the list only once data has arrived, so after a
     * failure with no earlier data the list stays hidden.
     */
    private void hideLoadingInUIThread() {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (_videoList != null && _data != null) {
                    LogHelper.d(TAG, "run: Data not null successs");
                    _videoList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showLoadingInUIThread() {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (_videoList != null) {
                    _videoList.setVisibility(View.GONE);
                }
            }
        });
    }

    private OnResponse dataOnResponse = new OnResponse() {
        @Override
        public void success(Object result, Map<?, ?> params) {
            // Ignores responses after onDestroy. The new result becomes _data and the previous one
            // moves to _oldData before the UI update is posted.
            if (_activity==null) return;

            _lastException = null;
            _oldData = _data;
            _data = (EZJSONObject)result;
            _handler.post(successRunnable);
        }
        @Override
        public void failure(Exception result, Map<?, ?> params) {
            if (_activity==null) return;

            LogHelper.e(TAG, "dataOnResponse, FAILURE:"+result.getMessage(), result);
            // Existing _data is left unchanged, so the list keeps the last good results.
            _lastException = result;
            _handler.post(failureRunnable);
        }
    };

    private Runnable successRunnable = new Runnable() {
        @Override
        public void run() {
            if (_videoListAdapter == null) return;

            _videoListAdapter.setVideoLibrary(_data);

            // Marks new videos when data is missing or the videos size text differs from the
            // previous response. On the first load after a game change _oldData is null, so
            // nothing is marked. For example, old size "5" and new "7" marks new, while "7" and
            // "7" does not.
            if(_data == null || (_oldData!=null && !((EZJSONObject)_data.pathObject("videos")).optString("size").equals(((EZJSONObject)_oldData.pathObject("videos")).optString("size")))) {
                _videoListAdapter.mChanged = true;
                _videoListAdapter.setNewVideos(true);
            }
    		
            hideLoadingInUIThread();
            // With videos, a fresh batch retitles the header, scrolls to the top and clears the
            // new flag, then the header is enabled and the list refreshed. Without videos only the
            // scroll position is reset.
            if (_videoListAdapter.isShowingVideos()) {
                if(_videoListAdapter.isNewVideos()) {
                    _videoListAdapter.setHeaderTitleText("Check out the latest game highlights!");
                    _videoList.setSelection(0);
                    _videoListAdapter.setNewVideos(false);
                }
                
                _videoListAdapter.setHeaderEnabled(true);
                _videoListAdapter.notifyDataSetChanged();
            } else {
            	_videoList.setSelection(0);
            }
        }
    };

    private Runnable failureRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns after onDestroy; otherwise the list is shown again if earlier data exists.
            if (_handler == null) return;

            hideLoadingInUIThread();
        }
    };

}
