package com.brivovex.mobile.android.gameday.service;

import android.app.Service;
import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * LocalBinder is used for accessing the methods offered in this case by the
 * inheriting class
 * 
 * This is a pattern when the client and service is in the same process 
 *
 */
public class LocalBinder<T extends Service> extends Binder {

	/**
	 * Held weakly so this binder never keeps the service reachable.
	 */
	private WeakReference<T>_service;
	
	public LocalBinder(T t) {
		setService(t);
	}
	
	private void setService(T service) {
		this._service = new WeakReference<T>(service);
	}

	/**
	 * Returns null once the service has been garbage collected, so callers must check the result.
	 */
	public T getService() {
		return this._service.get();
	} 	
}
