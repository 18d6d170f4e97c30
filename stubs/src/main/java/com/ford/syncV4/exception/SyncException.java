// Stand-in for Ford SYNC AppLink's SyncException (not served): what the proxy throws when a request cannot go out.
package com.ford.syncV4.exception;

/**
 * Carries only a message; AppLink's SyncException also has a SyncExceptionCause.
 */
public class SyncException extends Exception {

    public SyncException(String message) {
        super(message);
    }
}
