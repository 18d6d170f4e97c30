/*
 * Keeps the app's remote data fresh by registering repeating alarms that restart this same service
 * with a numeric code in the intent's data URI; onStartCommand reads that code and submits the
 * matching fetch task to ThreadHelper's scheduler. onCreate must run first: it injects
 * featureManager, overrideStrings and configManager, reads the cached refresh intervals, and
 * builds one PendingIntent per data kind. The service also saves push notification settings
 * through PushMessagingFlow and keeps state flags in the settings prefs. A failed save posts a
 * notification whose tap sends code 600 back here to retry, and a save that follows a retry posts
 * a success notice under the same id.
 */
package com.brivovex.mobile.android.gameday.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.notification.NotificationHelper;
import com.brivovex.mobile.android.gameday.util.AnnouncementHelper;
import com.brivovex.mobile.android.gameday.util.BannerUtil;
import com.brivovex.mobile.android.gameday.util.DataConfigOverrideHelper;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.MoreSectionHelper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidCredentialsException;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.pushservice.v2.PushMessagingFlow;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

public class LazyLoaderService extends Service {
    static final String TAG = LazyLoaderService.class.getSimpleName();
    /**
     * Codes carried in the "extra_code" query parameter of each alarm's URI; onStartCommand parses
     * the value and compares it against these in turn.
     */
    static int ID_CLEAR_SAVE_NOTIF = 700;
    static int ID_SAVE_NOTIF_SETTINGS = 600;
    /**
     * Shared by the failure notice and the success notice, so posting one replaces the other and
     * nm.cancel clears whichever is showing.
     */
    private static final int NOTIFICATION_ID_SETTINGS_FAILED = 655;
    private static int ID_LOAD_EXTRAS = 100;
    private static int ID_LOAD_RANGES = 200;
    private static int ID_LOAD_MEDIACAP = 300;
    private static int ID_LOAD_FEATURES = 400;
    private static int ID_LOAD_MESSAGES = 500;
    private static int ID_LOAD_OVERRIDES = 800;
    private static int ID_LOAD_ANNOUNCEMENTS = 900;
    private static int ID_LOAD_BANNERS = 1000;
    private static int ID_LOAD_MORESECTION = 1100;
    
    private static final String INTENT_EXTRA_CODE = "extra_code";
    

    /**
     * Checks foreground state when it runs, so a task queued while the app is visible but run
     * after it leaves does no network call.
     */
    public Runnable lazyLoadExtrasRunnable = new Runnable() {
        public void run() {
            LogHelper.d(TAG, "Loading extras....");
            if(GamedayApplication.getInstance().isAppForeground()){
            	LogHelper.d(TAG, "making network call....");
            	ExtrasHelper.fetchExtras();
            } 
        }
    };

    /**
     * Refresh fields hold seconds and are overwritten in onCreate from cached values; they are
     * multiplied by 1000 for alarm intervals, e.g. 3600 becomes 3,600,000 ms.
     */
    long extrasRefresh = 3600; //in seconds: 1 hour is default if we cannot load
    long homebaseRefresh = 3600; //in seconds: 1 hour is default if we cannot load
    long moreSectionRefresh = 3600;
    long featuresRefresh = 7200; //in seconds: 2 hours is default if we cannot load

    /**
     * Set in onCreate and sent as the "version" URL parameter of the mediacap request.
     */
    String versionString;

    /**
     * The injected fields stay null until onCreate runs the Dagger injector, so no callback here
     * may run before that.
     */
    @Inject FeatureManager featureManager;
    @Inject OverrideStrings overrideStrings;
    @Inject ConfigManager configManager;
    /**
     * Kept in fields so onDestroy can cancel the alarms it registered.
     */
    AlarmManager _alarmManager;
    PendingIntent ranges;
    PendingIntent features;
    int dataRequestConfigTries;
    PendingIntent dataoverrides;
    PendingIntent announcements;
    PendingIntent banners;
    PendingIntent moresection;
    Runnable lazyLoadRanges = new Runnable() {
        public void run() {
            fetchRanges();
        }
    };

    /**
     * Shared callback for the identity features request made when code 400 arrives.
     */
    private OnResponse featuresOnResponse = new OnResponse() {
        public void failure(Exception e, Map<?, ?> cfg) {
            LogHelper.e(TAG, "failed to load features");
            // Only a credentials failure clears the user's identity features; any other failure is
            // just logged.
            if ((CalvetraException) e instanceof InvalidCredentialsException)
                featureManager.clearUserIdentityFeatures();
        }

        public void success(Object result, Map<?, ?> cfg) {
            LogHelper.d(TAG, "loaded features");
        }
    };

