// Stand-in for FreeWheel's ad context (not served): keeps everything a request is given. No ad server
// is reached, so a submitted request completes with no slots; the listeners registered for the
// request-complete event are told so on the main thread.
package tv.freewheel.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Keeps a few of each call's arguments and never contacts an ad server. submitRequest posts the
 * request-complete event to the main looper, where a copy of the listeners registered under that
 * name is run. getSlotsByTimePositionClass then gives an empty list, whereas the library fills
 * slots from the server's response.
 */
final class AdContext implements IAdContext {

    private final Context context;
    private final String server;
    private final int network;
    private final IConstants constants = new Constants();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<IEventListener>> listeners = new HashMap<String, List<IEventListener>>();
    private final Map<String, String> keyValues = new LinkedHashMap<String, String>();

    private String profile;
    private String siteSectionId;
    private int siteSectionFallbackId;
    private String videoAssetId;
    private double videoAssetDuration;
    private Activity activity;
    private FrameLayout videoDisplayBase;
    private String visitorId;
    private int videoState;
    private int activityState;

    AdContext(Context context, String server, int network) {
        this.context = context;
        this.server = server;
        this.network = network;
    }

    @Override
    public IConstants getConstants() {
        return constants;
    }

    @Override
    public synchronized void setProfile(String profile, String globalProfile, String defaultTemporalSlotProfile,
            String defaultVideoPlayerSlotProfile) {
        this.profile = profile;
    }

    @Override
    public synchronized void setSiteSection(String id, int randomNumber, int networkId, int idType, int fallbackId) {
        siteSectionId = id;
        siteSectionFallbackId = fallbackId;
    }

    @Override
    public synchronized void setVideoAsset(String id, double duration, String location, int autoPlayType,
            int randomNumber, int networkId, int idType, int fallbackId, int durationType) {
        videoAssetId = id;
        videoAssetDuration = duration;
    }

    @Override
    public synchronized void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void registerVideoDisplayBase(FrameLayout videoDisplayBase) {
        this.videoDisplayBase = videoDisplayBase;
    }

    @Override
    public synchronized void setVisitor(String customId, String ipV4Address, int bandwidth, String bandwidthSource) {
        visitorId = customId;
    }

    @Override
    public synchronized void addKeyValue(String key, String value) {
        keyValues.put(key, value);
    }

    @Override
    public synchronized void addEventListener(String eventType, IEventListener listener) {
        List<IEventListener> list = listeners.get(eventType);
        if (list == null) {
            list = new ArrayList<IEventListener>();
            listeners.put(eventType, list);
        }
        list.add(listener);
    }

    @Override
    public void submitRequest(double timeoutSeconds) {
        // The timeout is ignored. Because the listener list is read only when the posted task
        // runs, a listener added right after this call still gets the event.
        dispatch(Constants.EVENT_REQUEST_COMPLETE);
    }

    @Override
    public List<ISlot> getSlotsByTimePositionClass(int timePositionClass) {
        // No ad server answered, so no slot of any time position class was filled.
        return new ArrayList<ISlot>();
    }

    @Override
    public synchronized void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    @Override
    public synchronized void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    private void dispatch(final String eventType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<IEventListener> targets;
                synchronized (AdContext.this) {
                    List<IEventListener> registered = listeners.get(eventType);
                    targets = registered != null ? new ArrayList<IEventListener>(registered)
                            : new ArrayList<IEventListener>();
                }
                IEvent event = new Event(eventType);
                for (IEventListener listener : targets) {
                    listener.run(event);
                }
            }
        });
    }

    private static final class Event implements IEvent {
        private final String type;

        Event(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }
}
