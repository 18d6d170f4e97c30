/*
 * Turns each push message into a notification. The receiver routes GCM intents to this service,
 * which drops a message if notifications are switched off globally or the message has no body. The
 * title is the team's name when the message's team id resolves through the injected TeamHelper,
 * and the app name otherwise. The tap target is the deep link, else the web page, else the video,
 * else the splash screen. Sound is added only when the sound setting is on.
 */
package com.brivovex.mobile.android.gameday.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.PushNotificationSettingsActivity;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoPlayerIntentBuilder;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoType;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.pushservice.v2.PushIntentService;

import javax.inject.Inject;

/**
 * Shows a received push message as a notification, unless the user switched notifications off. The notification
 * opens what the message links to: its app link, else its web page, else its video, else the app.
 */
public class CalvetraGCMIntentService extends PushIntentService {
    private static final String TAG = CalvetraGCMIntentService.class.getSimpleName();

    /**
     * Filled by Dagger in onCreate; both onMessage and the video intent builder use it.
     */
    @Inject
    TeamHelper teamHelper;

    public CalvetraGCMIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection follows super.onCreate and must happen before any message is handled, since
        // onMessage reads teamHelper.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        NotificationMessage message = new NotificationMessage(intent);
        // The global switch is checked first, so a dropped message is still logged with its body.
        if (!PushNotificationSettingsActivity.isGlobalNotifOn()) {
            LogHelper.d(TAG, "notifications are off, dropping message: " + message.getBody());
            return;
        }
        if (TextUtils.isEmpty(message.getBody())) {
            LogHelper.w(TAG, "message without a body");
            return;
        }

        // A message without a team id skips the lookup. If the lookup finds no team, team stays
        // null and the title falls back to the app name.
        TeamModel team = TextUtils.isEmpty(message.getTeamID()) ? null : teamHelper.getTeamModelByTeamId(message.getTeamID());
        String title = team != null ? team._teamName : context.getString(R.string.app_name);
        // The millisecond clock, cast to int, is used as both the notification id and the
        // PendingIntent request code, so each message gets its own notification and content intent
        // instead of replacing the previous one.
        int notificationId = (int) System.currentTimeMillis();

        // Auto-cancel removes the notification once it is tapped. FLAG_UPDATE_CURRENT overwrites
        // the extras of any existing PendingIntent with the same request code.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_mlb_ic)
                .setContentTitle(title)
                .setContentText(message.getBody())
                .setTicker(message.getBody())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getBody()))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId,
                        getContentIntent(context, message, title, team), PendingIntent.FLAG_UPDATE_CURRENT));
        // Without this call no default sound is set, so the notification arrives silently.
        if (PushNotificationSettingsActivity.isSoundNotifOn()) {
            builder.setDefaults(android.app.Notification.DEFAULT_SOUND);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The first non-empty link wins. A deep link goes to the routing activity as a VIEW intent
     * with the url as its data. A web url opens the embedded web view, titled like the
     * notification. A video url opens the player as a highlight, titled with the message body.
     * With no link, the app starts from the splash screen.
     */
    private Intent getContentIntent(Context context, NotificationMessage message, String title, TeamModel team) {
        Intent intent;
        if (!TextUtils.isEmpty(message.getDeeplinkUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getDeeplinkUrl()), context, DeepLinkRoutingActivity.class);
        } else if (!TextUtils.isEmpty(message.getLinkWebUrl())) {
            intent = EmbeddedWebViewActivity.intent(context, title, message.getLinkWebUrl(), true, team, false);
        } else if (!TextUtils.isEmpty(message.getLinkVideoUrl())) {
            intent = new VideoPlayerIntentBuilder(message.getLinkVideoUrl())
                    .setVideoType(VideoType.TYPE_HIGHLIGHT)
                    .setNotificationType(context.getString(R.string.push_notification_video_type))
                    .setTitle(message.getBody())
                    .build(context, teamHelper);
        } else {
            intent = new Intent(context, SplashScreenActivity.class);
        }
        // NEW_TASK is required because the activity is started from a service context, outside any
        // existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onError(Context context, String errorId) {
        LogHelper.e(TAG, "unable to show the push message: " + errorId);
    }
}
