// Stand-in for Conviva's com.conviva.ConvivaContentInfo (not served): the description of a viewing
// session that a client hands to LivePass.createSession.
package com.conviva;

import java.util.Map;

public class ConvivaContentInfo {

    public final String assetName;
    public final Map<String, String> tags;
    public String streamUrl;
    public boolean isLive;
    public String deviceId;
    public String viewerId;

    public ConvivaContentInfo(String assetName, Map<String, String> tags) {
        this.assetName = assetName;
        this.tags = tags;
    }
}
