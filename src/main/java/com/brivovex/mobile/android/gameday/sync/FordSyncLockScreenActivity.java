/*
 * Lock screen shown during a SYNC session. It publishes itself through a static instance and
 * ignores the back button. Its exit button stops the proxy, sends a fresh start to the service and
 * finishes the activity.
 */
package com.brivovex.mobile.android.gameday.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brivovex.mobile.android.gameday.R;

public class FordSyncLockScreenActivity extends Activity {

	private static FordSyncLockScreenActivity instance = null;

	public static FordSyncLockScreenActivity getInstance() {
		return instance;
	}

	int itemcmdID = 0;
	int subMenuId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.ford_sync_system_lock);

		Button exitButton = (Button) findViewById(R.id.ford_sync_exit);
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FordSyncLinkService service = FordSyncLinkService.getInstance();
				if (service != null) {
					// stop the sync proxy, then restart the service
					service.stopProxy();
					// startService on a running service calls onStartCommand again, which starts
					// the proxy once more if the feature is enabled and Bluetooth is on.
					Intent intentService = new Intent(FordSyncLockScreenActivity.this, FordSyncLinkService.class);
					intentService.putExtras(intentService);
					startService(intentService);
				}

				// Runs even when no service instance exists, so the button always closes the
				// screen.
				FordSyncLockScreenActivity.this.exit();
			}
		});
	}

	public void exit() {
		// let the activity exit
		super.finish();
	}

    @Override
    public void onBackPressed() {
		// do nothing so the activity isn't killed
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared on destroy so getInstance does not return a finished activity.
		instance = null;
	}
	
}
