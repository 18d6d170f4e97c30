/*
 * Collects the settings of one data fetch through chained setters that return the same object,
 * then hands itself to a fetcher that reads them back through the getters. Before a fetch or peek,
 * parseUrl rewrites the url and post content by swapping each $[key] token for the matching entry
 * of the url or content parameter map, and stores the result back into the fields. A static flag
 * shared by all instances picks between the OkHttp fetcher and DataFetcherX. On the OkHttp path,
 * toOkHttpRequestBuilder builds a Request whose headers, body and cache policy come from the same
 * fields.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * This class behaves like a builder/sink data structure for all the information
 * that we need to know and maintain
 * 
 */
public class DataRequest {

	private static final String TAG = "DataRequest";
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_PUT = "PUT";
	public static final String METHOD_DELETE = "DELETE";

	public static final String SOURCE_LEGACY = "legacy";
	public static final String REQUEST_TYPE_HOMEBASE_ANNOUNCEMENT = "homebase_announcement";
	
	public static final String CONN_REQUEST_PROP_USER_AGENT = "User-Agent";
	public static final String CONN_REQUEST_PROP_REFERER = "referer";
	public static final String CONN_REQUEST_PROP_CONTENT_TYPE = "Content-Type";
	public static final String CONN_REQUEST_PROP_SOAP_ACTION = "SOAPAction";
	
	public static final String CONN_REQUEST_PROP_USER_AGENT_AT_BAT = "At Bat";
	public static final String CONN_REQUEST_PROP_REFERER_MLB = "mlb.com";
	
	public static final String PERSIST_TYPE_NONE = "none";
	public static final String PERSIST_TYPE_INTERNAL = "internal";
	public static final String PERSIST_TYPE_EXTERNAL = "external";
	
	/**
	 * A token is the key wrapped in these two markers; for example "$[id]" is replaced by the
	 * value stored under "id" in the matching parameter map.
	 */
	public static final String PARAM_START = "$[";
	public static final String PARAM_END = "]";
	
	private String name;
	private String rawName;
	private String url;
	private String type;
	private int connectTimeout;
	private int connectRetries;
	private int readTimeout;
	private String method;
	private HashMap<String, String> contentParams;
	private boolean fetchNow;
	private HashMap<String, String> urlParams;
	private String content;
	private String tag;
	private String fileName;
	private int priority;
	/**
	 * Starts as no persistence, so shouldSaveToCache is false until setPersist, setPersistInternal
	 * or setPersistExternal changes it.
	 */
	private String persist = PERSIST_TYPE_NONE ;
	private ArrayList<String> cookieNames;
	private ArrayList<String> filters;
	private HashMap<String, Object> params;
	private Map<String, String> connRequestPropertyParamsMap; 
	/**
	 * Zero means no caching; isCachingRequested and getCacheControl both branch on whether this is
	 * zero.
	 */
	private long cacheExpireTime;
	private String cacheKey=null;
	private OnResponse callback;
	private boolean forceRefresh=false;
	@SuppressWarnings("rawtypes")
	private Class returnClass;
	private int cacheMaxElements;
	private boolean ignoreExpired=false;
	
	public static final String QUERY_STRING_APPENDED = "queryStringAppended";
	
