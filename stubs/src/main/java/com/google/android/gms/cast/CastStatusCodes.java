// Stand-in for Google Cast's CastStatusCodes (play-services-cast is not served at 8.4.0): the status codes
// a cast session reports to its listeners.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class CastStatusCodes {
    public static final int NETWORK_ERROR = CommonStatusCodes.NETWORK_ERROR;

    private CastStatusCodes() {
    }
}
