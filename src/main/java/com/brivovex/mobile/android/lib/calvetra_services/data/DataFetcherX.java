package com.brivovex.mobile.android.lib.calvetra_services.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacheElement;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.XMLToJSON;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.DataFetcherException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.PersistentCookieStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/*
 * Data Fetcher
 */
public class DataFetcherX
{
	private static final String TAG = "DataFetcherX";

	static final Set expiredRequestSet = new HashSet();
	public static final String TYPE_STRING = "string";
	public static final String TYPE_JSON = "json";
	public static final String TYPE_XML = "xml";
	public static final String TYPE_JSON_ARRAY = "jsonArray";
	public static final String TYPE_IMAGE = "image";

	public static final String TYPE_GSON = "gson";
	static DataFetcherX instance = new DataFetcherX();
	public static boolean paused = false;

	Map cache;
	DataFetcherXPriorityTPE fetcherExecutor;
	ExecutorService peekerExecutor;
	PriorityBlockingQueue workQueue;
	final static int STATE_PEEK = 0, STATE_FETCH = 1;

	private static final int INIT_QUEUE_SIZE = 100;
	private static final int NUM_THREADS = 3;
	private static final int KEEP_ALIVE = 60;

	private CookieManager cookieManager;

	private DataFetcherX()
	{

		// The priority queue is unbounded and 100 is only its initial capacity. With core and
		// maximum both 3, the pool never grows past three threads.
		workQueue = new PriorityBlockingQueue(INIT_QUEUE_SIZE, new DataFetcherXPriorityComparator());

		fetcherExecutor = new DataFetcherXPriorityTPE(this, NUM_THREADS, NUM_THREADS, KEEP_ALIVE, TimeUnit.SECONDS, workQueue);

		peekerExecutor = Executors.newFixedThreadPool(1);
		cache = new HashMap();
		
		cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		// Setting the default handler makes this manager process-wide for every HttpURLConnection,
		// not only the ones opened here.
		CookieHandler.setDefault(cookieManager);
		

	}
	