	public DataRequest() {
		// fetchSync and fetchAsync(Callback) set this to true, and fetchAsync() sets it to false.
		fetchNow=false;
	}
	
	
	public DataRequest setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}
	
	public DataRequest setName(String name) {
		this.name = name;
		return this;
	}

	public DataRequest setUrl(String url) {
		this.url = url;
		return this;
	}

	public DataRequest setReturnType(String type) {
		this.type = type;
		return this;
	}

	public DataRequest setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	public DataRequest setConnectRetries(int connectRetries) {
		this.connectRetries = connectRetries;
		return this;
	}
	
	public DataRequest setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	public DataRequest setMethod(String method) {
		this.method = method;
		return this;
	}

	public DataRequest setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public DataRequest setCallback(OnResponse callback) {

		this.callback = callback;
		return this;
	}
	
	
	
	public DataRequest setPostContent(String postContent) {
		this.content = postContent;
		return this;
	}

	public DataRequest setContentParams(Map<String, String> params) {
		// Copies the entries into a fresh map first, so the request never holds the caller's map;
		// a null argument makes putAll throw NullPointerException.
		Map<String, String> dummyParams = new HashMap<String,String>();
		dummyParams.putAll(params);
		
		if(contentParams!=null){
			// Merging means a key already present takes the new value and every other earlier key
			// stays.
			contentParams.putAll(dummyParams);
		}else{
			// The cast holds because dummyParams was created as a HashMap.
			contentParams = (HashMap<String, String>) dummyParams;
		}
		
		return this;
	}
	
	public DataRequest setRawName(String raw) {
		this.rawName = raw;
		return this;
	}
	
	public DataRequest addConnRequestPropertyParam(String key, String paramValue){
		
		// The map is created only on first use; if setConnRequestPropertyParamsMap supplied one,
		// new entries go into that same object.
		if(this.connRequestPropertyParamsMap == null){
			connRequestPropertyParamsMap = new HashMap<String, String>();			
		}
		
		connRequestPropertyParamsMap.put(key, paramValue);
		
		return this;
	}
	
	public DataRequest setConnRequestPropertyParamsMap(Map<String, String> connRequestPropertyParamsMap){
		// Replaces any headers added earlier through addConnRequestPropertyParam.
		this.connRequestPropertyParamsMap = connRequestPropertyParamsMap;
		return this;
	}

	public long getCacheExpireTime() {
		return cacheExpireTime;
	}
	
	public DataRequest setCacheExpireTime(long cacheExpireTime) {
		this.cacheExpireTime = cacheExpireTime;
		return this;
	}

	public DataRequest forceRefresh() {
		// getCacheControl then sends no-cache, and this takes precedence over a nonzero cache
		// expire time.
		forceRefresh = true;
		
		return this;
	}
	
	public void setForceRefresh(boolean refresh) {
		this.forceRefresh = refresh;
	}
	
	public boolean isForceRefresh() {
		return forceRefresh;
	}
	

	public boolean isCachingRequested() {
		boolean isCachingReq = false;
		// Any nonzero value, negative included, counts as caching requested.
		if (cacheExpireTime == 0) {
			isCachingReq = false;
		} else {
			isCachingReq = true;
		}

		return isCachingReq;
	}
	
	
	public DataRequest setCookieNeeded(String cookieName){
		if(cookieNames==null){
			cookieNames = new ArrayList<String>();
		}
		cookieNames.add(cookieName);
		
		return this;
	}
	
	public DataRequest setCookiesNeeded(ArrayList<String> cookieNames){
		if(this.cookieNames==null){
			// With no list held yet, the given list object itself is kept, so later
			// setCookieNeeded calls add to the caller's list.
			this.cookieNames = cookieNames;
		} else {
			this.cookieNames.addAll(cookieNames);
		}
		
		return this;
	}
	
	public ArrayList<String> getCookieNames(){
		return cookieNames;
	}
	
	public DataRequest addFilter(String filter){
		if(filters==null){
			filters = new ArrayList<String>();
		}
		filters.add(filter);
		return this;
	}
	
	public DataRequest addFilters(ArrayList<String> filters){
		if(this.filters==null){
			// As with cookies, the first list passed in is kept as is rather than copied.
			this.filters=filters;
		}else{
			this.filters.addAll(filters);
		}
		
		return this;
	}
	
	public ArrayList<String> getFilters(){
		return filters;
	}
	

	/**
	 * Returns the cache key set for this request.
	 */
	public String getCacheKey(){
		return cacheKey;
	}
	
	/**
	 * Get the cached data associated with this request. If this is null then data can't be found 
	 * in cache.
	 */
	public Object peek() throws Exception{
		//Fill in the tokens
		url = parseUrl(url, urlParams);
		// After this step the fields hold the filled-in text, so parameters added later only reach
		// tokens that are still left in it.
		content = parseUrl(content, contentParams);
		
		LogHelper.d(TAG, "peek for Url :" + getUrl());
		
		Object peekValue=DataFetcherX.peek(this);
		if(peekValue!=null){
			LogHelper.d(TAG,"Peek value is:"+peekValue.toString());
		}else{
			LogHelper.d(TAG,"Peek value is NULL");
		}
		return peekValue;
	}
	
	public DataRequest setCacheKey(String key) {
		this.cacheKey = key;
	
		return this;
	}
	
	@SuppressWarnings("rawtypes")
	public DataRequest setReturnClass(Class clss){
		this.returnClass = clss;
		// Setting a class also sets the return type to "gson", which satisfies
		// checkMandatoryParams; a later setReturnType call replaces it.
		this.type="gson";
		return this;
	}
	
	public int getCacheMaxElements() {
		return cacheMaxElements;
	}

	public DataRequest setCacheMaxElements(int cacheMaxElements) {
		this.cacheMaxElements = cacheMaxElements;
		return this;
	}
	
	/**
	 * Do not cache this response.
	 */
	public DataRequest dontCache(){
		// Zero turns isCachingRequested off, so getCacheControl adds no cache directive unless
		// force refresh is set.
		cacheExpireTime = 0;
		
		return this;
	}
	
	public void setIgnoreExpired(boolean ignoreExpired){
		this.ignoreExpired=ignoreExpired;
	}
	
	public boolean isIgnoreExpired(){
		return this.ignoreExpired;
	}
	
	public DataRequest setPersist(String persist) {
		this.persist = persist;
		return this;
	}
	
	public DataRequest setPersistInternal(Context context) {
		this.persist = PERSIST_TYPE_INTERNAL;
		// The context goes into the generic params map under "context" and is exposed through
		// getParams.
		withParams("context", context);
		
		return this;
	}
	
	public DataRequest setPersistExternal(Context context, String path) {
		this.persist = PERSIST_TYPE_EXTERNAL;
		withParams("context", context);
		
		return this;
	}
	
	public boolean shouldSaveToCache() {
		boolean shouldPersist = false;
		
		// Only the internal and external types count; "none", any other string and null all give
		// false.
		if (PERSIST_TYPE_EXTERNAL.equals(persist) ||
			PERSIST_TYPE_INTERNAL.equals(persist)) {
			shouldPersist = true;
		}

		return shouldPersist;
	}

	/**
	 * Fetch the data synchronously and return it.
	 * @throws Exception
	 */
	public Object fetchSync() throws Exception{
		// Substitution runs before the type check, so the fields are rewritten even when the check
		// then throws.
		this.url = parseUrl(url, urlParams);
		this.content = parseUrl(content, contentParams);
		fetchNow=true;
		// Throws AtBatException when the return type is null or empty.
		checkMandatoryParams();
		
		// The static flag decides which fetcher handles the request, for every instance at once.
		if(useOkhttp){
			return DataFetcherOkHttp.fetchDataSync(this);
		}else{
				LogHelper.d(TAG, "fetch Sync for Url :" + getUrl());
				return DataFetcherX.fetchDataSync(this);
			}
		}		
	
	/**
	 * Fetch the data asynchronously, reporting to the request callback. Returns null when the
	 * mandatory params are missing.
	 */
	public Future fetchAsync() {
		url = parseUrl(url, urlParams);
		content = parseUrl(content, contentParams);
		
		fetchNow=false;
		// Here a missing type is reported through the request callback instead of thrown, so a
		// callback must be set before this call.
		try {
			checkMandatoryParams();
		} catch (AtBatException e) {
			getCallback().failure(e, getContentParams());
			return null;
		}
		if(useOkhttp){
			// The future exists before the call starts so the callback wrapper can be given it;
			// the call is attached once fetchDataAsync returns.
			LegacyFuture future = new LegacyFuture();
			
			future.setCall(DataFetcherOkHttp.fetchDataAsync(this, new LegacyCalvetraCallback(this, future, getCallback())));
			
			return future;
		}else{
			LogHelper.d(TAG, "fetch ASync for Url :" + getUrl());
			
			return DataFetcherX.fetchDataAsync(this);
		}
	}
	
	public void fetchAsync(Callback cb) throws Exception{
		this.url = parseUrl(url, urlParams);
		this.content = parseUrl(content, contentParams);
		
		// This overload marks the request as fetch-now even though it runs asynchronously.
		fetchNow=true;
		checkMandatoryParams();
		
		LogHelper.d(TAG, "fetch async for Url :" + getUrl());
		// This overload always goes through the OkHttp fetcher, whatever the static flag says.
		DataFetcherOkHttp.fetchDataAsync(this, cb);
	}
	
	/**
	 * Fetch the data from the server synchronously, past the cache when asked.
	 * @throws Exception
	 */
	public Object fetchRemote(Context context, boolean clearCache) throws Exception{
		// Passing false also clears a force refresh set earlier by forceRefresh().
		setForceRefresh(clearCache);
		return fetchSync();
	}

	public Object fetchLocal(Context context) throws Exception{
		return fetchLocal(context, false);
	}
	
	public Object fetchLocal(Context context, boolean clearCache) throws Exception{
		
		this.url=parseUrl(url, urlParams);
		this.content = parseUrl(content, contentParams);
		
		
		if(getFileName()==null || getRawName()==null){
			LogHelper.e(TAG, "Missing required parameters for this data source to use this method");
			throw new AtBatException(AtBatException.ERROR_CODE.INVALID_DATASOURCE_CONFIG, "Missing parameters for local fetching, invalid source");
		}
		
		checkMandatoryParams();
		
		LogHelper.d(TAG, "fetch Local for Url :"+getUrl()+" with checkCache:"+clearCache);
		
		if(useOkhttp){
			return DataFetcherOkHttp.fetchDataLocal(this, context, clearCache);
		}else{
			return DataFetcherX.fetchDataLocal(this, context, clearCache);
		}
		
	}
	
	public Object fetchRaw(Context context) throws Exception{
		this.url=parseUrl(url, urlParams);
		this.content = parseUrl(content, contentParams);
		
		
		if(getFileName()==null || getRawName()==null){
			LogHelper.e(TAG, "Missing required parameters for this data source to use this method");
			throw new AtBatException(AtBatException.ERROR_CODE.INVALID_DATASOURCE_CONFIG, "Missing parameters for local fetching, invalid source");
		}
		
		checkMandatoryParams();
		
		LogHelper.d(TAG, "fetchRaw for Url :"+getUrl());
		// Always loads through DataFetcherX, whatever the static flag says.
		return DataFetcherX.loadFromRAW(this, context);
	}
	
	/**
	 * Saves the data to the file of this request, where {@link #fetchLocal(Context)} finds it.
	 *
	 * @return true if the data was saved
	 */
	public boolean save(Object data, Context context) {
		// getFileName returns "" for an unset name, so an unset file name ends here with false.
		if (data == null || getFileName().length() == 0) {
			return false;
		}
		OutputStreamWriter writer = null;
		try {
			// MODE_PRIVATE writes a file only this app can read and replaces any earlier file of
			// the same name.
			writer = new OutputStreamWriter(context.openFileOutput(getFileName(), Context.MODE_PRIVATE));
			writer.write(data.toString());
			// The finally block still runs after this return, and closing the writer flushes the
			// buffered text to the file.
			return true;
		} catch (IOException e) {
			LogHelper.e(TAG, "unable to save " + getFileName(), e);
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					LogHelper.e(TAG, "unable to close " + getFileName(), e);
				}
			}
		}
	}
	
	public boolean checkIsLocal(Context context) throws Exception{
		
		// Only the url is substituted here, and unlike the fetch methods the content is left as
		// is.
		this.url=parseUrl(url, urlParams);
		
		if(getFileName()==null ){
			throw new AtBatException(AtBatException.ERROR_CODE.INVALID_DATASOURCE_CONFIG, "Missing parameters for local fetching, invalid source");
		}
		
		checkMandatoryParams();
		
		return DataFetcherX.checkIsLocal(this, context);
	}
	
	public void deleteUnusedBundles(Context context) throws Exception{
		DataFetcherX.deleteUnusedBundles(this, context);
	}
	
	/**
	 * Check to see if the mandatory params are set. If not throw an exception.
	 */
	public boolean checkMandatoryParams() throws AtBatException{
		// A null or empty type both count as missing; otherwise the method always returns true.
		if(getReturnType()==null || "".equals(getReturnType())){
			throw new AtBatException(AtBatException.ERROR_CODE.DATA_REQUEST_RETURN_TYPE_MISSING, "type is missing from the request with URL:"
					+ getUrl() + "and Name:" + getName() + ". Please provide a type");
		}
		
		return true;
	}
	
	/**
	 * Returns the text with each known token replaced. With the text "/$[team]/$[day]" and the map
	 * {team=a}, it returns "/a/$[day]" and logs a warning because "$[" remains.
	 */
	public String parseUrl(String url, Map params) {
		String parsedUrl = url;
		// A null text comes back null, and a null map returns the text unchanged.
		if(url!=null && params!=null){
			Iterator<String> temp = params.keySet().iterator();
			
			
			while (temp.hasNext()) {
				String key = temp.next();
				String value="";

				// A key mapped to null removes its token by replacing it with an empty string; a
				// value that is not a String throws ClassCastException.
				if (params.get(key) != null) {
					value = (String) params.get(key);
				}

				// String.replace swaps every occurrence of the token, not just the first.
				parsedUrl = parsedUrl.replace(PARAM_START + key + PARAM_END, value);

			}
			
			// A leftover marker means a token had no matching key; this is only logged and the
			// partly filled text is still returned.
			if(parsedUrl!=null && parsedUrl.contains(PARAM_START)){
				LogHelper.d(TAG, "X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*");
				LogHelper.d(TAG, "*********************************");
				LogHelper.d(TAG, "ARE YOU MISSING ANY VARIABLE TO SUBSTITUTE??:"+url);
				LogHelper.d(TAG, "*********************************");
				LogHelper.d(TAG, "X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*");
			}
		}else{
			//Log to indicate that this may not be a real method call
			if(url!=null && url.contains(PARAM_START)){
				LogHelper.d(TAG, "X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*");
				LogHelper.d(TAG, "*********************************");
				LogHelper.d(TAG, "ARE YOU MISSING ANY VARIABLE TO SUBSTITUTE url??:"+url);
				LogHelper.d(TAG, "*********************************");
				LogHelper.d(TAG, "X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*X*");
			}
		}
		return parsedUrl;
	}

	public Class getReturnClass() {
		return returnClass;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getReturnType() {
		return type;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getConnectRetries() {
		return connectRetries;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getMethod() {
		return method;
	}

	public String getTag() {
		return tag;
	}

	public OnResponse getCallback() {
		return callback;
	}

	@SuppressWarnings("unchecked")
	public Map getContentParams() {
		return contentParams;
	}

	public String getPostContent() {
		// A null content reads as an empty string, which is what request bodies receive.
		return (content==null ? "" : content);
	}
	
	public Map getUrlParams() {
		return urlParams;
	}
	
	public String getRawName() {
		// A null raw name reads as an empty string.
		return rawName==null ? "" : rawName;
	}

	public Map<String, String> getConnRequestPropertyParamsMap() {
		return connRequestPropertyParamsMap;
	}

	@Deprecated
	public String getFileName() {
		// A null file name reads as an empty string, which save treats as "no file".
		return (fileName==null ? "" : fileName);
	}
	
	public String getPersist() {
		return persist;
	}

	public int getPriority() {
		return priority;
	}
	
	public DataRequest setPriority(int priority){
		this.priority=priority;
		return this;
	}
	
	public DataRequest withUrlParam(String key, String param) {
		if(urlParams==null){
			urlParams=new HashMap<String,String>();
		}
		urlParams.put(key, param);
		
		return this;
		
	}
	
	public DataRequest withParams(String key, Object param) {
		if(params==null){
			params=new HashMap<String,Object>();
		}
		// Putting the same key again replaces the earlier value.
		params.put(key, param);
		
		return this;
		
	}
	
	public DataRequest withContentParams(String key, String param) {
		if(contentParams==null){
			contentParams=new HashMap<String,String>();
		}
		contentParams.put(key, param);
		
		return this;
		
	}
	
	
	public Map getParams() {
		return params;
	}
	
	/*
	 * OKHTTP Implementation
	 */
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final MediaType PLAIN = MediaType.parse("text/plain; charset=utf-8");
	
	/**
	 * Static, so it is shared by every instance; while false the fetch methods use DataFetcherX.
	 */
	private static boolean useOkhttp = false;

	
	public Request.Builder toOkHttpRequestBuilder() {
		Request.Builder builder = new Request.Builder();
		
		// Uses the url as currently stored; tokens are replaced only if a fetch or peek ran first.
		final String url = getUrl();
		
		LogHelper.d(TAG, "url is :" + url);
		
		builder.url(url);
		builder.cacheControl(getCacheControl());
		
		addHeaders(builder);
		
		String method = getMethod();
		// Methods are compared ignoring case, and a null or unknown method leaves the builder at
		// its default, which in OkHttp is GET.
		if (METHOD_GET.equalsIgnoreCase(method)) {
			builder.get();
		} else if (METHOD_POST.equalsIgnoreCase(method)) {
			// Only POST and PUT carry a body; GET and DELETE are sent without one.
			builder.post(getRequestBody());
		} else if (METHOD_PUT.equalsIgnoreCase(method)) {
			builder.put(getRequestBody());
		} else if (METHOD_DELETE.equalsIgnoreCase(method)) {
			builder.delete();
		}
		
		return builder;
	}
	
	public Request toOkHttpRequest() {
		return toOkHttpRequestBuilder().build();
	}
	
	
	public static void setUseOkhttp(boolean useOkhttp) {
		DataRequest.useOkhttp = useOkhttp;
	}

	private void addHeaders(Request.Builder builder) {
		Map<String, String> headers = getConnRequestPropertyParamsMap();
		// A null or empty map adds no headers.
		if (headers == null || headers.isEmpty()) {
			return; //NOTHING TO DO
		}
		
		for (Map.Entry<String, String> property : headers.entrySet()) {
			// Each map entry becomes one request header.
			builder.addHeader(property.getKey(), property.getValue());
		}
	}
	
	private RequestBody getRequestBody() {
		String content = getPostContent();
		if (content == null) {
			content = "";
		}

		Map<String, String> headers = getConnRequestPropertyParamsMap();
		MediaType type = null;
		// JSON is chosen only for the exact key "content-type" with the exact value
		// "application/json". For example, "application/json; charset=utf-8" does not match, so
		// the media type stays null when it is passed to RequestBody.create.
		if (headers != null && "application/json".equals(headers.get("content-type"))) {
			type = JSON;
		}

		return RequestBody.create(type, content);
	}

	private CacheControl getCacheControl() {
		CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
		
		// Force refresh wins. Otherwise, when caching is requested, onlyIfCached with the largest
		// max-stale accepts a stored response of any age, and OkHttp answers 504 if nothing is
		// stored. With neither set, the default policy is used.
		if (isForceRefresh()) {
			cacheControlBuilder.noCache();
		}
		else if (isCachingRequested()) {
			cacheControlBuilder.onlyIfCached().maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS);
		}
		
		return cacheControlBuilder.build();
	}
}
