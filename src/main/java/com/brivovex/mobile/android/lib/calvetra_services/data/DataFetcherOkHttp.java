/*
 * Fetches data over HTTP through one shared OkHttp client and turns response bodies into parsed
 * objects. The static entry points delegate to a singleton built when the class loads. Its client
 * shares an on-disk response cache and the cookie manager that DataFetcherX exposes. Synchronous
 * calls execute the request, reject non-2xx responses and pass the body to getObject, which picks
 * Gson, JSON, XML-to-JSON, JSON array or plain text by the request's return class and type. Local
 * fetches fall back to a raw Android resource when the HTTP path throws.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import android.content.Context;
import android.content.res.Resources;

import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.XMLToJSON;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.DataFetcherException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.Proxy;

import org.json.JSONArray;

public class DataFetcherOkHttp {
	
	private final static String TAG = "DataFetcherOkHttp";
	/**
	 * Built eagerly when the class loads, so ContextProvider must already hold a context before
	 * any static method here is touched.
	 */
	private final static DataFetcherOkHttp instance = new DataFetcherOkHttp();
	private final OkHttpClient client ;
	private final Cache okhttpCache;

	
	private DataFetcherOkHttp() {
		this.client = new OkHttpClient();
		
		int cacheSize = 10 * 1024 * 1024; // 10 MiB
		// Cached responses sit directly in the app files directory rather than in a subdirectory
		// of their own.
		File cacheDirectory = ContextProvider.getContext().getFilesDir();
		okhttpCache  = new Cache(cacheDirectory, cacheSize);
		
		client.setCache(okhttpCache);
		// Cookie state is shared with DataFetcherX through its manager rather than kept per
		// client.
		client.setCookieHandler(DataFetcherX.getCookieManager());
		
		Proxy proxy = client.getProxy();
		if (proxy == null) LogHelper.i(TAG, "Proxy Address: No proxy set");
		else {
			LogHelper.i(TAG, "Proxy Address: " + proxy.address().toString());
			LogHelper.i(TAG, "Proxy Address: " + proxy.type().toString());
		}
	}
	
	public static void addTypeAdapter(Type type, Object typeAdapter) {
		GsonFactory.addTypeAdapter(type, typeAdapter);
	}
	
	public static void clearCache() {
		try {
			// Eviction errors are ignored, so a failed clear can leave entries in place without
			// the caller knowing.
			instance.okhttpCache.evictAll();
		} catch (IOException e) {
			//NOOP
		}
	}
	
	public static void clearCookies() {
		DataFetcherX.clearCookies();
	}
	
	public static void clearTypeAdapters() {
		GsonFactory.clearTypeAdapters();
	}
	
	/**
	 * Accepts null so finally blocks can call it whether or not a stream was ever opened.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				//swallow any exception
			}
		}
	}
	
	/**
	 * Overwrites the caller's request with an expire time of 1 and forceRefresh false before a
	 * blocking fetch, and these values stay on the request object afterwards.
	 */
	public static Object fetchCache(DataRequest dataRequest) throws Exception {
		dataRequest.setCacheExpireTime(1);
		dataRequest.setForceRefresh(false);
		return instance.getData(dataRequest);
	}
	
	/**
	 * Returns the enqueued Call so the caller can cancel it; the Response reaches the callback
	 * unparsed, and the callback can pass it to the public getObject.
	 */
	public static Call fetchDataAsync(DataRequest dataRequest, Callback callback) {
		return instance.getData(dataRequest, callback);
	}
	
	/**
	 * With useCache, any exception from the HTTP path is dropped and getLocal takes over; without
	 * it, getLocal runs directly, and getLocal itself tries fetchCache again before reading the
	 * raw resource.
	 */
	public static Object fetchDataLocal(DataRequest dataRequest, Context context, boolean useCache) throws Exception {
		if (useCache) {
			dataRequest.setCacheExpireTime(1);
			dataRequest.setForceRefresh(false);
			try {
				return instance.getData(dataRequest);
			} catch (Exception e) {
				//swallow this as we will allow a local fetch to take over if the fetch from the web
				//fails for any reason.
			}
		}
		return instance.getLocal(dataRequest, context);
	}
	
	public static Object fetchDataSync(DataRequest dataRequest) throws Exception {
		return instance.getData(dataRequest);
	}
	
	public static String getCookie(String name) {
		//Call into DataFetcherX for retrieval
		//of our stored cookies.
		return DataFetcherX.getCookie(name);
	}
	
	
	
	private Call getData(DataRequest dataRequest, Callback callback) {
		Request okHttpRequest = dataRequest.toOkHttpRequest();
		Call call = client.newCall(okHttpRequest);
		call.enqueue(callback);
		return call;
	}
	
	/**
	 * Blocks the calling thread. A non-2xx status raises DataFetcherException with the code, URL
	 * and body text: for example, a 404 yields code 404 plus whatever page the server sent.
	 */
	private Object getData(DataRequest dataRequest) throws Exception {
		
		Request okHttpRequest = dataRequest.toOkHttpRequest();
		Response response = client.newCall(okHttpRequest).execute();
		
		if (!response.isSuccessful()) {
			throw new DataFetcherException(response.code(), okHttpRequest.urlString(), response.body().string());
		} 
		
		return getObject(response, dataRequest.getReturnType(), dataRequest.getReturnClass());
	}

	/**
	 * Any exception from fetchCache, not only a missing file, switches to the raw resource named
	 * by getRawName.
	 */
	private Object getLocal(DataRequest req, Context context) throws Exception {
		LogHelper.d(TAG, "fetch local data for Url :" + req.getUrl());
		
		Object obj = null;
		InputStream inputStream = null;
		
		try {
			try {
				obj = fetchCache(req);
			} catch (Exception e) {
				LogHelper.e(TAG, "File not found...", e);
				LogHelper.w(TAG, "Loading the raw version of the file:" + req.getRawName());
				obj = loadFromRaw(req, context);
			}
		} finally {
			closeQuietly(inputStream);
		}

		return obj;
	}
	

	/**
	 * Converts the body of an OkHttp response into the requested return type.
	 */
	public static <T> T getObject(com.squareup.okhttp.Response resp, String returnType, Class<T> returnClass) throws Exception {
		try {
			return getObject(resp.body().byteStream(), returnType, returnClass);
		} finally {
			// Closes the body even when parsing throws, releasing the response's resources.
			closeQuietly(resp.body());
		}
	}

	/**
	 * A non-null returnClass takes precedence, so a request with a class and type "xml" is still
	 * parsed by Gson as JSON. Otherwise type strings match case-sensitively, and a null or
	 * unrecognised type yields the body as a String. The Gson path leaves the stream open, while
	 * the json, jsonArray and string paths close it through readFully.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(InputStream inputStream, String returnType, Class<T> returnClass) throws Exception {
		if (returnClass != null) {
			return GsonFactory.getInstance().fromJson(new InputStreamReader(inputStream), returnClass);
		} else if ("json".equals(returnType)) {
			return (T) new EZJSONObject(readFully(inputStream));
		} else if ("xml".equals(returnType)) {
			XMLToJSON xtj = new XMLToJSON(inputStream);
			xtj.parse();
			return (T) xtj.getJSON();
		} else if ("jsonArray".equals(returnType)) {
			return (T) new JSONArray(readFully(inputStream));
		} else if ("image".equals(returnType)) {
			throw new IllegalStateException(
					"image is not longer supported");
		} else {
			return (T) readFully(inputStream);
		}
	}
	
	private Object loadFromRaw(DataRequest req, Context context) throws Exception {
		Object obj = null;
		InputStream inputStream = null;
		
		try {
			Resources res = context.getResources();
			// getIdentifier returns 0 when no raw resource has that name, and openRawResource then
			// throws Resources.NotFoundException, which propagates to the caller.
			inputStream = res.openRawResource(res.getIdentifier(req.getRawName(), "raw", context.getPackageName()));
			obj = getObject(inputStream, req.getReturnType(), req.getReturnClass());
		} finally {
			closeQuietly(inputStream);
		}

		return obj;
	}
	
	private static String readFully(InputStream inputStream) throws IOException {
		try {
			// Reads 2048 chars per pass until read returns -1, decodes with the platform default
			// charset, and closes the source stream even on error.
			char[] buffer = new char[0x800];
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder out = new StringBuilder();
			int read;
			do {
				read = reader.read(buffer);
				if (read != -1) {
					out.append(new String(buffer, 0, read));
				}
			} while (read != -1);
			return out.toString();
		} finally {
			closeQuietly(inputStream);
		}
	}
}
