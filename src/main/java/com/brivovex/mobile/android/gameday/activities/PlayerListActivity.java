/*
 * Shows the roster of one team and opens a video search for a tapped player. The team ID arrives
 * in the "query" intent extra, and getPlayerList sends an asynchronous "playerlookup" request. Its
 * callback stores the parsed "row" array in data and posts successRunnable or failureRunnable to a
 * Handler built in onCreate. The lifecycle methods manage one tracked request: pausing or
 * destroying cancels it, resuming restarts it if it was cancelled mid-load, and a new intent
 * refetches. Tapping a row reads that player's ID and full name from data and starts
 * VideoSearchableActivity with a PLAYERID search.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatActionBarMaker;
import com.brivovex.mobile.android.gameday.adapters.PlayerListAdapter;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerListActivity extends AdWrapperActivity {
    private final static String TAG = "PlayerListActivity";
    private static final String ERROR_COULD_NOT_GET_PLAYER_AT_POSITION = "Failed to get player ID/name for position %d.";
    Activity activity;
    private TeamModel teamModel;
    /**
     * The pending roster request; replaced on each getPlayerList call and cancelled by onPause and
     * onDestroy.
     */
    private Future lastRequest;
    private ListView playerList;
    /**
     * Created in onCreate, so runnables posted from the response callback run on the thread that
     * ran onCreate.
     */
    Handler handler;
    PlayerListAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Roster rows from the last successful response, written by the callback and read by the click
     * listener and successRunnable.
     */
    JSONArray data;
    TextView status;
    
	/**
	 * Empty means no file code was passed, in which case no code extras are added to the search
	 * intent.
	 */
	String fileCode = "";
	
	@Override
	public void injectDaggerMembers() {
		DaggerInjector.getInstance().getComponent().inject(this);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903325);

        handler = new Handler();
        activity = this;

        playerList = (ListView)findViewById(R.id.playerlist);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        status = (TextView) findViewById(R.id.playerlistStatusMessage);

		if (getIntent().hasExtra("fileCode")) {
			fileCode = getIntent().getStringExtra("fileCode");
		}
		if (getIntent().hasExtra("team")) {
			teamModel = (TeamModel) getIntent().getSerializableExtra("team");
		}
                        
        adapter = new PlayerListAdapter(this);
        playerList.setAdapter(adapter);
        
        playerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		    {
                // Opens the video search for the clicked player
                String playerId = null;
                String playerName = null;
                try {
                	// optString yields an empty string for a missing field. If the row itself
                	// cannot be read, the exception is logged and both values stay null, but the
                	// search intent is still started.
                	playerId = data.getJSONObject(position).optString("player_id");
                    playerName = data.getJSONObject(position).optString("name_full");
                } catch (JSONException e) {
                	LogHelper.e(TAG, String.format(ERROR_COULD_NOT_GET_PLAYER_AT_POSITION, position), e);
                }

                Intent intent = new Intent(PlayerListActivity.this, VideoSearchableActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, playerId);
                intent.putExtra("PLAYER_NAME", playerName);
                intent.putExtra("teamtitle", playerName);
                intent.putExtra("TYPE", "PLAYERID");

                // Both extras carry the same file code.
                if (fileCode.length() > 0) {
                    intent.putExtra("fileCode", fileCode);
                    intent.putExtra("club_id", fileCode);
                }
				
                startActivity(intent);
            }	        	       
        });

        status.setText(overrideStrings.getString(2131231272));
        getPlayerList();

        // Tracks with the file code as set above, which is empty if the intent had none.
        AdobeTracker.getInstance().trackTeamVideoPlayers(fileCode);
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The team-styled action bar needs a team model whose _clubId is not "mlb" in any letter
        // case; otherwise the generic inner bar is used with the same title.
        if(teamModel != null && !"mlb".equalsIgnoreCase(teamModel._clubId)) {
        	AtBatActionBarMaker.configureTeamActionBar(this, 
                    overrideStrings.getString(2131231273), 
                    teamModel);
        }
        else {
        	GamedayApplication.getInstance().configureInnerActionBar(this, overrideStrings.getString(2131231273), null, null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored before fetching because getPlayerList reads the team ID from getIntent().
        setIntent(intent);
        getPlayerList();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (lastRequest != null)
            lastRequest.cancel(true);

        lastRequest = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (lastRequest != null)
            lastRequest.cancel(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Either runnable hides the progress bar, so a visible bar together with a cancelled
        // request means onPause cut off a load that had not finished; only then is the load
        // repeated.
        if (lastRequest != null && lastRequest.isCancelled() && progressBar.getVisibility() == View.VISIBLE)
            getPlayerList();
    }
    
    final void hideLoadingInCurrentThread() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showLoadingInCurrentThread() {
        progressBar.setVisibility(View.VISIBLE);
    }

    // Cancels any pending request and fetches the roster asynchronously;
    // results are posted back to the UI thread through the handler.
    public void getPlayerList()
    {
        // A missing "query" extra gives null, which is still passed as the teamid parameter.
        String teamid = getIntent().getStringExtra("query");

        // Cancelling the previous request before starting another keeps at most one lookup tracked
        // in lastRequest.
        if (lastRequest != null)
            lastRequest.cancel(true);

        showLoadingInCurrentThread();

        lastRequest = DataRequestBuilder.request("playerlookup", GamedayApplication.getLanguageCode())
                .withUrlParam("teamid", teamid)
                .withUrlParam("extrafields", "")
                .setCallback(dataOnResponse)
                .fetchAsync();
    }

    /**
     * Both paths reach the views only through handler.post, so the UI work runs on the handler's
     * thread rather than wherever the callback is invoked.
     */
    private OnResponse dataOnResponse = new OnResponse() {
        @Override
        public void failure(Exception e, Map requestHeaders) {
            Log.d(TAG, "failure!");
            handler.post(failureRunnable);
        }

        @Override
        public void success(Object response, Map requestHeaders) {
            Log.d(TAG, "success!");
            try {
                // data is assigned before the post, so successRunnable sees the new rows. A
                // response that is not a JSONObject or lacks the nested keys throws, nothing is
                // posted, and the progress bar stays visible.
                data = extractPlayerRosterJsonArray((JSONObject) response);
                handler.post(successRunnable);
            } catch (Exception e) {
                // Parsing errors are ignored
            }
        }
    };

    final JSONArray extractPlayerRosterJsonArray(final JSONObject jsonObject) throws JSONException {
        // For {"roster_40":{"queryResults":{"row":[...]}}} this returns the row array; a null or
        // empty object returns null instead of throwing.
        if (jsonObject != null && jsonObject.length()>0) {
            return jsonObject.getJSONObject("roster_40").getJSONObject("queryResults").getJSONArray("row");
        }
        return null;
    }

    Runnable failureRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingInCurrentThread();
            status.setText(overrideStrings.getString(2131231084));
            status.setVisibility(View.VISIBLE);
            // Looks the list up again by ID; it is the same view held in playerList.
            activity.findViewById(R.id.playerlist).setVisibility(View.INVISIBLE);
        }
    };

    Runnable successRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "successRunnable");
            status.setVisibility(View.INVISIBLE);
            hideLoadingInCurrentThread();

            adapter.setData(data);
            // An empty roster shows the status line again with the same string set in onCreate.
            if (adapter.getCount() == 0) {
                status.setVisibility(View.VISIBLE);
                status.setText(overrideStrings.getString(2131231272));
            }
        }
    };
}
