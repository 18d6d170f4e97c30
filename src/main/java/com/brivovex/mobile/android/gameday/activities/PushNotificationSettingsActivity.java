/*
 * Shows and edits push-notification settings: a global switch, a sound switch and an expandable
 * list of teams whose alert switches come from the adapter. The chosen events of each channel are
 * stored in the private "notifications1" preferences as a JSON object keyed by event id, under
 * "channel_" plus the channel name, and channels that lost an event are recorded under
 * "needs_flush". Each resume starts a background task that asks the push service for the current
 * subscriptions, merges them into those preferences and then refreshes the list on the UI thread.
 * Toggles made on this screen are also tracked in changeMap, so back during onboarding can revert
 * them and onStop can request a save from the lazy loader service. The static helpers let other
 * code read the stored events and build the channel-event models to send.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.notification.Notification;
import com.brivovex.mobile.android.gameday.notification.NotificationChannel;
import com.brivovex.mobile.android.gameday.notification.NotificationEvent;
import com.brivovex.mobile.android.gameday.notification.NotificationHelper;
import com.brivovex.mobile.android.gameday.service.LazyLoaderService;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.gameday.util.ImageHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.config.Platform;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;
import com.brivovex.mobile.android.pushservice.model.Channel;
import com.brivovex.mobile.android.pushservice.model.ChannelEventModel;
import com.brivovex.mobile.android.pushservice.v2.Info;
import com.brivovex.mobile.android.pushservice.v2.PushMessagingFlow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer activity with the drawer and its toggle turned off in onPostCreate; the onboarding flag
 * read in onCreate decides the up button, the Done action and what back does.
 */
public class PushNotificationSettingsActivity extends AtBatDrawerActivity {

    /**
     * Prefix of the preference keys that hold a channel's events; each value is a JSON object
     * whose keys are event ids and whose values are the times they were added.
     */
    public static final String PREFIX_CHANNEL_KEY = "channel_";

    /**
     * Intent extra that is true during onboarding: the up button is hidden, favorite teams open
     * expanded, a Done action is shown and back reverts this session's toggles.
     */
    public static final String INTENT_IS_ONBOARDING_FLOW = "isOnboardingFlow";
    static final String TAG = PushNotificationSettingsActivity.class.getSimpleName();

    private static final int ERROR_DIALOG_REQ_CODE = 100;
    /**
     * Compared, ignoring case, with a group switch's id so that toggling that switch is reported
     * to news tracking.
     */
    private static final String MLB_CHANNEL = "atbat.mlbxxx";
    private static final String MLB_CHANNEL_SECTION = "MLB";
    /**
     * The single event id that isCut4Event accepts; group switches and getEvents(String, String)
     * keep it apart from every other event of a channel.
     */
    private static final String MLB_CUT4_EVENT = "cut4";
    @Inject
    Platform platform;

    ExpandableListView teamsView;
    PushNotificationSettingsActivityTeamAdapter adapter;
    Notification extrasNotificationConfig;
    SharedPreferences notificationPreferences;
    /**
     * True once the preferences hold anything or the push service has answered; the Done button
     * also sets it.
     */
    boolean loadedInfo;
    /**
     * Pending background load; loadInfo() submits no second load while this one is unfinished, and
     * onDestroy cancels it.
     */
    Future<?> loadInfo;
    @Inject
    TeamHelper teamHelper;

    /**
     * Negative offset for setSelectionFromTop, so the selected team row is placed slightly above
     * the top edge of the list.
     */
    private static final int INIT_SELECTION_FROM_TOP = -10;
    PushMessagingFlow pushFlow;
    boolean isPartOfOnboarding;
    View reloadView, progressBar, errorContainer;
    LinearLayout globalNotificationsContainer;
    NotificationView globalSwitch;
    /**
     * Channel name to the event ids toggled in this session; storeChange drops an id on its second
     * toggle, so each set holds the ids changed an odd number of times.
     */
    Map<String, Set<String>> changeMap = new HashMap<String, Set<String>>();

    /**
     * Intent for this screen, flagged as part of onboarding or not.
     */
    public static Intent intent(final Context context, final boolean isOnboardingFlow) {
        final Intent intent = new Intent(context, PushNotificationSettingsActivity.class);
        intent.putExtra(INTENT_IS_ONBOARDING_FLOW, isOnboardingFlow);
        return intent;
    }

    /**
     * Intent that opens the screen scrolled to the given team and expanded there; onCreate matches
     * this id against each TeamModel._teamId.
     */
    public static Intent intent(final Context context, final String teamId) {
        final Intent intent = new Intent(context, PushNotificationSettingsActivity.class);
        intent.putExtra("teamid", teamId);
        return intent;
    }

