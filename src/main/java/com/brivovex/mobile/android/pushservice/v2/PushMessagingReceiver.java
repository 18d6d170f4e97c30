package com.brivovex.mobile.android.pushservice.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/** 
 * PushMessagingReceiver is an extension of {@link BroadcastReceiver} which receives
 * all the messages from GCM sever and forwards for further processing to {@link PushIntentService}
 */
public abstract class PushMessagingReceiver extends BroadcastReceiver {
	private static final String TAG = "PushMessagingReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogHelper.d(TAG, "inside onReceive...");
		// The GCM client is taken from ContextProvider, not from the context passed to onReceive.
		GoogleCloudMessaging gcmClient = 
                GoogleCloudMessaging.getInstance(ContextProvider.getContext());
		final String messageType = gcmClient.getMessageType(intent);
		LogHelper.d(TAG, "messageType:"+messageType);
		// Only regular data messages are forwarded. Other message types are ignored, and no wake
		// lock is taken for them.
		if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
		
			// Post notification of received message.
	        PushIntentService.runIntentInService(context, intent, 
	        		getGCMIntentServiceClassName(context));
	        // Marks the broadcast as handled once the service has been started.
	        setResult(Activity.RESULT_OK, null /* data */, null /* extra */);
		}
	}
	
	/**
	 * Gets the name of the {@link PushIntentService} class to start for handling
	 * GCM messages.
	 */
	abstract public String getGCMIntentServiceClassName(Context c);
}