    public LazyLoaderService() {
        super();
    }

    /**
     * Also used by fetchMediaCap's failure handler, which schedules this same runnable again.
     */
    Runnable lazyLoadMediaCap = new Runnable() {
        public void run() {
            fetchMediaCap();
        }
    };

    /**
     * Counts mediacap failures across every call and is not reset in this class, so the service
     * makes at most ten retries in its lifetime.
     */
    int tries;
    int checkinHistoryTries;

    /**
     * Requests mediacap asynchronously; the callback retries only on failure, and success does
     * nothing here.
     */
    final void fetchMediaCap() {
        LogHelper.d(TAG, "******************Going to fetch the data for mediacap");
    	OnResponse cb = new OnResponse() {
            public void failure(Exception e, Map<?, ?> cfg) {
            	LogHelper.d(TAG,"******************Failure to fetch the data for mediacap");
            	// With tries at 0 through 9 a retry is scheduled 2 seconds later and tries rises;
            	// after the tenth retry fails, tries is 10 and the task stops rescheduling.
            	if (tries < 10) {
            		tries++;
            		ThreadHelper.getScheduler().schedule(lazyLoadMediaCap, 2, TimeUnit.SECONDS);
            	}
            }

            public void success(Object result, Map<?, ?> cfg) {
            }
        };

        DataRequestBuilder.request("mediacap")
            .withUrlParam("version", versionString)
            .setCallback(cb)
            .forceRefresh()
            .fetchAsync();
    }

    /**
     * Uses getVersionName for the version parameter, not the versionString field that mediacap
     * sends; the result goes to RangesResponse, which only logs it.
     */
    final void fetchRanges() {
        DataRequestBuilder.request("ranges")
                .withUrlParam("version", GamedayApplication.getInstance().getVersionName())
                .setCallback(new RangesResponse(this)).forceRefresh().fetchAsync();
    }