    public PushNotificationSettingsActivity() {
        super();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets keep whichever orientation they start in but may flip within it by sensor;
        // phones are held in portrait.
        if (platformChecker.isTablet()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        this.setContentView(R.layout.extras_notifications);

        notificationPreferences = prefs();
        // An empty preference file means no subscription info has been loaded yet.
        loadedInfo = !notificationPreferences.getAll().isEmpty();
        teamsView = (ExpandableListView) findViewById(R.id.extras_notification_team_list);

        reloadView = findViewById(R.id.extras_notification_reload);
        extrasNotificationConfig = NotificationHelper.getNotifications(this);
        adapter = new PushNotificationSettingsActivityTeamAdapter(this, extrasNotificationConfig);
        teamsView.setAdapter(adapter);

        String senderId = getString(R.string.pusher_sender_id);
        // Built from string resources; LoadInfoRunnable uses it to fetch the subscriptions
        // currently held by the push service.
        pushFlow = new PushMessagingFlow(this, senderId, getString(R.string.pusher_id_param), getString(R.string.pusher_os_param));

        globalNotificationsContainer = ((LinearLayout) findViewById(R.id.extras_notifications_view_global_notification_container));
        progressBar = findViewById(R.id.extras_notification_progress);
        errorContainer = findViewById(R.id.extras_notification_no_connection_view);

        // The global switch is added first, so it is child 0 of the container; globalListener
        // relies on this when it enables or disables every child from index 1 on.
        final NotificationView globalSwitch = new NotificationView(this);
        final LinearLayout.LayoutParams paramsGlobalSwitch = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        globalNotificationsContainer.addView(globalSwitch, paramsGlobalSwitch);
        this.globalSwitch = globalSwitch;
        final boolean globalNotifPrefSw = PushNotificationSettingsActivity.isGlobalNotifOn();

        // Checked and enabled both follow the saved global preference, so a global-off switch
        // starts disabled until InfoLoadedRunnable enables it; it is set before the listener is
        // attached, so no change event fires here.
        this.globalSwitch.setValue(overrideStrings.getString(R.string.global_option_title), globalNotifPrefSw, globalNotifPrefSw);
        this.globalSwitch.onOff.setOnCheckedChangeListener(globalListener);

        ImageHelper.setSVG(globalSwitch.image, "navigation_notification");

        final NotificationView soundOnSwitch = new NotificationView(this);
        final LinearLayout.LayoutParams soundOnSwitchParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        globalNotificationsContainer.addView(soundOnSwitch, soundOnSwitchParams);
        ImageHelper.setSVG(soundOnSwitch.image, "navigation_sounds");

        final boolean soundNotifPrefOn = PushNotificationSettingsActivity.isSoundNotifOn();
        // Shows the saved sound choice (default on) and starts disabled; the lines below enable it
        // only when the global switch is both enabled and checked.
        soundOnSwitch.setValue(overrideStrings.getString(R.string.sound_on_off), soundNotifPrefOn, false);
        if (this.globalSwitch.onOff.isEnabled() &&
                this.globalSwitch.onOff.isChecked()) {
            soundOnSwitch.onOff.setEnabled(true);
        } else {
            soundOnSwitch.onOff.setEnabled(false);
        }

        soundOnSwitch.onOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                AdobeTracker.getInstance().trackNotifSoundSW(isChecked);
                PushNotificationSettingsActivity.soundNotifPrefSw(isChecked);
            }
        });

        // Team rows take their events from the subscribe channel keyed "atbat.team_id".
        adapter.setChannel(extrasNotificationConfig.getSubscribeChannels().get("atbat.team_id"));

        if (getIntent().hasExtra("teamid")) {
            final String teamId = getIntent().getStringExtra("teamid");

            // Scans every group; each team group whose id matches is scrolled to and expanded, and
            // groups that are not TeamModel are skipped by the instanceof check.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                final Object o = adapter.getGroup(i);
                if (o instanceof TeamModel &&
                        ((TeamModel) o)._teamId.equals(teamId)) {
                    teamsView.setSelectionFromTop(i, INIT_SELECTION_FROM_TOP);
                    teamsView.expandGroup(i);
                }
            }

            // Tracking uses the team's club id, looked up again through teamHelper from the same
            // team id.
            final TeamModel team = teamHelper.getTeamModelByTeamId(teamId);
            AdobeTracker.getInstance().trackTeamNotifPage(team._clubId);
        } else {
            AdobeTracker.getInstance().trackState("MLB At Bat : Android : Settings : Notification");
        }

        // Read at the end of onCreate so that onPostCreate and menu creation, which run later, see
        // the flag; it stays false without an intent or extra.
        isPartOfOnboarding = false;
        if (getIntent() != null) {
            isPartOfOnboarding = getIntent().getBooleanExtra(INTENT_IS_ONBOARDING_FLOW, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only onboarding gets the Done action; returning true lets the menu show either way.
        if (isPartOfOnboarding) {
            configureMenuItems(menu);
        }
        return true;
    }

    /**
     * The Done item's action view holds a button; its label comes from overrideStrings and a click
     * runs DoneClickListener.
     */
    private void configureMenuItems(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.standard_done_button, menu);
        MenuItem doneButton = menu.findItem(R.id.action_done);
        View doneView = MenuItemCompat.getActionView(doneButton);
        Button done = (Button)doneView.findViewById(R.id.actionButtonButton);
        done.setText(overrideStrings.getString(R.string.action_done));
        done.setOnClickListener(new DoneClickListener(this));
    }

    /**
     * Call through dagger to inject members for this activity
     */
    @Override
    public void injectDaggerMembers() {
        // Fills the @Inject fields, platform and teamHelper.
        DaggerInjector.getInstance().getComponent().inject(this);
    }

    /**
     * Groups of type 0 are skipped and every other group is cast to TeamModel, so the adapter must
     * give a non-zero type only to team rows.
     */
    public void expandFavoriteTeams() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getGroupType(i) != 0) {
                final TeamModel team = (TeamModel) adapter.getGroup(i);
                if (team._isFavoriteTeam) {
                    teamsView.expandGroup(i);
                }
            }
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        disableDrawer();
        setActionBarToggleEnabled(false);

        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = getSupportActionBar();

        // During onboarding there is no up navigation and favorite teams start expanded; otherwise
        // home works as up.
        if (isPartOfOnboarding) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeButtonEnabled(false);
            expandFavoriteTeams();
        } else {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        ab.setDisplayShowTitleEnabled(true);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh subscription load starts on each resume unless the previous one is still
        // running.
        loadInfo();

        try {
            // Check Google Play Services
            int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            // When Play Services is not SUCCESS, the platform's error dialog is shown with
            // ERROR_DIALOG_REQ_CODE; a failure of the check itself is only logged.
            if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
                GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, ERROR_DIALOG_REQ_CODE).show();
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "Error checking play services", e);
        }
    }

    /**
     * Called from the background LoadInfoRunnable on failure, so the view changes are posted to
     * the UI thread.
     */
    final void showRetry() {
        runOnUiThread(new ShowRetryRunnable(this));
    }

    private void loadInfo() {
        // A future that is not done means a load is still running, so no second one is started.
        if (loadInfo != null && !loadInfo.isDone()) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.VISIBLE);

        // The runnable holds the activity and writes its views and fields when it completes.
        loadInfo = ThreadHelper.getScheduler().submit(new LoadInfoRunnable(this));
    }

    @Override
    protected void onStop() {
        // A save is requested only if something was toggled in this session; with no lazy loader
        // service available, nothing is saved here.
        if (!changeMap.isEmpty()) {
            LazyLoaderService service = getLazyLoaderService();
            if (service != null) {
                service.saveNotificationSettings();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadInfo != null) {
            // cancel(true) also asks the scheduler to interrupt a load still in flight.
            loadInfo.cancel(true);
        }
    }

    /**
     * Leaves onboarding: unless the device is a ten-inch tablet or the first favorite team id is
     * "0", it opens that team's home page with activities above it cleared; the screen finishes in
     * every case.
     */
    final void goToNextScreen() {
        final String defaultGlobalTeam = teamHelper.getFavoriteTeamID(0);

        if (!platformChecker.isTenInchTablet() && !defaultGlobalTeam.equals("0")) {
            final Intent intent = TeamHomeActivity.getTeamHomeIntent(this, teamHelper.getTeamModelByTeamId(defaultGlobalTeam), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Stored under "NotifcationGlobalSw" in the default preferences, not in "notifications1";
     * commit writes synchronously.
     */
    public static void globalNotifPrefSw(final boolean state) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit();
        editor.putBoolean("NotifcationGlobalSw", state);
        editor.commit();
    }

    public static void soundNotifPrefSw(final boolean state) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit();
        editor.putBoolean("NotifcationSoundSw", state);
        editor.commit();
    }

    /**
     * Off when never saved.
     */
    public static boolean isGlobalNotifOn() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        return preferences.getBoolean("NotifcationGlobalSw", false);
    }

    /**
     * On when never saved.
     */
    public static boolean isSoundNotifOn() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        return preferences.getBoolean("NotifcationSoundSw", true);
    }

    /**
     * Only Spanish is kept; any other language maps to English, so "ES" gives "es" and "fr" gives
     * "en".
     */
    public static String getNotificationLanguageCode() {
        if ("es".equalsIgnoreCase(GamedayApplication.getLanguageCode())) {
            return "es";
        } else {
            return "en";
        }
    }

    /**
     * The extension appended to channel names depends on the language saved by
     * saveNotificationLanguage, not on the current app language.
     */
    static String getPushLanguageExtension() {
        // language code saved for push notifications, null if none was saved
        String pushLanguageCode = getSavedNotificationLanguage();
        return NotificationHelper.getNotifications(ContextProvider.getContext()).getLangExtensionForLanguageCode(pushLanguageCode);
    }

    /**
     * Null until saveNotificationLanguage has run once.
     */
    public static String getSavedNotificationLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).getString("NotificationLangCode", null);
    }

    /**
     * Records the current push language; getPushLanguageExtension reads it back when building
     * channel names.
     */
    public static void saveNotificationLanguage() {
        String pushLanguageCode = getNotificationLanguageCode();
        LogHelper.d(TAG, "Saving language code: " + pushLanguageCode);
        Editor editor = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext()).edit();
        editor.putString("NotificationLangCode", pushLanguageCode);
        editor.commit();
    }

    /**
     * Channel events and the sync flags live in this private file of the application, apart from
     * the default preferences used by the two switches.
     */
    public static SharedPreferences prefs() {
        final GamedayApplication instance = GamedayApplication.getInstance();
        return instance.getSharedPreferences("notifications1", Context.MODE_PRIVATE);
    }

    /**
     * Leaves an empty JSON object instead of removing the key, and does not mark the channel in
     * "needs_flush".
     */
    public static void removeAllEvents(final String channelId) {
        prefs().edit().putString(PREFIX_CHANNEL_KEY + channelId, "{}").commit();
    }

    /**
     * Collects three kinds of models: one per team on the team channel, every auto-subscribe
     * channel with all its events, and every grouped subscribe channel with its stored events.
     */
    public static Set<ChannelEventModel> createEventModels(final Notification config) {
        final TeamHelper teamHelper = DaggerInjector.getInstance().getComponent().getTeamHelper();
        final Set<ChannelEventModel> updates = new HashSet<ChannelEventModel>();
        NotificationChannel teamChannel = config.getSubscribeChannels().get("atbat.team_id");
        // Channels recorded by markChanged, so a team channel emptied by removals is still sent.
        final Set<String> changedChannels = PushNotificationSettingsActivity.getChangedChannels();
        if (teamChannel != null) {
            TeamModel[] models = teamHelper.getTeamModels();
            for (int i = 0; i < models.length; i++) {
                TeamModel team = models[i];
                // Name is team channel id + team id + extension: channel id "x", team "147" and
                // extension "_es" give "x147_es"; getEvents reads the same key built again.
                final String channelName = teamChannel.getId() + team._teamId + getPushLanguageExtension();
                final List<String> eventList = getEvents(teamChannel.getId() +
                        team._teamId +
                        getPushLanguageExtension());
                // A team channel is sent only if it has stored events or is listed in
                // "needs_flush"; teams never touched are left out.
                if (!eventList.isEmpty() || changedChannels.contains(channelName)) {
                    ChannelEventModel teamModel = new ChannelEventModel(channelName);
                    teamModel.getEventSet().addAll(eventList);
                    updates.add(teamModel);
                }
            }
        }

        // Auto-subscribe channels always get every configured event, whatever is stored.
        final Map<String, NotificationChannel> autoChannelMap = config.getAutoSubscribeChannels();
        for (Map.Entry<String, NotificationChannel> entry : autoChannelMap.entrySet()) {
            NotificationChannel channel = entry.getValue();
            final ChannelEventModel event = new ChannelEventModel(channel.getId() + getPushLanguageExtension());
            for (NotificationEvent notificationEvent : channel.getEvents().values()) {
                event.addEvent(notificationEvent.getId());
            }
            updates.add(event);
        }

        Map<String, NotificationChannel> channelMap = config.getSubscribeChannels();
        for (Map.Entry<String, NotificationChannel> entry : channelMap.entrySet()) {
            final NotificationChannel channel = entry.getValue();
            final boolean grouped = channel.isGrouped();
            // Only grouped subscribe channels are added here, even with no stored events;
            // ungrouped ones are not added by this loop.
            if (grouped) {
                final ChannelEventModel event = new ChannelEventModel(channel.getId() + getPushLanguageExtension());
                final List<String> eventList = getEvents(channel.getId() + getPushLanguageExtension());
                event.getEventSet().addAll(eventList);
                updates.add(event);
            }
        }

        return updates;
    }

    /**
     * Adds the id with the current time as its value; an id already present just gets a new time,
     * and the channel is not marked changed.
     */
    public static void addEvent(final String channelId, final String id) {
        final String pref = PushNotificationSettingsActivity.PREFIX_CHANNEL_KEY + channelId;
        final String oldEvents = prefs().getString(pref, "{}");

        try {
            final JSONObject oldEventJson = new JSONObject(oldEvents);
            oldEventJson.put(id, System.currentTimeMillis());
            prefs().edit().putString(pref, oldEventJson.toString()).commit();
        } catch (JSONException e) {
            // Malformed stored JSON surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Only whether the id is a key counts; its stored time is ignored.
     */
    static boolean isChecked(final String channelId, final String id) {
        final String pref = PushNotificationSettingsActivity.PREFIX_CHANNEL_KEY + channelId;
        final String oldEvents = prefs().getString(pref, "{}");

        try {
            final JSONObject oldEventJson = new JSONObject(oldEvents);
            return oldEventJson.has(id);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * After this, createEventModels includes a team channel only when it has events.
     */
    public static void clearChanged() {
        prefs().edit().remove("needs_flush").commit();
    }

    /**
     * Returns the keys of the "needs_flush" object, the channel names passed to markChanged; empty
     * when nothing is recorded.
     */
    public static Set<String> getChangedChannels() {
        final String raw = prefs().getString("needs_flush", "{}");
        final Set<String> channels = new HashSet<String>();
        try {
            final JSONObject rawJson = new JSONObject(raw);
            final Iterator<String> channelIt = rawJson.keys();
            while (channelIt.hasNext()) {
                channels.add(channelIt.next());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return channels;
    }

    /**
     * Ids in the JSON object's key order; the list has no duplicates because JSON keys are unique.
     */
    private static List<String> getEvents(final String id) {
        final String pref = PushNotificationSettingsActivity.PREFIX_CHANNEL_KEY + id;
        final String oldEvents = prefs().getString(pref, "{}");
        final List<String> events = new ArrayList<String>();
        try {
            final JSONObject oldEventJson = new JSONObject(oldEvents);
            final Iterator<String> eventIt = oldEventJson.keys();
            while (eventIt.hasNext()) {
                events.add(eventIt.next());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return events;
    }

    /**
     * The same keys as getEvents(String) collected into a HashSet for membership tests.
     */
    static Set<String> getEventsSet(final String id) {
        final String pref = PushNotificationSettingsActivity.PREFIX_CHANNEL_KEY + id;
        final String oldEvents = PushNotificationSettingsActivity.prefs().getString(pref, "{}");
        final Set<String> events = new HashSet<String>();

        try {
            final JSONObject oldEventJson = new JSONObject(oldEvents);
            final Iterator<String> eventIt = oldEventJson.keys();
            while (eventIt.hasNext()) {
                events.add(eventIt.next());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return events;
    }

    /**
     * Keeps the stored ids of channel id that are of the same kind as eventId: with stored {"a",
     * "cut4"}, eventId "cut4" gives ["cut4"] and eventId "a" gives ["a"].
     */
    static List<String> getEvents(final String eventId, final String id) {
        final String pref = PushNotificationSettingsActivity.PREFIX_CHANNEL_KEY + id;
        final String oldEvents = PushNotificationSettingsActivity.prefs().getString(pref, "{}");

        final List<String> events = new ArrayList<String>();
        try {
            final JSONObject oldEventJson = new JSONObject(oldEvents);
            final Iterator<String> eventIt = oldEventJson.keys();
            while (eventIt.hasNext()) {
                String key = eventIt.next();
                boolean isCut4OrListed = isCut4Event(eventId);
                boolean isCut4 = isCut4Event(key);
                if ((isCut4OrListed && isCut4) || (!isCut4OrListed && !isCut4)) {
                    events.add(key);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return events;
    }

    /**
     * Null and "" give false; otherwise true only for MLB_CUT4_EVENT in any letter case.
     */
    public static boolean isCut4Event(String event) {
        return !TextUtils.isEmpty(event) &&
                event.toLowerCase().equalsIgnoreCase(MLB_CUT4_EVENT);
    }

    /**
     * Adds the channel to "needs_flush" with the current time; a channel already there just gets a
     * new time.
     */
    private static void markChanged(final String channelName) {
        final String raw = prefs().getString("needs_flush", "{}");
        try {
            final JSONObject rawJson = new JSONObject(raw);
            rawJson.put(channelName, System.currentTimeMillis());
            prefs().edit().putString("needs_flush", rawJson.toString()).commit();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rewrites the channel without the id and marks the channel changed every time, even when the
     * id was not stored.
     */
    public static void removeEvent(final String channelName, final String id) {
        final String pref = PushNotificationSettingsActivity.PREFIX_CHANNEL_KEY + channelName;
        final String oldEvents = prefs().getString(pref, "{}");

        try {
            final JSONObject oldEventJson = new JSONObject(oldEvents);
            oldEventJson.put(id, System.currentTimeMillis());
            oldEventJson.remove(id);
            prefs().edit().putString(pref, oldEventJson.toString()).commit();
            markChanged(channelName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Toggles the id in the channel's session set: toggling "GLOBAL" on then off leaves {"GLOBAL":
     * {}}, so changeMap stays non-empty and onStop still requests a save.
     */
    final void storeChange(final String channelName, final String id) {
        if (changeMap.containsKey(channelName)) {
            Set<String> channelEvents = changeMap.get(channelName);
            if (channelEvents.contains(id)) {
                channelEvents.remove(id);
            } else {
                channelEvents.add(id);
            }
        } else {
            Set<String> eventSet = new HashSet<String>();
            eventSet.add(id);
            changeMap.put(channelName, eventSet);
        }
    }

    @Override
    public void onBackPressed() {
        // During onboarding back reverts every event toggled this session before the default back
        // handling.
        if (isPartOfOnboarding) {

            setOnBoardingFlow(true);
            undoChanges();
        }
        super.onBackPressed();
    }

    /**
     * Listener of the global switch; it is attached only after setValue, so the initial state
     * triggers nothing.
     */
    private OnCheckedChangeListener globalListener = new OnCheckedChangeListener() {
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            AdobeTracker.getInstance().trackGlobalNotifSW(isChecked);
            // Turning on clears needsCancel and flags needsResubscribe unless a full subscribe is
            // already pending; turning off does the reverse, clearing needsResubscribe and
            // flagging needsCancel.
            if (isChecked) {
                notificationPreferences.edit().remove("needsCancel").commit();
                if (!notificationPreferences.getBoolean("needsSubscribe", false)) {
                    notificationPreferences.edit().putBoolean("needsResubscribe", true).commit();
                }

            } else {
                notificationPreferences.edit().remove("needsResubscribe").commit();
                notificationPreferences.edit().putBoolean("needsCancel", true).commit();
            }
            storeChange("GLOBAL", "GLOBAL");
            PushNotificationSettingsActivity.globalNotifPrefSw(isChecked);
            adapter.notifyDataSetChanged();
            // Starts at 1 to skip the global switch itself, enabling or disabling the sound switch
            // and any later rows; every child must be a NotificationView.
            for (int i = 1; i < globalNotificationsContainer.getChildCount(); i++) {
                NotificationView nv = (NotificationView) globalNotificationsContainer.getChildAt(i);
                nv.onOff.setEnabled(isChecked);
            }
        }
    };

    /**
     * Set on group switches whose tag is an EventSwitch carrying the switch id and its channel.
     */
    OnCheckedChangeListener groupListener = new OnCheckedChangeListener() {

        // Adds or removes every matching event of the toggled group's channel.
        public void onCheckedChanged(final CompoundButton button, final boolean checked) {
            final PushNotificationSettingsActivityTeamAdapter.EventSwitch sw = (PushNotificationSettingsActivityTeamAdapter.EventSwitch) button.getTag();
            // The switch holding the cut4 id changes only that event of the channel; any other
            // group switch changes every event except it.
            boolean isMlbCut4 = isCut4Event(sw.id);
            final NotificationChannel channel = sw.channel;
            if (MLB_CHANNEL.equalsIgnoreCase(sw.id)) {
                AdobeTracker.getInstance().trackNewsNotifSW(checked);
            }

            String extension = getPushLanguageExtension();
            for (NotificationEvent notificationEvent : channel.getEvents().values()) {
                boolean isMlbCut4OrListed = isCut4Event(notificationEvent.getId());
                if ((isMlbCut4 && isMlbCut4OrListed) || (!isMlbCut4 && !isMlbCut4OrListed)) {
                    if (checked) {
                        addEvent(channel.getId() + extension, notificationEvent.getId());
                    } else {
                        removeEvent(channel.getId() + extension, notificationEvent.getId());
                    }
                    // Recorded under channel id + extension, the same key addEvent and removeEvent
                    // use, so undoChanges flips exactly these entries.
                    storeChange(channel.getId() + extension, notificationEvent.getId());
                }
            }

        }
    };


    /**
     * Flips each recorded id back: stored ids are removed, which marks the channel changed, and
     * missing ones are added; ids toggled twice were already dropped by storeChange and stay
     * untouched, and changeMap is not cleared, so onStop still requests a save.
     */
    private void undoChanges() {
        for (String channel : changeMap.keySet()) {
            Set<String> channelEvents = changeMap.get(channel);
            for (String event : channelEvents) {
                if (isChecked(channel, event)) {
                    removeEvent(channel, event);
                } else {
                    addEvent(channel, event);
                }
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see and can change this session's
     * toggles.
     */
    public Map<String, Set<String>> getChangeMap() {
        return changeMap;
    }

    @Override
    protected int getActionBarMenuResource() {
        return R.menu.drawer_view_selector;
    }

    /**
     * Settings row of an icon, a label and a switch; the constructor inflates its layout and finds
     * the three child views.
     */
    static class NotificationView
      extends RelativeLayout
    {
      ImageView image;
      SwitchCompat onOff;
      TextView text;
  
      NotificationView(Context context)
      {
        super(context);
        LayoutInflater.from(context).inflate(2130903404, this);
        this.onOff = ((SwitchCompat)findViewById(2131756459));
        this.text = ((TextView)findViewById(2131755425));
        this.image = ((ImageView)findViewById(2131755906));
      }
  
      /**
       * Called once the subscription load succeeds, unlocking a global switch that started
       * disabled.
       */
      public void enable()
      {
        this.onOff.setEnabled(true);
      }
  
      /**
       * Sets label, checked state and enabled state in that order; a change listener already
       * attached would fire on the checked change.
       */
      public void setValue(String label, boolean checked, boolean enabled)
      {
        this.text.setText(label);
        this.onOff.setChecked(checked);
        this.onOff.setEnabled(enabled);
      }
    }

    /**
     * The row of a team in the alert settings: the team, and how many of its alerts are on; it expands to the
     * switches of the alerts.
     */
    static class TeamView
      extends RelativeLayout
    {
      ImageView expandIcon;
      ImageView logo;
      TextView name;
      TextView summary;

      TeamView(Context context)
      {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.push_notification_team_view, this);
        this.logo = ((ImageView)findViewById(R.id.push_team_logo));
        this.name = ((TextView)findViewById(R.id.push_team_name));
        this.summary = ((TextView)findViewById(R.id.push_team_summary));
        this.expandIcon = ((ImageView)findViewById(R.id.push_team_expand_icon));
      }

      /**
       * @param events    the alerts a team can have
       * @param eventsSet the ids of the team's alerts that are on
       */
      public void setTeamModel(TeamModel team, Notification config, List<NotificationEvent> events, Set<String> eventsSet, boolean expanded)
      {
        this.name.setText(team._teamName);
        ImageHelper.setTeamLogoSVGWhite(this.logo, team._sportsCode, team._clubId);
        // Counts the team's events whose id is in eventsSet; null entries are skipped and a null
        // list counts as zero.
        int enabled = 0;
        if (events != null) {
          for (NotificationEvent event : events) {
            if ((event != null) && (eventsSet.contains(event.getId()))) {
              enabled++;
            }
          }
        }
        // Zero shows the "off" text; otherwise the plural string gets the count, so 2 of 5 events
        // on gives the form for 2.
        if (enabled == 0) {
          this.summary.setText(getResources().getString(R.string.push_team_alerts_off));
        } else {
          this.summary.setText(getResources().getQuantityString(R.plurals.push_team_alerts_on, enabled, enabled));
        }
        // The arrow is turned half a turn while the group is expanded.
        this.expandIcon.setRotation(expanded ? 180.0F : 0.0F);
      }
    }

    /**
     * Posted through showRetry after a failed load; shows the reload and error views in place of
     * the progress bar and makes reload start a new load.
     */
    static class ShowRetryRunnable
      implements Runnable
    {
      final PushNotificationSettingsActivity activity;
  
      ShowRetryRunnable(PushNotificationSettingsActivity activity)
      {
        this.activity = activity;
      }
  
      public void run()
      {
        this.activity.progressBar.setVisibility(8);
        this.activity.reloadView.setVisibility(0);
        this.activity.errorContainer.setVisibility(0);
        this.activity.reloadView.setOnClickListener(new ReloadClickListener(this));
      }

      static class ReloadClickListener
        implements View.OnClickListener
      {
        final ShowRetryRunnable retryRunnable;

        ReloadClickListener(ShowRetryRunnable retryRunnable)
        {
          this.retryRunnable = retryRunnable;
        }

        // Reload: hides the reload view and asks the push service again.
        public void onClick(View view)
        {
          this.retryRunnable.activity.reloadView.setVisibility(View.GONE);
          // loadInfo shows the progress bar again and submits a fresh background load.
          this.retryRunnable.activity.loadInfo();
        }
      }
    }

    /**
     * Runs on the scheduler thread: fetches the push service's info, merges it into the stored
     * events, records the sync flags and posts the UI refresh; any exception shows the retry view
     * instead.
     */
    static class LoadInfoRunnable
      implements Runnable
    {
      final PushNotificationSettingsActivity activity;
  
      LoadInfoRunnable(PushNotificationSettingsActivity activity)
      {
        this.activity = activity;
      }
  
      public void run()
      {
        try
        {
          // Network call; any exception from it or from reading the answer goes to the catch
          // below.
          Info info = new Info(this.activity.pushFlow.getInfo());
          LogHelper.d(PushNotificationSettingsActivity.TAG, "Has Subscribed?" + info.isSuccessful());
          LogHelper.d(PushNotificationSettingsActivity.TAG, "Has Cancelled?" + info.isCanceled());
          Channel channel;
          if (info.getChannels() != null)
          {
            // Adds every event of every returned channel to the stored events; stored events
            // absent from the answer are left in place.
            Iterator channelIterator = info.getChannels().iterator();
            while (channelIterator.hasNext())
            {
              channel = (Channel)channelIterator.next();
              Iterator eventIterator = channel.getEvents().iterator();
              while (eventIterator.hasNext())
              {
                String eventId = (String)eventIterator.next();
                PushNotificationSettingsActivity.addEvent(channel.getName(), eventId);
              }
            }
          }
          // needsSubscribe is true when the service reports no successful subscription;
          // globalListener reads it to decide on needsResubscribe.
          this.activity.notificationPreferences.edit().putBoolean("needsSubscribe", !info.isSuccessful()).commit();
          this.activity.notificationPreferences.edit().putLong("loaded", System.currentTimeMillis()).commit();
          // The cancel state is stored only when the service gives one.
          if (info.isCanceled() != null) {
            this.activity.notificationPreferences.edit().putBoolean("cancelled", info.isCanceled()).commit();
          }
          this.activity.loadedInfo = true;
          // Views can be changed only on the UI thread, so the refresh is posted there.
          this.activity.runOnUiThread(new InfoLoadedRunnable(this, info));
        }
        catch (Exception e)
        {
          this.activity.showRetry();
        }
      }

      static class InfoLoadedRunnable
        implements Runnable
      {
        final LoadInfoRunnable loadInfoRunnable;
        final Info info;

        InfoLoadedRunnable(LoadInfoRunnable loadInfoRunnable, Info info)
        {
          this.loadInfoRunnable = loadInfoRunnable;
          this.info = info;
        }

        // The subscribed events are stored: the switches show them once the progress is gone, and the global switch,
        // held until the push service has answered, can be used.
        public void run()
        {
          PushNotificationSettingsActivity activity = this.loadInfoRunnable.activity;
          activity.progressBar.setVisibility(View.GONE);
          activity.reloadView.setVisibility(View.GONE);
          activity.errorContainer.setVisibility(View.GONE);
          activity.globalSwitch.enable();
          activity.adapter.notifyDataSetChanged();
        }
      }
    }

    /**
     * Done during onboarding keeps this session's toggles (back would revert them), ends the
     * onboarding flag and moves on through goToNextScreen.
     */
    static class DoneClickListener
      implements View.OnClickListener
    {
      final PushNotificationSettingsActivity activity;
  
      DoneClickListener(PushNotificationSettingsActivity activity)
      {
        this.activity = activity;
      }
  
      public void onClick(View view)
      {
        this.activity.loadedInfo = true;
        this.activity.setOnBoardingFlow(true);
        this.activity.goToNextScreen();
      }
    }
}
