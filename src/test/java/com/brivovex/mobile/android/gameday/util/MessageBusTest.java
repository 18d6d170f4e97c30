/*
 * Checks that postToUI, when called from a worker thread, queues the dispatcher on the main looper
 * instead of running it at once. Nothing runs until the test idles the main looper, and then the
 * dispatcher runs exactly once, on the main thread.
 */
package com.brivovex.mobile.android.gameday.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {

    @Test
    public void workFromABackgroundThreadRunsOnTheMainThread() throws InterruptedException {
        final List<Thread> ranOn = new ArrayList<Thread>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MessageBus.postToUI(new MessageBus.Dispatcher() {
                    @Override
                    public void dispatch() {
                        ranOn.add(Thread.currentThread());
                    }
                });
            }
        });
        worker.start();
        worker.join();
        // join guarantees the post has returned, so an empty list here shows the work was queued
        // and not run on the worker.
        assertTrue(ranOn.isEmpty());

        // Idling the main looper runs the queued dispatcher on the thread Robolectric treats as
        // the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ranOn.size());
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get(0));
    }
}
