// Stand-in for the Cast Companion Library's VideoCastManager (not served): the app's one link to a cast
// receiver (a Chromecast). It is connected only while the MediaRouter has a route of its receiver
// application selected, and no such route is ever discovered here: there is no cast device. Calls that
// need the receiver throw NoConnectionException when not connected. While connected it keeps what the
// receiver holds (the media loaded, its playback state and position, the volume) and tells the consumers
// added of each change.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Simulates a receiver inside the app. loadMedia, togglePlayback and seek change only the fields
 * here, and getPlaybackStatus and getCurrentMediaPosition read them back, unlike the library,
 * where these calls go to the receiver's media player and the state returns in its status updates.
 * Being connected just means a MediaRouter route matching the selector is selected. Selecting one
 * notifies the consumers at once and saves the route id in shared preferences, which is how
 * reconnectSessionIfPossible finds it again.
 */
public class VideoCastManager {
    public static final String EXTRA_MEDIA = "media";
    public static final String EXTRA_START_POINT = "startPoint";
    public static final String EXTRA_SHOULD_START = "shouldStart";

    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST/";
    private static final String PREFS_NAME = "ccl_session";
    private static final String PREF_ROUTE_ID = "route-id";

    private static VideoCastManager instance;

    private final Context context;
    private final String applicationId;
    private final Class<?> targetActivity;
    private final String dataNamespace;
    private final MediaRouter mediaRouter;
    private final MediaRouteSelector mediaRouteSelector;
    private final Set<VideoCastConsumer> consumers = new CopyOnWriteArraySet<VideoCastConsumer>();
    private int capabilities;
    private MetaDataPopulator metaDataPopulator;
    private boolean stopOnDisconnect;
    private int uiCounter;

    private MediaRouter.RouteInfo connectedRoute;
    private String lastRouteId;
    private MediaInfo remoteMedia;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long streamPosition;
    private long positionTime;
    private double volume = 1.0;

