package com.brivovex.mobile.android.lib.calvetra_services.data.cache;

import org.joda.time.DateTime;

/**
 * Data cache element
 */
public class DataCacheElement {

    /** Time the element was cached, in millis */
    long cachedTime;
    
    /** server response data for this request */
    public final Object data;
    
    /** If element expired or not */
    boolean expired = false;
    
    /** Expiry time in millis */
    long expiryTimeInMillis;

    /**
     * Instantiates a new data cache element that never expires.
     *
     * @param data the data
     */
    public DataCacheElement(Object data) {
        this.data = data;
	expiryTimeInMillis = DataCacher.CACHE_CLEAR_DATA_NEVER;
	cachedTime = DateTime.now().getMillis();
    }
    
    /**
     * Instantiates a new data cache element.
     *
     * @param data the data
     * @param expiryTimeInMillis in seconds, -1 to never expire
     */
    public DataCacheElement(Object data, long expiryTimeInMillis) {
        this.data = data;
	cachedTime = DateTime.now().getMillis();
	// -1 is stored as it is, as a sentinel, so that isExpired can recognise a never-expiring
	// element.
	if (expiryTimeInMillis==-1){
	    this.expiryTimeInMillis = expiryTimeInMillis;
	}else{
	    // The argument is in seconds and is turned into an absolute time in millis. For example,
	    // cachedTime 1,000,000 with 300 gives 1,000,000 + 300*1000 = 1,300,000.
	    this.expiryTimeInMillis = cachedTime+expiryTimeInMillis*1000;
	}
	expired = false;
    }

    /**
     * Gets the object.
     *
     * @return the data
     */
    public Object getData() {
	return data;
    }
    
    /**
     * Gets the expiry time in millis.
     *
     * @return the expiry time in millis
     */
    public long getExpiryTime() {
	return expiryTimeInMillis;
    }

    /**
     * Checks if is expired.
     *
     * @return true, if is expired
     */
    public boolean isExpired() {
	// A manual setExpired(true) overrides any time-based expiry.
	if (expired){
	    return true;
	}
	
	// This must be checked before the time comparison, because -1 is always less than the current
	// millis.
	if (expiryTimeInMillis==-1){
	    return false;
	}
	
	// The comparison is strict, so the element still counts as valid at exactly its expiry
	// millisecond.
	if (DateTime.now().getMillis()> expiryTimeInMillis){
	    return true;
	}
	return false;
    }

    /**
     * Sets the expired.
     *
     * @param expired the new expired
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    @Override
    public String toString() {
	return " expired="+expired;
    }
    
    
}
