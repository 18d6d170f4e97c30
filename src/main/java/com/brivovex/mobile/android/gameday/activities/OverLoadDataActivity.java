/*
 * Lets a user view and replace the URLs behind named data requests while the app runs. A list
 * fragment shows each entry from DataRequestFactory.getDataUrls(), and tapping one splits it into
 * a key and a URL and opens an edit dialog. Confirming the dialog passes the new URL to
 * refreshData, which overloads that request's URL. For the "ranges" and "servermessage" keys it
 * also deletes the stored file and refetches on the ThreadHelper scheduler. The list fragment is
 * then replaced so it rereads the URL list and shows the change.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.views.AtBatToast;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.List;
import java.util.StringTokenizer;

public class OverLoadDataActivity extends BaseDeviceActivity {
	private static final String TAG = "OverLoadDataActivity";
	
	/**
	 * Holds the fragment most recently added or swapped into the content view; onCreate sets it
	 * only when no fragment is already there.
	 */
	ArrayListFragment list;

    /**
     * Runs on a scheduler thread, so fetchSync can block there; on failure the toast is posted
     * through runOnUiThread because it must be shown from the UI thread.
     */
    private Runnable loadRanges = new Runnable() {
        public void run() {
            try {
                DataRequestBuilder.request("ranges")
                        .forceRefresh()
                        .fetchSync();
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new AtBatToast(OverLoadDataActivity.this, 2131755965, "Failed to load Ranges").show();
                    }
                });
                LogHelper.e(TAG, "Error while running runnable fetchRanges", e);
            }
        }
    };

    /**
     * Same pattern as loadRanges, but the request also carries the app version string as the
     * "version" URL parameter.
     */
    private Runnable fetchMessagesFromServer = new Runnable() {
        public void run() {
            try {
                LogHelper.d(TAG, "Running fetchMessagesFromServer runnable");

                DataRequestBuilder.request("servermessage")
                        .forceRefresh()
                        .withUrlParam("version", GamedayApplication.getInstance().getVersionString())
                        .fetchSync();
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new AtBatToast(OverLoadDataActivity.this, 2131755965, "Failed to load Server Messages").show();
                    }
                });
                LogHelper.e(TAG, "Error while running runnable fetchMessagesFromServer", e);
            }
        }
    };

    private Dialog createDialog(final String key, String value) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Update URL");
    	builder.setMessage("Update this url");
    	final EditText text = new EditText(this);
    	text.setText(value);
    	builder.setView(text);
    	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The edited text is used as is, so an empty field passes an empty URL to
				// refreshData.
				String updatedValue = text.getText().toString();
		    	LogHelper.d(TAG, "updatedValue:"+updatedValue);
		    	try {
					refreshData(key,updatedValue);
				} catch (Exception e) {
					LogHelper.e(TAG, "issue with updating:");
					new AtBatToast(OverLoadDataActivity.this, 2131755965, "issue while updating").show();
				}
		    	// ArrayListFragment reads getDataUrls() only in onActivityCreated, so swapping in
		    	// a new one reloads the list. This runs even when refreshData threw, and before
		    	// any background fetch it started has finished.
		    	list = new ArrayListFragment();
				OverLoadDataActivity.this.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, list).commit();
			}
		});
    	builder.setNegativeButton("Cancel", null);
    	return builder.create();
    }
    
    private void fetchMessages() {
        ThreadHelper.getScheduler().execute(fetchMessagesFromServer);
    }

    private void fetchRanges() {
        ThreadHelper.getScheduler().execute(loadRanges);
    }
    
    final void refreshData(String key,String url) throws Exception {
    	// Only these two keys trigger an immediate refetch. Each first removes its stored JSON
    	// file if present, then overloads the URL, so the fetch that follows uses the new address.
    	if("ranges".equals(key)) {
    		if(getFileStreamPath("ranges.json").exists()) deleteFile("ranges.json");
        	DataRequestFactory.overloadURL(key, url);
        	fetchRanges();
        } else if("servermessage".equals(key)){
        	if(getFileStreamPath("servermessages.json").exists()) deleteFile("servermessages.json");
        	DataRequestFactory.overloadURL(key, url);
        	fetchMessages();
        } else {
        	// Any other key only has its URL swapped; the new address is used the next time that
        	// request runs.
        	DataRequestFactory.overloadURL(key, url);
        }
    }
  
    public static class ArrayListFragment extends ListFragment {
        private List<String> urls;
    	
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Kept so onListItemClick can map a clicked position back to its entry string.
            urls = DataRequestFactory.getDataUrls(); 
            setListAdapter(new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, urls));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
        	LogHelper.d(TAG, "Item clicked: " + position);
        	String value = urls.get(position);
        	((OverLoadDataActivity)getActivity()).click(value);
        }
    }
    
    // Each entry holds a key and a url separated by "~~"
    public void click(String value) {
    	StringTokenizer tokens = new StringTokenizer(value,"~~");
    	Dialog dialog = createDialog(tokens.nextToken(), tokens.nextToken());
    	dialog.show();
    }
    
    @Override
    public void injectDaggerMembers() {
        DaggerInjector.getInstance().getComponent().inject(this);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding one only when the container is empty avoids stacking a second list.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            list = new ArrayListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        }
        
    }
    
    
}