	public static void usePersistentCookieStore(Context context){
		// The application context keeps the store from holding an Activity. Cookies in the
		// previous store are not copied into the new one.
		instance.cookieManager = new CookieManager(new PersistentCookieStore(context.getApplicationContext()), CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(instance.cookieManager);
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void clearCookies(){
		
		instance.cookieManager.getCookieStore().removeAll();
		
	}
	
	public static CookieManager getCookieManager(){
		return instance.cookieManager;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getCookie(String name){
		CookieStore cookieStore = instance.cookieManager.getCookieStore();
		
		List<HttpCookie> cookies = cookieStore.getCookies();
		for (HttpCookie cookie : cookies) {
			if(name.equals(cookie.getName())){
				return cookie.getValue();
			}
		}
		return null;
	}

	/**
	 * This is supposed to in some way expire the requests from the queue. To be
	 * used, this is not necessary such requests.
	 */
	static public void expireDataFetcher(String tag)
	{
		synchronized (DataFetcherX.class) {
			LogHelper.w(TAG, "expiry set in data fetcher for tag:"+tag);
			
			// A null tag is ignored. A tag that is already expired is reported and stays expired
			// until prepareDataFetcher removes it.
			if(tag != null)
				if(!expiredRequestSet.add(tag))
				{
					LogHelper.e(TAG, "????????????????????????????????????????????????????????/???????????");
					LogHelper.e(TAG, "Did you call this method without calling the prepareDataFetcher??????");
					LogHelper.e(TAG, "????????????????????????????????????????????????????????/???????????");
				}
		}

	}
	
	/**
	 * This is supposed to in some way
	 * prepare the requests from the queue.
	 * If a request exists the queue, set to expired and this is not called with same tag, then it would not be processed.
	 */
	static public void prepareDataFetcher(String tag)
	{
		synchronized (DataFetcherX.class) {
			LogHelper.w(TAG, "preparing data fetcher for tag:"+tag);
			
			// Removing the tag lets later requests with it run again. Removing a tag that is
			// absent has no effect.
			if(tag != null)
				expiredRequestSet.remove(tag);
		}

	}
	
	

	/**
	 * This is a synchronous call to the available data from the datasource.
	 * 
	 * It looks at the cache and send the 'Object' if is found not expired and
	 * put into the cache. If it is not found in the cache, it looks up the
	 * persistent file system, and returns the data after putting it in the
	 * cache. If not found, get the data from the back end service and store in
	 * cache.
	 * 
	 * This operation could be a long duration work when the item is not found
	 * in the cache and file system.
	 * 
	 * @param request
	 *            : this holds the attributes of the request.
	 * @return null if nothing returned, or the response type mentioned in the
	 *         request.
	 * @throws AtBatException 
	 */

	final Object getData(DataRequest request) throws Exception
	{
		// testing the DataFetcherExpiry
		if(expiredRequestSet.contains(request.getTag()))
		{
			LogHelper.w(TAG, "This request is marked as not essential, so not processing for tag:"+request.getTag()+ " for url:"+request.getUrl());
			throw new AtBatException(AtBatException.ERROR_CODE.DATA_REQUEST_EXPIRED, "this request is expired by user tag:"+request.getTag());
		}
		
		LogHelper.w(TAG, "the tag is :"+request.getTag());
		LogHelper.w(TAG, "The size of valid req array is:"+expiredRequestSet.size());
		
		
		// first search in the cache
		boolean isNoCache = false;
		String url = request.getUrl();
		LogHelper.d(TAG, "url is :" + url);
		byte[] returnBytes = null;
		DataCacheElement dce = null;
		InputStream in = null;
		Object returnObj = null;
		Object persistentObject = null;
		OutputStream output = null;
		// While paused, the call returns null before looking at the cache, the files or the
		// network.
		if (paused) {
			return returnObj;
		}

		if (!request.isCachingRequested()) {
			isNoCache = true;
		}

		boolean persisting = ("internal".equals(request.getPersist()) || "external".equals(request.getPersist()));

		dce = getFromCache(request);

		if (persisting && !request.isForceRefresh() && dce==null) {
			persistentObject = getPersistedData(request);

		}

		// fetch if force refresh, not cached, expired, caching not requested or nothing persisted
		if (request.isForceRefresh() || (dce==null||dce.isExpired()) || 
				isNoCache || (persisting && persistentObject == null)) {
			LogHelper.d("fetcher", " url="+url+" not cached, forceRefresh=" + request.isForceRefresh()+" element="+dce);

			// getConnectRetries() is the total number of attempts, so 3 means at most three
			// connections. Only an IOException leads to another attempt. Any other exception,
			// including a bad status code, leaves on the first try, and a success ends the loop
			// through the break below.
			for (int connectCount = 0; connectCount < request.getConnectRetries()
					&& returnObj == null; connectCount++) {
				HttpURLConnection conn = null;
				ByteArrayOutputStream bos=null;

				try {
					LogHelper.d(TAG, "connectCount:"+(connectCount + 1));
					URL obj = new URL(url);
					conn = (HttpURLConnection) obj.openConnection();

					try {
						// Cookies held by the manager for this URI are copied onto the request as
						// headers. If the URL cannot become a URI, the request goes out without
						// them.
						Map<String, List<String>> cookies = cookieManager.get(obj.toURI(), Collections.<String, List<String>>emptyMap());
						for(Map.Entry<String,List<String>> cookie : cookies.entrySet()){
							String key = cookie.getKey();
							for(String value : cookie.getValue()){
								conn.addRequestProperty(key, value);
							}
						}
					}catch(Exception e){
						LogHelper.e(TAG,"unable to toURI",e);
					}

					conn.setReadTimeout(request.getReadTimeout());
					conn.setConnectTimeout(request.getConnectTimeout());
					conn.setRequestProperty("connect", "close");
					// This is to set the properties on the connection
					Map connectionRequestPropertyMap = request.getConnRequestPropertyParamsMap();
					if (null != connectionRequestPropertyMap) {
						LogHelper.d(TAG, "Going to set the connection request property");
						Set entrySet = connectionRequestPropertyMap.entrySet();
						Iterator iter = entrySet.iterator();
						Map.Entry entry;
						while (iter.hasNext()) {
							entry = (Map.Entry) iter.next();
							LogHelper.d(TAG, "Connection Request Property:" + (String) entry.getKey());
							conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
						}
					}
					if ("GET".equalsIgnoreCase(request.getMethod())) {
						LogHelper.d(TAG, "adding no cache header");
						// This header is added after the request's own properties. A Cache-Control
						// supplied by the request therefore gets a second value rather than being
						// replaced.
						conn.addRequestProperty("Cache-Control", "no-cache");
					}
					String mtype = request.getReturnType();
					LogHelper.d(TAG, "mtype..." + mtype);

					if ("POST".equalsIgnoreCase(request.getMethod())) {
						conn.setRequestMethod("POST");
						conn.setDoInput(true);
						conn.setDoOutput(true);
						output = conn.getOutputStream();
						String postString = request.getPostContent();
						// The body is encoded with the platform default charset and written in
						// full before the response is read.
						output.write(postString.getBytes(), 0, postString.getBytes().length);
						output.flush();
					} else if ("DELETE".equalsIgnoreCase(request.getMethod())) {
						conn.setRequestMethod("DELETE");
					} else if ("PUT".equalsIgnoreCase(request.getMethod())) {
						conn.setRequestMethod("PUT");
						String putString = request.getPostContent();
						// A PUT with an empty body sends no output stream at all.
						if (!TextUtils.isEmpty(putString)) {
							conn.setDoInput(true);
							conn.setDoOutput(true);
							output = conn.getOutputStream();
							output.write(putString.getBytes(), 0, putString.getBytes().length);
							output.flush();
						}
					}
					
					// getHeaderFields sends the request and waits for the response headers, so the
					// body for POST or PUT has to be written before this point. A cookie failure
					// is logged and swallowed so it never fails the fetch.
					try {
						// store the cookies of the response
						Map<String, List<String>> headerFields = conn.getHeaderFields();
						List<String> cookiesHeader = headerFields.get("Set-Cookie");
				        if (cookiesHeader == null) {
				        	cookiesHeader = headerFields.get("set-cookie");
				        }
						try {
							cookieManager.put(conn.getURL().toURI(), headerFields);
						}catch(Exception e){
							LogHelper.e(TAG,"can't toURI url",e);
						}
					}catch(Throwable t){
						LogHelper.d(TAG,t.getClass().getName() + t.getMessage());
					}
					
					if (mtype == null || mtype.equals(TYPE_STRING)) {

						int responseCode = conn.getResponseCode();
						// Only 200 and 201 count as success. Any other status, 204 included, fails
						// the call, and the error body is attached to the exception where it can
						// be read.
						if (responseCode == 200 || responseCode == 201) {
							String s2 = readFully(conn.getInputStream());
							returnObj = s2;

						} else {
							String responseString = readFullyQuietly(conn);
							LogHelper.d(TAG, "response code: " + responseCode);
							throw new DataFetcherException(responseCode, url, responseString);
						}
					} else if (mtype.contains(TYPE_GSON)) {
						int responseCode = conn.getResponseCode();
						// For gson and json a 404 carries the error body but no URL. Other
						// failures use the generic path below.
						if (responseCode == 404) {
							String responseString = "";
							try {
								responseString = readFully(conn.getErrorStream());
							} catch (Exception e) {
								LogHelper.e(TAG, "", e);
							}
							throw new DataFetcherException(responseCode, responseString);
						}else if (responseCode == 200 || responseCode == 201) {
							String s2 = readFully(conn.getInputStream());
							returnObj = GsonFactory.getInstance().fromJson(s2, request.getReturnClass());
						} else {
							String responseString = readFullyQuietly(conn);
							LogHelper.d(TAG, "response code: " + responseCode);
							throw new DataFetcherException(responseCode, url, responseString);
						}
					} else if (mtype.contains(TYPE_XML)) {
						int responseCode = conn.getResponseCode();
						if (responseCode == 200 || responseCode == 201) {
							XMLToJSON xtj = new XMLToJSON(conn.getInputStream());
							xtj.parse();
							returnObj = xtj.getJSON();
						} else {
							throw new Exception("can't read xml from " + url);
						}
					} else if (mtype.contains(TYPE_JSON_ARRAY)) {

						int responseCode = conn.getResponseCode();
						if (responseCode == 200 || responseCode == 201) {
							String s2 = readFully(conn.getInputStream());
							JSONArray returnObject = new JSONArray(s2);
							returnObj = returnObject;
						} else {
							LogHelper.d(TAG, "response code: " + responseCode);
							throw new Exception("can't read json from " + url);
						}
					} else if (mtype.contains(TYPE_JSON)) {
						int responseCode = conn.getResponseCode();
						if (responseCode == 404) {
							String responseString = "";
							try {
								responseString = readFully(conn.getErrorStream());
							} catch (Exception e) {
								LogHelper.e(TAG, "", e);
							}
							throw new DataFetcherException(responseCode, responseString);
						}else if (responseCode == 200 || responseCode == 201) {
							String s2 = readFully(conn.getInputStream());
							JSONObject returnObject = new EZJSONObject(s2);
							returnObj = returnObject;
						} else {
							LogHelper.d(TAG, "response code: " + responseCode);
							throw new Exception("can't read json from " + url);
						}
					} else if (mtype.contains(TYPE_IMAGE)) {
						int responseCode = conn.getResponseCode();
						if (responseCode == 200 || responseCode == 201) {
							in = conn.getInputStream();
							
							byte[] buf = new byte[4096];
							bos = new ByteArrayOutputStream();
							int offset;
							while ((offset = in.read(buf)) >= 0) {
								bos.write(buf, 0, offset);
							}
							bos.flush();
							returnBytes = bos.toByteArray();

							// decodeByteArray returns null for bytes it cannot decode. The loop
							// still ends through the break, so a bad image gives null instead of a
							// retry.
							Bitmap bm = BitmapFactory.decodeByteArray(returnBytes, 0, returnBytes.length);

							returnObj = bm;

							// The raw response bytes are persisted, not the Bitmap, so the file
							// can be decoded again later.
							if (persisting == true) {
								persistData(returnBytes, request);
							}
						} else {
							throw new Exception("can't read image from " + url);
						}
					} else {
						int responseCode = conn.getResponseCode();
						if (responseCode == 200 || responseCode == 201) {
							in = conn.getInputStream();

							String s2 = readFully(in);
							returnObj = s2;
						} else {
							throw new Exception("can't read from " + url);
						}
					}
					break;
				} catch (IOException ioe) {
					// On the last allowed attempt the IOException is rethrown to the caller. On
					// earlier attempts it is only logged and the loop opens a new connection.
					if ((connectCount + 1) >= request.getConnectRetries()) {
						LogHelper.e(TAG, "Error while trying to fetch data:" + ioe);
						throw ioe;

					} else {
						LogHelper.d(TAG, "Error while trying to fetch data. Going to retry:" + ioe);

					}
				} finally {
					closeQuietly(output);
					closeQuietly(null);
					closeQuietly(bos);
					closeQuietly(in);
					closeQuietly(null);
					closeQuietly(null);

					if (conn != null)
						try {
							conn.disconnect();
						} catch (Exception e) {
						}

				}
			}
			// now save it in the cache.
			if (!isNoCache) {
				putInCache(returnObj, request);
			}

			// Images are left out here because they were already written as raw bytes inside the
			// loop. At this point returnObj is a Bitmap, and persistData casts image data to
			// byte[].
			if (persisting && !"image".equals(request.getReturnType())) {
				persistData(returnObj, request);

			}
		} else if (dce!=null) {
			// the element found in the cache. Send it back.

			LogHelper.d("fetcher", "found in cache");
			return dce.data;
		} else if (persisting && persistentObject != null) {
			LogHelper.d(TAG, "persisted object returned");
			return persistentObject;
		}

		return returnObj;

	}

	public static Object loadFromRAW(DataRequest request, Context context) throws Exception
	{
		Resources res = context.getResources();
		String pkg = context.getPackageName();

		InputStream inputStream = null;
		try
		{
			// getIdentifier returns 0 when no such raw resource exists, and openRawResource then
			// throws.
			int resId = res.getIdentifier(request.getRawName(), "raw", pkg);

			inputStream = res.openRawResource(resId);

			return readStreamToReturnType(request, inputStream, request.getReturnType());
		}
		finally
		{
			closeQuietly(inputStream);
		}
	}

	/**
	 * This builds the object tree based on the type from the stream.
	 */
	private static Object readStreamToReturnType(DataRequest request, InputStream inputStream, String returnType) throws IOException,
			JSONException, ParserConfigurationException, SAXException

	{
		Object rtnObj = null;
		if ("image".equals(returnType))
		{
			ByteArrayOutputStream bos = null;

			try
			{
				bos = new ByteArrayOutputStream();

				byte[] bufx = new byte[4096];
				int offset2;
				while ((offset2 = inputStream.read(bufx)) >= 0)
				{
					bos.write(bufx, 0, offset2);
				}
				byte[] returnBytes = bos.toByteArray();

				rtnObj = BitmapFactory.decodeByteArray(returnBytes, 0, returnBytes.length);

			}
			finally
			{
				closeQuietly(bos);
			}
		}
		else if ("xml".equals(returnType))
		{
			XMLToJSON xj = new XMLToJSON(inputStream);
			xj.parse();
			rtnObj = xj.getJSON();

		}
		else if ("gson".equals(returnType))
		{
			String s = readFully(inputStream);
			rtnObj = GsonFactory.getInstance().fromJson(s, request.getReturnClass());

		}
		else if ("string".equals(returnType))
		{
			String s2 = readFully(inputStream);
			rtnObj = s2;
		}
		else if ("json".equals(returnType))
		{
			String s2 = readFully(inputStream);
			JSONObject jsonObject = new EZJSONObject(s2);

			rtnObj = jsonObject;
		}
		// Types not matched above, such as "jsonArray" or null, give null.
		return rtnObj;
	}

	/**
	 * This returns the Object from the cache if it is present and value not
	 * expired.
	 * 
	 * @param request
	 *            : this holds the attributes of the request.
	 * @return null or object if found and not expired.
	 */

	final DataCacheElement getFromCache(DataRequest request)
	{
		DataCacheElement returnDce = null;

		DataCacher cache = DataCacher.getInstance();
		returnDce = cache.getFromCache(request);

		return returnDce;

	}

	/**
	 * This returns the Object if it is present in the persistent storage if
	 * available.
	 * 
	 * @param request
	 *            : this holds the attributes of the request.
	 * @return null or object if found and not expired.
	 */
	private Object getPersistedData(DataRequest request)
	{

		if ("external".equals(request.getPersist()))
		{
			return getFromSDCard(request);
		}

		return getFromInternalFile(request);

	}

	private boolean checkSDCard()
	{
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as available, so read-only media are treated as unavailable.
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			// We can read and write the media
			mExternalStorageAvailable = true;
		}

		return mExternalStorageAvailable;
	}

	private Object getFromSDCard(DataRequest request)
	{
		if (!checkSDCard())
		{
			LogHelper.e(TAG, "External storage unavailable");
			return null;
		}
		Object obj = null;

		Context context = (Context) request.getParams().get("context");
		String fileName = request.getFileName();

		if (null != context && null != fileName)
		{
			// reading from the SD card is not implemented
		}
		return obj;
	}

	private Object getFromInternalFile(DataRequest request)
	{
		Object obj = null;
		FileInputStream fos = null;
		String fileName = request.getFileName();

		if (null != fileName)
		{
			String returnString = null;
			BufferedReader br = null;

			try
			{
				LogHelper.d(TAG, "fetch from internal file for Url :" + request.getUrl());

				fos = ContextProvider.getContext().openFileInput(fileName);
				br = new BufferedReader(new InputStreamReader(fos));

				StringBuilder sbStr = new StringBuilder();
				String line;
				while (null != (line = br.readLine()))
				{
					// Each line is re-joined with "\n", so the text read back ends with a newline
					// that the written data did not have.
					sbStr.append(line).append("\n");
				}

				returnString = sbStr.toString();

				obj = returnString;

			}
			catch (FileNotFoundException e)
			{
				LogHelper.d(TAG, "File not found...");

			}
			catch (Exception e)
			{
				LogHelper.e(TAG, "error retrieving from internal file...." + e);

			}
			finally
			{
				closeQuietly(br);
				closeQuietly(null);
				closeQuietly(fos);
			}

		}

		return obj;

	}

	/**
	 * An image is returned as a Bitmap straight away. "string" gives the text, and any other type
	 * is parsed as a JSON object. Any failure, including a missing file, falls back to the raw
	 * resource named by getRawName().
	 */
	private Object getLocal(DataRequest request, Context context) throws Exception
	{
		LogHelper.d(TAG, "fetch local data for Url :" + request.getUrl());

		Object returnString = null;
		FileInputStream fos = null;
		BufferedReader br = null;
		ByteArrayOutputStream output = null;
		try
		{

			fos = context.openFileInput(request.getFileName());

			boolean image = "image".equals(request.getReturnType());
			if (image)
			{
				output = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int offset;
				while ((offset = fos.read(buf)) >= 0)
				{
					output.write(buf, 0, offset);
				}
				byte[] data = output.toByteArray();
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				return bm;

			}
			else
			{
				br = new BufferedReader(new InputStreamReader(fos));

			}
			StringBuilder sbStr = new StringBuilder();
			String line;
			while (null != (line = br.readLine()))
			{
				sbStr.append(line).append("\n");
			}
			if ("string".equals(request.getReturnType()))
			{
				returnString = sbStr.toString();

			}
			else
			{
				returnString = new EZJSONObject(sbStr.toString());

			}

		}
		catch (Exception e)
		{
			LogHelper.e(TAG, "File not found...", e);

			LogHelper.w(TAG, "Loading the raw version of the file:" + request.getRawName());

			returnString = loadFromRAW(request, context);

		}
		finally
		{
			closeQuietly(output);
			closeQuietly(br);
			closeQuietly(null);
			closeQuietly(fos);
		}

		// The result is cached only when caching was requested. The raw-resource fallback is
		// cached too.
		if (null != returnString)
		{
			if (request.isCachingRequested())
			{
				putInCache(returnString, request);
			}
		}
		return returnString;
	}

	/**
	 * Every line gets a trailing "\n", including the last one. "a\r\nb" comes back as "a\nb\n" and
	 * an empty stream gives "". Closing the reader also closes the given stream.
	 */
	public static String readFully(InputStream inputStream) throws IOException {
		String returnString = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try{
		isr = new InputStreamReader(inputStream);
		br = new BufferedReader(isr);
		String line;
		StringBuilder sbStr = new StringBuilder();
		while (null != (line = br.readLine()))
		{
			sbStr.append(line).append("\n");
		}

		returnString = sbStr.toString();
		} finally {
			closeQuietly(br);
		}

		return returnString;
	}

	/**
	 * For an error status, HttpURLConnection throws when the input stream is requested, so the
	 * error stream is tried next. If both fail, the result is "" and never null.
	 */
	private static String readFullyQuietly(HttpURLConnection conn){
		try {
			return readFully(conn.getInputStream());
		} catch (IOException e1) {
			try {
				return readFully(conn.getErrorStream());
			} catch (Exception e) {
				return "";
			}
		}
		
	}

	/**
	 * This persist Data to the file system. It does nothing if the persist flag
	 * is not set.
	 */
	private void persistData(Object returnObj, DataRequest request)
	{
		FileOutputStream fos = null;
		BufferedWriter writer = null;

		LogHelper.d(TAG, "Going to write this data to a new file:" + returnObj.toString());
		if (null != request.getFileName() && "internal".equals(request.getPersist()))
		{
			try
			{
				fos = ContextProvider.getContext().openFileOutput(request.getFileName(), Context.MODE_PRIVATE);

				if ("image".equals(request.getReturnType()))
				{
					// write the image bytes
					fos.write((byte[]) returnObj);
				}
				else
				{
					// Non-image data is stored as its toString() form, so a JSON object is saved
					// as text and comes back from getFromInternalFile as a String.
					writer = new BufferedWriter(new OutputStreamWriter(fos));
					writer.write(returnObj.toString());

				}

			}
			catch (FileNotFoundException e)
			{
				LogHelper.e(TAG, "Error:", e);

			}
			catch (IOException e)
			{
				LogHelper.e(TAG, "Error:", e);

			}
			catch (Exception e)
			{
				LogHelper.e(TAG, "Error:", e);

			}
			finally
			{
				if (null != writer)
				{
					try
					{
						writer.close();
					}
					catch (Exception e)
					{
						LogHelper.e(TAG, "error persisting file");
					}
				}
				if (null != fos)
				{
					try
					{
						fos.close();
					}
					catch (Exception e)
					{
						LogHelper.e(TAG, "error persisting file");
					}
				}
			}

		}

	}

	/**
	 * This temporarily stores the object in the cache
	 */

	private void putInCache(Object returnObj, DataRequest request)
	{
		DataCacher cache = DataCacher.getInstance();
		cache.cache(returnObj, request);
	}

	/**
	 * This is an asynchronous call to the available data from the datasource.
	 * 
	 * It looks at the cache and send the 'Object' if is found not expired and
	 * put into the cache. If it is not found in the cache, it looks up the
	 * persistent file system, and returns the data after putting it in the
	 * cache. If not found, get the data from the back end service and store in
	 * cache.
	 * 
	 * This operation could be a long duration work when the item is not found
	 * in the cache and file system.
	 * 
	 * @param request
	 *            : this holds the attributes of the request.
	 */

	public static Future fetchDataAsync(DataRequest request)
	{
		return instance.fetchData(request);
	}

	/**
	 * This is a synchronous call to the available data from the datasource.
	 * 
	 * It looks at the cache and send the 'Object' if is found not expired and
	 * put into the cache. If it is not found in the cache, it looks up the
	 * persistent file system, and returns the data. If not found, get the data
	 * from the back end service and return it.
	 * 
	 * This operation could be a long duration work when the item is not found
	 * in the cache and file system.
	 * 
	 * @param request
	 *            : this holds the attributes of the request.
	 * @return null if nothing returned, or the response type mentioned in the
	 *         request.
	 * @throws Exception 
	 */

	public static Object fetchDataSync(DataRequest request) throws Exception
	{
		return instance.getData(request);
	}

	/**
	 * This method is to check whether the request is local or not i.e in the
	 * file system or raw
	 * 
	 * @return true if local, false if not.
	 */
	public static boolean checkIsLocal(DataRequest request, Context context) throws Exception
	{
		return instance.checkLocal(request, context);
	}

	/**
	 * This method is to check whether the request is local or not i.e in the
	 * file system or raw
	 * 
	 * @return true if local, false if not.
	 */

	private boolean checkLocal(DataRequest request, Context context) throws Exception
	{

		// first check whether it is in internal file
		try
		{
			String fn = request.getFileName();

			File ff = context.getFileStreamPath(fn);
			if (ff.exists())
			{

				return true;
			}

			// Converting dots to underscores.
			fn = request.getFileName();
			// Resource names cannot contain dots, so "teams.json" is looked up as raw/teams_json.
			fn = fn.replaceAll("\\.", "_");

			String pkg = context.getPackageName();

			// check if it exists in the raw
			int resId = context.getResources().getIdentifier(fn, "raw", pkg);
			if (resId == 0)
				return false;
		}
		catch (Exception e)
		{

			return false;
		}

		return true;

	}

	/**
	 * This is a synchronous call to the available data from the datasource.
	 * 
	 * It looks at the file source mentioned in the request.
	 * 
	 * @param request
	 *            : this holds the attributes of the request.
	 * @return null if nothing returned, or the response type mentioned in the
	 *         request.
	 * @throws Exception 
	 */
	public static Object fetchDataLocal(DataRequest request, Context context) throws Exception
	{
		return fetchDataLocal(request, context, false);
	}

	/**
	 * This is a synchronous call to the available data from the datasource.
	 * 
	 * It looks at the file source mentioned in the request.
	 * 
	 * @param request
	 *            : this holds the attributes of the request.
	 * @return null if nothing returned, or the response type mentioned in the
	 *         request.
	 * @throws Exception 
	 */
	public static Object fetchDataLocal(DataRequest request, Context context, boolean checkInMemory) throws Exception {
		// With checkInMemory, a cache hit is returned without touching the file system.
		if (checkInMemory) {
			// look in the in-memory cache first
			Object object = peek(request);

			if (object != null) {
				LogHelper.d(TAG, "Element found in cache:" + request.getName());
				return object;
			} else
				return instance.getLocal(request, context);

		} else
			return instance.getLocal(request, context);
	}

	/**
	 * This deletes the unused bundles from the requested fileName in the
	 * param.
	 */
	public static void deleteUnusedBundles(DataRequest request, Context context)
	{

		File fff = context.getFileStreamPath(request.getFileName());

		if (null != fff)
		{
			File dir = fff.getParentFile();
			if (null != dir)
			{
				// The name is split at its first underscore. "bundle_v2.json" gives prefix
				// "bundle_" and suffix "v2.json". A name without an underscore deletes nothing.
				int index = request.getFileName().indexOf("_");

				if (index >= 0)
				{
					String prefix = request.getFileName().substring(0, index + 1);
					String suffix = request.getFileName().substring((index + 1));

					DataFetcherXUnusedBundleFilter filter = new DataFetcherXUnusedBundleFilter(prefix, suffix);

					File[] files = dir.listFiles(filter);

					if (null != files)
					{
						for (File eachFile : files)
						{
							// The result of delete is ignored, so a file that cannot be removed is
							// skipped without notice.
							eachFile.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Tasks go to the single peeker thread, so they begin there one at a time in submission order.
	 */
	private Future fetchData(DataRequest request)
	{

		// For an expired tag the task is built but never submitted, so the returned wrapper has no
		// underlying future set.
		if(expiredRequestSet.contains(request.getTag()))
		{
			LogHelper.w(TAG, "This request is marked as not essential, so not processing for tag:"+request.getTag()+ " for url:"+request.getUrl());
			DataFetcherXFutureWrapper futureWrapper = new DataFetcherXFutureWrapper(this);
			DataFetcherXFetcher task = new DataFetcherXFetcher(this, request);
			task.setFutureWrapper(futureWrapper);
			return futureWrapper;
		}
		
		LogHelper.w(TAG, "the tag is :"+request.getTag());
		LogHelper.w(TAG, "The size of valid req array is:"+expiredRequestSet.size());

		
		DataFetcherXFutureWrapper futureWrapper = new DataFetcherXFutureWrapper(this);
		DataFetcherXFetcher task = new DataFetcherXFetcher(this, request);
		task.setFutureWrapper(futureWrapper);
		Future future = peekerExecutor.submit(task);
		futureWrapper.setFuture(future);
		return futureWrapper;

	}

	public static Object peek(DataRequest request) throws Exception {
		DataCacheElement dce = instance.getFromCache(request);
		if(dce != null){
			return dce.getData();
		}
		else
			return null;
	}

	/**
	 * Null is accepted and close errors are dropped, so cleanup never hides the exception being
	 * thrown.
	 */
	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (Exception e) {

		}

	}

	public static void addTypeAdapter(Type type, Object typeAdapter) {
		GsonFactory.addTypeAdapter(type, typeAdapter);
	}

	public static void clearTypeAdapters() {
		GsonFactory.clearTypeAdapters();
	}

}
