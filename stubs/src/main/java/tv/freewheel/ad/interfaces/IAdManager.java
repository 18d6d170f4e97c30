// Stand-in for FreeWheel's tv.freewheel.ad.interfaces.IAdManager (not served): the ad manager that
// holds the ad server and network and makes ad contexts.
package tv.freewheel.ad.interfaces;

public interface IAdManager {

    void setServer(String serverUrl);

    void setNetwork(int networkId);

    IAdContext newContext();
}
