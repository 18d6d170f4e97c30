// Stand-in for FreeWheel's tv.freewheel.ad.interfaces.IAdContext (not served): one ad request with its
// profile, site section, video asset, targeting values and event listeners.
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Through AdContext in these stubs, most of these arguments are ignored and submitRequest reaches
 * no server.
 */
public interface IAdContext {

    IConstants getConstants();

    void setProfile(String profile, String globalProfile, String defaultTemporalSlotProfile,
            String defaultVideoPlayerSlotProfile);

    void setSiteSection(String id, int randomNumber, int networkId, int idType, int fallbackId);

    void setVideoAsset(String id, double duration, String location, int autoPlayType, int randomNumber,
            int networkId, int idType, int fallbackId, int durationType);

    void setActivity(Activity activity);

    void registerVideoDisplayBase(FrameLayout videoDisplayBase);

    void setVisitor(String customId, String ipV4Address, int bandwidth, String bandwidthSource);

    void addKeyValue(String key, String value);

    void addEventListener(String eventType, IEventListener listener);

    void submitRequest(double timeoutSeconds);

    List<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    void setVideoState(int videoState);

    void setActivityState(int activityState);
}
