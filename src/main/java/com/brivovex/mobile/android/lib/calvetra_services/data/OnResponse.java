package com.brivovex.mobile.android.lib.calvetra_services.data;

import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * Callback for the result of a legacy data request.
 */
public abstract class OnResponse {

    /**
     * Held softly so that this callback does not keep the Handler from being collected.
     */
    private SoftReference<Handler> _handlerRef;
    private boolean runOnUI = false;

    /**
     * Failure implementation.
     *
     * @param e Request exception
     * @param params Request params
     */
    public abstract void failure(Exception e, Map<?, ?> params);

    public Handler getHandler() {
        if (_handlerRef == null) {
            return null;
        }
        // This may return null even after setHandler if the reference has been cleared.
        return _handlerRef.get();
    }

    public boolean isRunONUI() {
        return runOnUI;
    }

    /**
     * Called when the request is cancelled before it answered; does nothing by default.
     */
    public void onCancel() {

    }

    /**
     * Called before the request is executed; does nothing by default.
     */
    public void onPreExecute() {

    }

    /**
     * Success implementation.
     *
     * @param o The java representation of object requested
     * @param params Request params
     */
    public abstract void success(Object o, Map<?, ?> params);

    public void setHandler(Handler handler) {
        this._handlerRef = new SoftReference<Handler>(handler);
        // Setting a handler also turns on runOnUI.
        setRunOnUI(true);
    }

    public void setRunOnUI(boolean runON_UI) {
        this.runOnUI = runON_UI;
    }
}
