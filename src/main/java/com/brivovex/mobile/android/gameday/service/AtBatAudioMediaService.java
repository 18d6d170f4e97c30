/*
 * Specializes the shared audio media service for the gameday app. It supplies the intents that
 * audio notifications open and the notification icon, and it hands every audio state read and
 * write to the GamedayApplication singleton. onCreate stores the running service in a static
 * field, so a client that binds can reach it through LocalBinder. showNotification builds an
 * ongoing notification that opens the intent from getAudioNotificationIntent and then moves the
 * service to the foreground with it, choosing the notification form by Android version.
 */
package com.brivovex.mobile.android.gameday.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AudioActivity;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.data.AudioState;
import com.brivovex.mobile.android.lib.media.service.AudioMediaServiceImpl;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AtBatAudioMediaService extends AudioMediaServiceImpl {

    public static final String EXTRA_IS_FROM_NOTIFICATION = "isFromNotification";

    /**
     * Set in onCreate, so getService returns null until the service has been created.
     */
    static AtBatAudioMediaService instance = null;
    /**
     * A single binder shared by every bind; it keeps no service reference of its own and reads
     * instance on each getService call.
     */
    private final static IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent myIntent) {
        return mBinder;
    }

    public static class LocalBinder extends Binder {
        public AtBatAudioMediaService getService() {
            return instance;
        }
    }

    /**
     * Formats the current local time as a 12-hour clock with an AM/PM marker in the US locale, so
     * 14:05 prints as "02:05 PM".
     */
    private String formatTime() {
        DateTime dt = new DateTime();

        DateTimeFormatter format2 = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US);

        return format2.print(dt);
    }

    /**
     * Both branches build the same intent: ScoreboardActivity, clearing any activities above an
     * existing instance and marked as coming from a notification.
     */
    @Override
    public Intent getAudioAlertNotificationIntent() {

        //if it's a tablet
        if (Boolean.parseBoolean(getString(R.string.isTablet))) {

            Intent mIntent = new Intent(this, ScoreboardActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra(EXTRA_IS_FROM_NOTIFICATION, true);

            return mIntent;
        } else {

            Intent mIntent = new Intent(this, ScoreboardActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra(EXTRA_IS_FROM_NOTIFICATION, true);

            return mIntent;
        }
    }

    @Override
    public Intent getAudioNotificationIntent() {

        //if it's a tablet
        if (Boolean.parseBoolean(getString(R.string.isTablet))) {

            Intent mIntent = new Intent(this, ScoreboardActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra(EXTRA_IS_FROM_NOTIFICATION, true);

            // On tablets the scoreboard is asked to show audio as a popup instead of opening
            // AudioActivity.
            mIntent.putExtra("showAudioAsPopup", true);

            return mIntent;
        } else {

            Intent mIntent = new Intent(this, AudioActivity.class);
            // A unique action on each call makes every intent distinct under Intent.filterEquals,
            // so a pending intent built from it does not match an earlier one.
            mIntent.setAction("TimeStamp " + System.currentTimeMillis());
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra(EXTRA_IS_FROM_NOTIFICATION, true);

            return mIntent;
        }
    }

    @Override
    protected int getNotificationIconResourceId() {
        return R.drawable.gameday_icon;
    }

    @Override
    public AudioState getIntendedAudioState() {
        return GamedayApplication.getInstance().getIntendedAudioState();
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    @Override
    protected void showNotification(String msg) {

        // Below Honeycomb the parent's notification is used unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            super.showNotification(msg);
            return;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setTicker(msg).setOngoing(true);

        mBuilder.setSmallIcon(R.drawable.gameday_icon);

        Intent mIntent = getAudioNotificationIntent();
        mIntent.putExtra("audio", "yes");
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent keeps its
        // identity but takes this intent's extras.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification mNote;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
            bts.bigText(msg);

            mBuilder.setStyle(bts);
            mBuilder.setContentText(msg);

            mBuilder.setContentTitle(getString(R.string.app_name));
            mNote = mBuilder.build();
        } else {
            // Before Jelly Bean a custom layout shows the message and the formatTime clock.
            // contentView is assigned after build, replacing the view the builder produced.
            RemoteViews mContentView = new RemoteViews(getPackageName(),
                    R.layout.notification);
            mContentView.setTextViewText(R.id.notification_text, msg);

            mContentView.setTextViewText(R.id.notification_time, formatTime());

            mNote = mBuilder.build();
            mNote.contentView = mContentView;
        }

        try {
            // The app_name string id doubles as the notification id, so repeated calls replace one
            // foreground notification. A failure is logged, not rethrown.
            startForeground(R.string.app_name, mNote);
        } catch (Exception e) {
            LogHelper.e("Audio", "trouble starting service", e);
        }
    }

    @Override
    public void resetAudioState() {
        // Resets the application's current state object in place, whereas setAudioState replaces
        // it.
        GamedayApplication.getInstance().getAudioState().reset();
    }

    @Override
    public void setAudioState(AudioState state) {
        GamedayApplication.getInstance().setAudioState(state);
    }
}
