// Stand-in for the Cast Companion Library's TransientNetworkDisconnectionException (not served): a call
// that needs a cast receiver was made while the link to it is briefly lost.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

import java.io.IOException;

public class TransientNetworkDisconnectionException extends IOException {
    public TransientNetworkDisconnectionException(String message) {
        super(message);
    }
}
