// Stand-in for FreeWheel's tv.freewheel.ad.AdManager (not served): the entry point that hands out the
// ad manager. It keeps the server and network it is given; the contexts it makes reach no ad server.
package tv.freewheel.ad;

import android.content.Context;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public final class AdManager implements IAdManager {

    private static AdManager instance;

    private final Context context;
    private String server;
    private int network;

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized IAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public synchronized void setServer(String serverUrl) {
        server = serverUrl;
    }

    @Override
    public synchronized void setNetwork(int networkId) {
        network = networkId;
    }

    @Override
    public synchronized IAdContext newContext() {
        return new AdContext(context, server, network);
    }
}
