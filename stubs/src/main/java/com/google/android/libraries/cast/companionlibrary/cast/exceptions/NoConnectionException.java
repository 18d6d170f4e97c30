// Stand-in for the Cast Companion Library's NoConnectionException (not served): a call that needs a cast
// receiver was made while none is connected.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

import java.io.IOException;

public class NoConnectionException extends IOException {
    public NoConnectionException(String message) {
        super(message);
    }
}