    private final MediaRouter.Callback routerCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            onDeviceSelected(route);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (route == connectedRoute) {
                onDeviceUnselected();
            }
        }
    };

    private VideoCastManager(Context context, String applicationId, Class<?> targetActivity, String dataNamespace) {
        this.context = context.getApplicationContext();
        this.applicationId = applicationId;
        this.targetActivity = targetActivity;
        this.dataNamespace = dataNamespace;
        mediaRouter = MediaRouter.getInstance(this.context);
        mediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory(CATEGORY_CAST + applicationId).build();
        mediaRouter.addCallback(mediaRouteSelector, routerCallback);
    }

    public static synchronized VideoCastManager initialize(Context context, String applicationId,
            Class<?> targetActivity, String dataNamespace) {
        if (instance == null) {
            instance = new VideoCastManager(context, applicationId, targetActivity, dataNamespace);
        }
        return instance;
    }

    /**
     * @throws IllegalStateException if {@link #initialize} was not called first
     */
    public static synchronized VideoCastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No VideoCastManager instance was found, did you forget to initialize it?");
        }
        return instance;
    }

    public void enableFeatures(int capabilities) {
        this.capabilities = capabilities;
    }

    public void setMetaDataPopulator(MetaDataPopulator metaDataPopulator) {
        this.metaDataPopulator = metaDataPopulator;
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        this.stopOnDisconnect = stopOnDisconnect;
    }

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null) {
            consumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null) {
            consumers.remove(consumer);
        }
    }

    public void incrementUiCounter() {
        if (uiCounter++ == 0) {
            for (VideoCastConsumer consumer : consumers) {
                consumer.onUiVisibilityChanged(true);
            }
        }
    }

    public void decrementUiCounter() {
        if (uiCounter > 0 && --uiCounter == 0) {
            for (VideoCastConsumer consumer : consumers) {
                consumer.onUiVisibilityChanged(false);
            }
        }
    }

    public void addMediaRouterButton(MediaRouteButton button) {
        button.setRouteSelector(mediaRouteSelector);
    }

    /**
     * Sets up the menu item's MediaRouteButton (its action view) to pick a cast device.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("No menu item with id " + menuResourceId);
        }
        View actionView = item.getActionView();
        if (!(actionView instanceof MediaRouteButton)) {
            throw new IllegalArgumentException("The menu item's action view is not a MediaRouteButton");
        }
        addMediaRouterButton((MediaRouteButton) actionView);
        return item;
    }

    public boolean isAnyRouteAvailable() {
        for (MediaRouter.RouteInfo route : mediaRouter.getRoutes()) {
            if (route.matchesSelector(mediaRouteSelector)) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnected() {
        return connectedRoute != null;
    }

    /**
     * @return the name of the connected cast device, or null when none is connected
     */
    public String getDeviceName() {
        return connectedRoute != null ? connectedRoute.getName() : null;
    }

    /**
     * Selects again the route of the last session, if the user did not end it and the route is still there.
     */
    public void reconnectSessionIfPossible() {
        if (isConnected()) {
            return;
        }
        String routeId = getPreferences().getString(PREF_ROUTE_ID, null);
        if (routeId == null) {
            return;
        }
        for (MediaRouter.RouteInfo route : mediaRouter.getRoutes()) {
            if (routeId.equals(route.getId()) && route.matchesSelector(mediaRouteSelector)) {
                mediaRouter.selectRoute(route);
                return;
            }
        }
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (media == null) {
            throw new IllegalArgumentException("media must not be null");
        }
        if (metaDataPopulator != null) {
            metaDataPopulator.populateMediaMetaData(media);
        }
        remoteMedia = media;
        markPosition(position);
        playerState = autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        onRemoteMediaPlayerStatusUpdated();
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return remoteMedia != null;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return remoteMedia;
    }

    /**
     * @return one of the MediaStatus.PLAYER_STATE_ values; idle when nothing plays or the media has ended
     */
    public int getPlaybackStatus() {
        updateEnded();
        return playerState;
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        updateEnded();
        return currentPosition();
    }

    public void togglePlayback() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (remoteMedia == null) {
            return;
        }
        updateEnded();
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            markPosition(currentPosition());
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        } else {
            markPosition(playerState == MediaStatus.PLAYER_STATE_IDLE ? 0 : streamPosition);
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
        }
        onRemoteMediaPlayerStatusUpdated();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (remoteMedia == null) {
            return;
        }
        markPosition(position);
        onRemoteMediaPlayerStatusUpdated();
    }

    public double getVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return volume;
    }

    public void setVolume(double volume) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        this.volume = Math.max(0.0, Math.min(1.0, volume));
    }

    public void adjustVolume(double delta) throws TransientNetworkDisconnectionException, NoConnectionException {
        setVolume(getVolume() + delta);
    }

    /**
     * Opens the cast controller screen given to {@link #initialize} for the media, from the position given.
     */
    public void startVideoCastControllerActivity(Context context, MediaInfo mediaInfo, int position, boolean shouldStart) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(EXTRA_MEDIA, Utils.mediaInfoToBundle(mediaInfo));
        intent.putExtra(EXTRA_START_POINT, position);
        intent.putExtra(EXTRA_SHOULD_START, shouldStart);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This stub only ever throws NoConnectionException. The library throws
     * TransientNetworkDisconnectionException instead while a suspended connection is being
     * recovered.
     */
    private void checkConnectivity() throws NoConnectionException {
        if (!isConnected()) {
            throw new NoConnectionException("Not connected to a cast device");
        }
    }

    private void onDeviceSelected(MediaRouter.RouteInfo route) {
        connectedRoute = route;
        if (!route.getId().equals(lastRouteId)) {
            remoteMedia = null;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
        }
        lastRouteId = route.getId();
        getPreferences().edit().putString(PREF_ROUTE_ID, route.getId()).apply();
        // In this stub the session id is a new random UUID on every selection, and wasLaunched is
        // true unless media survived from the same route id. The library takes both from the
        // receiver's reply when the application is launched or joined.
        boolean wasLaunched = remoteMedia == null;
        String sessionId = UUID.randomUUID().toString();
        for (VideoCastConsumer consumer : consumers) {
            consumer.onApplicationConnected(new ApplicationMetadata(applicationId), sessionId, wasLaunched);
        }
    }

    private void onDeviceUnselected() {
        connectedRoute = null;
        getPreferences().edit().remove(PREF_ROUTE_ID).apply();
        if (stopOnDisconnect) {
            remoteMedia = null;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
        } else if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            markPosition(currentPosition());
        }
        for (VideoCastConsumer consumer : consumers) {
            consumer.onDisconnected();
        }
    }

    private void onRemoteMediaPlayerStatusUpdated() {
        for (VideoCastConsumer consumer : consumers) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
    }

    private void markPosition(long position) {
        streamPosition = position;
        positionTime = SystemClock.elapsedRealtime();
    }

    /**
     * Unlike the library, which asks the receiver's media player, this works the position out from
     * the clock. For example, a mark of 10000 ms followed by 2500 ms of playing gives 12500. The
     * result is capped at the stream duration when that duration is positive.
     */
    private long currentPosition() {
        long position = streamPosition;
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            position += SystemClock.elapsedRealtime() - positionTime;
        }
        long duration = remoteMedia != null ? remoteMedia.getStreamDuration() : 0;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** A media that has played to its end leaves the receiver idle. */
    private void updateEnded() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING && remoteMedia != null
                && remoteMedia.getStreamDuration() > 0 && currentPosition() >= remoteMedia.getStreamDuration()) {
            markPosition(remoteMedia.getStreamDuration());
            playerState = MediaStatus.PLAYER_STATE_IDLE;
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
