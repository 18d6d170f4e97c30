package com.brivovex.mobile.android.lib.calvetra_services.data.cache;

import com.brivovex.mobile.android.lib.calvetra_services.data.AtBatException;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This class caches and gives the data if available in the cache. 
 * Use the cache method to keep the data in the cache. Use the getFromCache method to get the data from cache.
 * Data is grouped by the request name and keyed by the request's cache key, or its url if no cache key is set.
 * 
 * Expired elements are removed periodically by a scheduled reaper task.
 */
public class DataCacher {
    
    /** Constant for one minute */
    public final static Long CACHE_CLEAR_DATA_ONE_MINUTE = 60*1000L;
    
    /** Constant for five minutes */
    public final static Long CACHE_CLEAR_DATA_FIVE_MINUTE = CACHE_CLEAR_DATA_ONE_MINUTE*5;
    
    /** Constant for ten minutes */
    public final static Long CACHE_CLEAR_DATA_TEN_MINUTE = CACHE_CLEAR_DATA_ONE_MINUTE*10;
    
    /** Constant to indicate cache data will never expire */
    public final static Long CACHE_CLEAR_DATA_NEVER = -1L;
    
    /** Constant to indicate cache is not required  */
    public static final Long CACHE_DONT_CACHE = Long.valueOf(0);

    /** The Constant TAG. */
    public static final String TAG = DataCacher.class.getSimpleName();

    // container for cached data
    static Map<String, DataCacheElementMap> cache = new HashMap<String, DataCacheElementMap>();
    
    /**
     * The first run comes 150 s after creation. After that, each run starts 150 s after the
     * previous one finished.
     */
    static int reaperRepeatTimeSeconds = 150;
    
    static Future<?> reaperFuture ;
    /**
     * This is a single static thread shared by every DataCacher instance.
     */
    static ScheduledExecutorService cacheClearReaperExecutor = Executors.newScheduledThreadPool(1);
    
    /**
     * Each instance schedules its own reaper, which holds a reference to that instance and reads
     * its pause flag.
     */
    Runnable reaperThread = new ReaperThread( this );
    

    // singleton
    static DataCacher instance = null;
    
    boolean pauseReaperThread=false;// allow caller to pause the reaper temporarily
    
    private DataCacher() {
	LogHelper.d(TAG,"Creating data cacher...................");
	
	// Cancelling any previous reaper keeps only one reaper scheduled when a new instance is built
	// after clearCache.
	if (reaperFuture != null){
	    reaperFuture.cancel(true);
	}
	reaperFuture = cacheClearReaperExecutor.scheduleWithFixedDelay(
		reaperThread, reaperRepeatTimeSeconds,
		reaperRepeatTimeSeconds, TimeUnit.SECONDS);
    }
    
    /**
     * Gets the cache key.
     *
     * Get the cache key from the request.
     * Use it if its not null or "" else use the url
     * 
     * @param request the request
     * @return the cache key
     */
    private String getCacheKey(DataRequest request){
	String cKey = request.getCacheKey();
	// An empty cache key falls back to the url, the same as a null key.
	if (cKey == null || "".equals(cKey)){
	    cKey = request.getUrl();
	}
	return cKey;
    }

    /**
     * Gets the single DataCacher object .
     *
     * @return single instance of DataCacher object
     */
    public static DataCacher getInstance() {
	DataCacher current;
	// The lazy creation is locked on the class, so concurrent first calls create a single
	// instance.
	synchronized (DataCacher.class) {
	    if (instance == null) {
		LogHelper.d(TAG,"going to create a new object...................");
		instance = new DataCacher();
	    }
	    current = instance;
	}
	return current;
    }

    /**
     * Cache the data with the expiry time and max element count of the request.
     * 
     * @param object to cache
     * @param request the request the data belongs to
     */
    public void cache(Object object, DataRequest request) {
	LogHelper.d(TAG,"Going to cache for key:"+getCacheKey(request));
	
	String name = request.getName();
	String url = request.getUrl();
	
	boolean isNewContainer = false;
	DataCacheElementMap cacheContainer = null;
	
	// Containers are grouped by request name and sized by the first request's max element count.
	// Later adds replace that limit.
	if (!cache.containsKey(name)) {
	    isNewContainer = true;
	    cacheContainer = new DataCacheElementMap(request.getCacheMaxElements());
	} else {
	    cacheContainer = cache.get(name);
	}
	
	DataCacheElement dce = new DataCacheElement(object, request.getCacheExpireTime());
	cacheContainer.addDataCacheElement(getCacheKey(request), dce, request.getCacheMaxElements());
	if (isNewContainer) {
	    // if it's a new (i.e. empty) container add it to all the cache map containing all caches.
	    synchronized (cache) {
		cache.put(name, cacheContainer);
	    }
	}
	
    }

    /**
     * Clear cache
     */
    public void  clearCache() {
	LogHelper.d(TAG,"Clearing cache and reaper thread");
	// After this call, the next getInstance creates a new instance and schedules a new reaper.
	cache.clear();
	if (reaperFuture != null){
	    reaperFuture.cancel(true);
	}
	reaperFuture=null;
	instance = null;
    }

    /**
     * Gets the data from cache.
     *
     * Return cached data if available for the request
     * 
     * @param request the request
     * @return data cache element for the request, or null if not available
     */
    public DataCacheElement getFromCache(DataRequest request) {
	LogHelper.d(TAG,"Going to get data for key:"+getCacheKey(request));
	String name = request.getName();
	// Null covers three cases: no container for the name, no entry for the key, or an expired
	// entry when expired data is not accepted.
	if (!cache.containsKey(name)){
	    return null;
	}else{
	    try{
		DataCacheElementMap cacheContainer = cache.get(name);
        	// Both unavailable and expired outcomes arrive as AtBatException and are reported to
        	// the caller as null.
        	return cacheContainer.getData(getCacheKey(request),request.isIgnoreExpired());
	    }catch(AtBatException e){
        	//cache is not available
        	return null;
	    }
	}
    }

    /**
     * Pause/resume reaper thread 
     */
    public void pauseReaperThread(boolean b) {
	this.pauseReaperThread = b;
    }
    
    /**
     * print the cache 
     */
    public void printCache(){

	synchronized (this) {
	    
	    LogHelper.d(TAG, "-------------------------------------------");
	    LogHelper.d(TAG, "-----------CACHE START------------------");
	    LogHelper.d(TAG, "-------------------------------------------");
	    
	    Set<String> cacheContainerNames = cache.keySet();
	    for ( String containerName : cacheContainerNames ) {
		LogHelper.d(TAG, "+++"+containerName);
		LogHelper.d(TAG, "   {");
		Set<String> keys = cache.get(containerName).keySet();
		for (String key : keys) {
		    LogHelper.d(TAG, "       "+key);
		}
		
		LogHelper.d(TAG, "   }");
	    }
	    
	    LogHelper.d(TAG, "-------------------------------------------");
	    LogHelper.d(TAG, "-----------CACHE END------------------");
	    LogHelper.d(TAG, "-------------------------------------------");

	}
    }

}
