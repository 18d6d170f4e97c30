package com.brivovex.mobile.android.gameday.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work done on background threads back to the main (UI) thread.
 */
public final class MessageBus {

    private MessageBus() {
    }

    /**
     * Something to run on the UI thread.
     */
    public interface Dispatcher {
        void dispatch();
    }

    /**
     * Runs the dispatcher on the UI thread: right away when called from it, otherwise as soon as the main looper
     * gets to it.
     */
    public static void postToUI(final Dispatcher dispatcher) {
        // On the main thread the dispatcher runs before postToUI returns. From any other thread it
        // runs later, so callers must not rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatcher.dispatch();
        } else {
            // A handler on the main looper can be made from threads that have no looper of their
            // own.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.dispatch();
                }
            });
        }
    }
}