    /**
     * Clients that bind get a LocalBinder built around this service instance.
     */
    public IBinder onBind(Intent intent) {
        return new LocalBinder<LazyLoaderService>(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before anything reads the injected managers, including callbacks run by the
        // alarms registered below.
        DaggerInjector.getInstance().getComponent().inject(this);

        versionString = GamedayApplication.getInstance().getVersionString();

        // Each cached interval is parsed in its own try block, so a null or unparsable value keeps
        // that field's default and does not stop the other intervals from loading.
        try {
            String extrasRefreshString = ExtrasHelper.getCachedExtrasRefreshTime(this);
            if (extrasRefreshString != null)
                extrasRefresh = Long.parseLong(extrasRefreshString);
        } catch (Exception e) {
            LogHelper.e(TAG, "trouble getting extras refresh time", e);
        }
        
        try {
            String homebaseRefreshString = ExtrasHelper.getCachedHomebaseRefreshTime(this);
            if (homebaseRefreshString != null)
            	homebaseRefresh = Long.parseLong(homebaseRefreshString);
        } catch (Exception e) {
            LogHelper.e(TAG, "trouble getting homebase refresh time", e);
        }
        
        try {
            String moreSectionRefreshString = ExtrasHelper.getCachedMoreSectionRefreshTime(this);
            if (moreSectionRefreshString != null)
            	moreSectionRefresh = Long.parseLong(moreSectionRefreshString);
        } catch (Exception e) {
            LogHelper.e(TAG, "trouble getting moresection refresh time", e);
        }
        
        // The features interval is read through the same pattern, and its local variable name is
        // reused from the extras block.
        try {
            String extrasRefreshString = ExtrasHelper.getCachedFeaturesRefreshTime(this);
            if (extrasRefreshString != null)
                featuresRefresh = Long.parseLong(extrasRefreshString);
        } catch (Exception e) {
            LogHelper.e(TAG, "trouble getting extras refresh time", e);
        }
        
        LogHelper.d(TAG, "load extras refresh time: " + extrasRefresh);

        // All alarms below use ELAPSED_REALTIME, which counts from boot and does not wake a
        // sleeping device.
        _alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Every PendingIntent here uses request code 100 and flags 0; they stay separate because
        // Intent equality compares the data URI, which differs only in its code. Two alarms with
        // the same URI would share one PendingIntent.
        extras = PendingIntent.getService(LazyLoaderService.this, 100,
                new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_EXTRAS)),
                0);
        // The first trigger time is an absolute elapsed time of 1000 ms after boot, which has
        // already passed, so the alarm fires at once and then repeats every extrasRefresh seconds.
        // Start offsets of 1000 to 4000 ms set the order of these first runs.
        _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 1000, extrasRefresh * 1000, extras);

        messages = PendingIntent.getService(LazyLoaderService.this, 100,
                new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_MESSAGES)),
                0);
        // 60 * 60 * 6 * 1000 = 21,600,000 ms, which fits in an int before widening to long.
        long messagesRefresh =  60 * 60 * 6 * 1000; //6 hours
        _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 2000, messagesRefresh, messages);
        
        features = PendingIntent.getService(LazyLoaderService.this, 100,
                new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_FEATURES)),
                0);
        _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 1000, featuresRefresh * 1000, features);
        
        ranges = PendingIntent.getService(LazyLoaderService.this, 100,
        		new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_RANGES)),
        		0);
        long rangesRefresh = 60 * 60 * 6 * 1000; //6 hours
        _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 3000, rangesRefresh, ranges);
        
        dataoverrides = PendingIntent.getService(LazyLoaderService.this, 100,
                new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_OVERRIDES)),
                    0);
        // The literal 21600000 is the same six hours as messagesRefresh.
        _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 2000, 21600000, dataoverrides); // 6 hours

        announcements = PendingIntent.getService(LazyLoaderService.this, 100,
                new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_ANNOUNCEMENTS)),
                    0);
        // Announcements and banners both repeat at homebaseRefresh seconds.
        _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 2000, homebaseRefresh * 1000 , announcements); 
        
        banners = PendingIntent.getService(LazyLoaderService.this, 100,
                new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_BANNERS)),
                    0);
        _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 1000, homebaseRefresh * 1000, banners);
        
        moresection = PendingIntent.getService(LazyLoaderService.this, 100,
                new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_MORESECTION)),
                    0);
         _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 1000, moreSectionRefresh * 1000, moresection);

        // mediacap is not loaded in the off-season
        boolean isOffseason = ((GamedayApplication) getApplicationContext()).isOffseasonEnabled();
        // In the off-season mediaCap stays null and no mediacap alarm is registered.
        if( !isOffseason ){
            mediaCap = PendingIntent.getService(LazyLoaderService.this, 100,
                    new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example" + "?" + INTENT_EXTRA_CODE + "=" + ID_LOAD_MEDIACAP)),
                    0);
            long mcRefresh = 60 * 60 * 6 * 1000; //6 hours
            _alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 4000, mcRefresh, mediaCap);
        }
    }

    PendingIntent extras;
    PendingIntent messages;
    PendingIntent mediaCap;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the alarms for extras, messages, features, mediacap and ranges; null entries,
        // such as mediaCap in the off-season, are skipped.
        for (PendingIntent p : new PendingIntent[] { extras, messages, features, mediaCap, ranges }) {
        	if (p != null)
        		_alarmManager.cancel(p);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent when it restarts the service, and then nothing is
        // dispatched.
        if (intent != null) {
            Uri data = intent.getData();
            int code = Integer.parseInt(data.getQueryParameter(INTENT_EXTRA_CODE));

            if (ID_LOAD_EXTRAS == code) {
                ThreadHelper.getScheduler().submit(ExtrasHelper.lazyLoadExtrasRunnable);
            } else if (ID_LOAD_FEATURES == code) {
                featureManager.getIdentityFeatures(featuresOnResponse);
            } else if (ID_LOAD_MESSAGES == code) {
                // configManager is itself handed to the scheduler as the task, so the messages
                // refresh runs whatever that object's task method does.
                ThreadHelper.getScheduler().submit(configManager);
            } else if (ID_LOAD_MEDIACAP == code) {
                ThreadHelper.getScheduler().submit(lazyLoadMediaCap);
            } else if (ID_LOAD_RANGES == code) {
                ThreadHelper.getScheduler().submit(lazyLoadRanges);
            } else if (ID_SAVE_NOTIF_SETTINGS == code) {
                // Records the retry time before saving; saveNotifSettings reads a nonzero "retry"
                // as the sign that it was started from the failure notification.
                PushNotificationSettingsActivity.prefs().edit().putLong("retry", System.currentTimeMillis()).commit();
                ThreadHelper.getScheduler().submit(saveNotifSettings);
            } else if (ID_LOAD_OVERRIDES == code) {
                ThreadHelper.getScheduler().submit(DataConfigOverrideHelper.fetchDataOverridesFromServer);
            } else if (ID_LOAD_ANNOUNCEMENTS == code) {
            	ThreadHelper.getScheduler().submit(AnnouncementHelper.fetchAnnouncementFromServer);
            } else if (ID_LOAD_BANNERS == code) {
            	ThreadHelper.getScheduler().submit(BannerUtil.fetchBannersFromServer);
            } else if (ID_LOAD_MORESECTION == code) {
            	ThreadHelper.getScheduler().submit(MoreSectionHelper.loadMoreSectionConfig);
            }
        }

        // The return value comes from the base Service class and sets the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Moves the push subscription from the saved notification language to the current one and
     * records the new language locally.
     */
    public Runnable switchNotificationLanguage = new Runnable() {
        public void run() {
            PushMessagingFlow flow = new PushMessagingFlow(GamedayApplication.getInstance(),
                    getString(R.string.push_app_id),
                    getString(R.string.push_application_token),
                    getString(R.string.arns_app_id));
            // The loop allows up to five attempts, but any attempt that returns a response ends
            // the run, so only exceptions cause a retry. If the first call throws and the second
            // returns success false with another message, nothing is saved.
            for (int i = 0; i < 5; i++) {
                JSONObject res;
                try {
                    GamedayApplication.getInstance();
                    LogHelper.d("PushNotificationSettingsActivity", "Switching language "
                            + PushNotificationSettingsActivity.getSavedNotificationLanguage() + " to "
                            + GamedayApplication.getLanguageCode());
                    res = flow.switchLanguage(PushNotificationSettingsActivity.getSavedNotificationLanguage(), PushNotificationSettingsActivity.getNotificationLanguageCode(), false);
                    boolean success = res.optBoolean("success", false);
                    String msg = res.optString("message", "");
                    if (success) {
                    	//the language was switched, so clear the notif settings and save the new language
                    	PushNotificationSettingsActivity.prefs().edit().clear().commit();
                    	PushNotificationSettingsActivity.saveNotificationLanguage();
                    	return;
                    }
                    // A failure because the device is not yet subscribed still counts as done, so
                    // the new language is saved for the next subscribe.
                    if ((!success && msg.contains("Subscriber not found for deviceId"))) {
                    	//the user isn't subscribed yet, so just save the new language
                    	PushNotificationSettingsActivity.saveNotificationLanguage();
                    	return;
                    }
                    return;
                } catch (Exception e) {
                    LogHelper.d(TAG, "Error occured trying to switch. Retry " + i);
                }
            }
        }
    };

    /**
     * Applies pending notification choices to the push service: either subscribe, with an optional
     * reactivation first, or deactivate, depending on "needsCancel". It then tells the user the
     * outcome with a notification.
     */
    Runnable saveNotifSettings = new Runnable() {
        public void run() {
            // Read into a local first because a successful subscribe clears all prefs, which would
            // remove "retry" before the success check below.
            long retryMillis = PushNotificationSettingsActivity.prefs().getLong("retry", 0);
            boolean showRetry = false;
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Removes any earlier failure or success notice before trying again.
            nm.cancel(NOTIFICATION_ID_SETTINGS_FAILED);
            Set events = PushNotificationSettingsActivity.createEventModels(NotificationHelper.getNotifications(LazyLoaderService.this));
            PushMessagingFlow flow = new PushMessagingFlow(GamedayApplication.getInstance(),
                    getString(R.string.push_app_id),
                    getString(R.string.push_application_token),
                    getString(R.string.arns_app_id));
            // needsCancel true skips the whole subscribe block and runs only the deactivate block;
            // false runs only the subscribe block.
            boolean needsCancel = PushNotificationSettingsActivity.prefs().getBoolean("needsCancel", false);
            try {
                if (needsCancel == false) {
                    boolean needsSubscribe = PushNotificationSettingsActivity.prefs().getBoolean("needsSubscribe", false);
                    // Reactivation runs only for a user who needs resubscribing but not a first
                    // subscribe; "cancelled" is stored as the inverse of its success.
                    if (!needsSubscribe && PushNotificationSettingsActivity.prefs().getBoolean("needsResubscribe", false)) {
                        JSONObject reactivate = flow.reactivateUser();
                        LogHelper.d(TAG, "reactivating " + reactivate);
                        boolean success = reactivate.optBoolean("success");
                        PushNotificationSettingsActivity.prefs().edit().putBoolean("cancelled", !success).commit();
                        if (success) {
                            PushNotificationSettingsActivity.prefs().edit().remove("needsResubscribe").commit();
                        } else {
                            Toast.makeText(getApplicationContext(), "Failed to save notification settings", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Passes 1 when a first subscribe is pending, else 0, with the event models
                    // built from the stored notification choices.
                    JSONObject subscribe = flow.subscribe((needsSubscribe ? 1 : 0), events);
                    boolean success = subscribe.optBoolean("success");
                    LogHelper.d(TAG, "subscribing " + subscribe);
                    // On success the flags are removed and then the whole prefs file is cleared,
                    // so afterwards only the saved notification language remains.
                    if (success) {
                        PushNotificationSettingsActivity.prefs().edit().putBoolean("needsSubscribe", false).commit();
                        PushNotificationSettingsActivity.prefs().edit().remove("needsCancel").commit();
                        PushNotificationSettingsActivity.prefs().edit().remove("needsResubscribe").commit();
                        PushNotificationSettingsActivity.clearChanged();
                        PushNotificationSettingsActivity.prefs().edit().clear().commit();
                        PushNotificationSettingsActivity.saveNotificationLanguage();
                    } else {
                        showRetry = true;
                    }
                }
            } catch (Exception e1) {
                // Any exception while reactivating or subscribing, such as a failed network call,
                // ends the block and shows the retry notice.
                showRetry = true;
            }
            try {
                if (needsCancel) {
                    JSONObject deactive = flow.deactiveUser();
                    LogHelper.d(TAG, "deactivating " + deactive);
                    // "cancelled" records whether deactivation succeeded; a false result also asks
                    // for a retry.
                    PushNotificationSettingsActivity.prefs().edit().putBoolean("cancelled", deactive.optBoolean("success")).commit();
                    if (!deactive.optBoolean("success"))
                        showRetry = true;
                }
            } catch (Exception e) {
                // didn't work, so offer a retry
                showRetry = true;
            }

            // Tapping this notice starts the service with code 600, which stamps "retry" and runs
            // this task again.
            if (showRetry) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(LazyLoaderService.this);
                builder.setContentTitle(overrideStrings.getString(R.string.notification_toast_unable_to_set));
                builder.setContentText(overrideStrings.getString(R.string.notification_toast_saving_failed));
                builder.setTicker(overrideStrings.getString(R.string.notification_toast_saving_failed_ticker));
                builder.setSmallIcon(R.drawable.alert_logo);
                builder.setContentIntent(PendingIntent.getService(LazyLoaderService.this, 100,
                        new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example"
                                + "?" + INTENT_EXTRA_CODE + "=" + ID_SAVE_NOTIF_SETTINGS)), 0));
                nm.notify(NOTIFICATION_ID_SETTINGS_FAILED, builder.build());
            } else {
                // A success notice is shown only when this run came from a retry; a first save
                // that succeeds stays silent.
                if (retryMillis != 0) {
                    PendingIntent clearNotifs = PendingIntent.getService(LazyLoaderService.this, 100,
                            new Intent(LazyLoaderService.this, LazyLoaderService.class).setData(Uri.parse("http://service.example"
                                    + "?" + INTENT_EXTRA_CODE + "=" + ID_CLEAR_SAVE_NOTIF)), 0);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(LazyLoaderService.this);
                    builder.setContentTitle(overrideStrings.getString(R.string.notification_toast_success));
                    builder.setContentText(overrideStrings.getString(R.string.notification_toast_saving_success));
                    builder.setTicker(overrideStrings.getString(R.string.notification_toast_saving_success_ticker));
                    builder.setSmallIcon(R.drawable.alert_logo);
                    // Tapping sends code 700, and setAutoCancel removes the notice when tapped.
                    builder.setContentIntent(clearNotifs);
                    builder.setAutoCancel(true);
                    nm.notify(NOTIFICATION_ID_SETTINGS_FAILED, builder.build());
                    // Removing the stamp means a later direct save that succeeds will not show a
                    // success notice.
                    PushNotificationSettingsActivity.prefs().edit().remove("retry").commit();
                }
            }
        }
    };

    /**
     * Runs the save on the scheduler without stamping "retry", so a success shows no notice and
     * only a failure notifies the user.
     */
    public void saveNotificationSettings() {
        ThreadHelper.getScheduler().submit(saveNotifSettings);
    }

    /**
     * Class to handle the callback from lazy loading the ranges data.
     */
    static class RangesResponse extends OnResponse {
    	final LazyLoaderService outer;

    	RangesResponse(final LazyLoaderService service) {
    		outer = service;
    	}

    	@Override
    	public void failure(Exception ex, Map responseMap) {
    		LogHelper.e(LazyLoaderService.TAG, "error lazy loading ranges", ex);
    	}

    	@Override
    	public void success(Object s, Map responseMap) {
    		LogHelper.d(LazyLoaderService.TAG, "successful retrieving and saving ranges...");
    	}
    }
}
