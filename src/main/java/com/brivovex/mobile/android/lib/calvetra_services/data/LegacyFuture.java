/*
 * A Future that completes through setResult rather than through the call itself: a one-count latch
 * blocks get until setResult counts it down, after which isDone is true and every get returns the
 * stored result, which may be null. The OkHttp Call is kept only for cancelling, and setCall must
 * be called before cancel, which uses it directly.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.squareup.okhttp.Call;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} backed by an OkHttp {@link Call}; the result becomes available once {@link #setResult(Object)} is called.
 *
 * @param <V> the object which the result is being returned.
 */
public class LegacyFuture<V> implements Future {
    private Call call;
    private CountDownLatch countDownLatch = new CountDownLatch(1);
    private V result;

    public LegacyFuture() {
    }

    @Override
    public boolean cancel(boolean interrupt) {
        this.call.cancel();
        // Cancelling the call does not count down the latch, so this reports true only if a result
        // was already set.
        return isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        this.countDownLatch.await();
        return this.result;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // await returns false when the timeout runs out before setResult.
        if (!this.countDownLatch.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return this.result;
    }

    public Call getCall() {
        return this.call;
    }

    public V getResult() {
        return this.result;
    }

    @Override
    public boolean isCancelled() {
        return this.call != null && this.call.isCanceled();
    }

    @Override
    public boolean isDone() {
        return this.countDownLatch.getCount() == 0;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setResult(V result) {
        this.result = result;
        this.countDownLatch.countDown();
    }
}
