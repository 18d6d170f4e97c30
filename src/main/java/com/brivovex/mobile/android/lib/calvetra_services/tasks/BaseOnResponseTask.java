package com.brivovex.mobile.android.lib.calvetra_services.tasks;

import android.os.AsyncTask;

import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Background task that reports its result to an {@link OnResponse}: the result on success, the
 * exception the background work set otherwise, each with the params the work collected.
 */
public abstract class BaseOnResponseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private final OnResponse onResponse;
	private final Map<String, Object> paramsMap = new HashMap<String, Object>();
	/**
	 * Written in the background and read in onPostExecute. AsyncTask makes the background writes
	 * visible there.
	 */
	private Exception exception;

	public BaseOnResponseTask(OnResponse onResponse) {
		this.onResponse = onResponse;
	}

	/**
	 * @return the params handed to the callback with the result
	 */
	protected Map<String, Object> getParamsMap() {
		return paramsMap;
	}

	/**
	 * Marks the task as failed with the exception.
	 */
	protected void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	protected void onPreExecute() {
		onResponse.onPreExecute();
	}

	@Override
	protected void onCancelled(Result result) {
		onResponse.onCancel();
	}

	@Override
	protected void onPostExecute(Result result) {
		// An exception takes precedence. A task that set one and still returned a value reports
		// only the failure.
		if (exception != null) {
			onResponse.failure(exception, paramsMap);
		} else {
			onResponse.success(result, paramsMap);
		}
	}
}
