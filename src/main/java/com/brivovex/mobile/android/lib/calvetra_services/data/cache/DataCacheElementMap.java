package com.brivovex.mobile.android.lib.calvetra_services.data.cache;

import com.brivovex.mobile.android.lib.calvetra_services.data.AtBatException;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataCacheElementMap extends LinkedHashMap<String, DataCacheElement>{
    

    /** The Constant TAG. */
    private static final String TAG = DataCacheElementMap.class.getSimpleName();

    /** serialVersionUID */
    private static final long serialVersionUID = 7883199464569577561L;
    

    /** The Constant hashTableLoadFactor. */
    // cache config
    private final static float hashTableLoadFactor = 0.75f;
    
    private int maxSixe = 0;
    
    /**
     * Instantiates a new data cache element map.
     *
     * @param maxSixe the max sixe
     */
    public DataCacheElementMap(final int maxSixe) {
	// Access order is true, so every get() moves the entry to the end. removeEldestEntry then
	// evicts the least recently used entry.
	super(maxSixe, hashTableLoadFactor, true);
	this.maxSixe = maxSixe;
    }

    
    /**
     * Removes the oldest elements by inserting placeholder keys, which makes
     * the map evict its eldest entries, then removing the placeholders again.
     */
    private void removeMaxedElement(int noOfElementsToRemove){
	int firstElementIdx = 0 ;
	synchronized (this) {
            try {
        	for (int i = 0; i < noOfElementsToRemove; i++) {
        	    // Only the eldest entry is evicted per put. So noOfElementsToRemove placeholder
        	    // puts evict that many real entries, and the placeholders are then removed. For
        	    // example, with 5 entries and the max lowered to 3, two puts evict two entries and
        	    // the two removes leave 3.
        	    put("key"+i, null);
            	}
            } catch (Exception e) {
        	// Any exception ends the trim without reporting it.
        	return;
            }
            
            //remove from zero once, 
            try {
        	for (int i = firstElementIdx; i < noOfElementsToRemove; i++) {
        	    remove("key"+i);
        	}
            } catch (Exception e) {
        	return;
            }
	}
    }
    
    
    /**
     * Adds the data cache element.
     *
     * @param key the key
     * @param elem the elem
     * @param maxSize the max number of elements
     * @return true, if successful
     */
    public boolean addDataCacheElement(String key,DataCacheElement elem, int maxSize){
	// The limit is overwritten on every add, so the most recent request's limit governs the whole
	// container.
	this.maxSixe = maxSize;
	long et = elem.getExpiryTime();
	
	// An absolute expiry of exactly 0 is refused, nothing is stored, and false is returned.
	if (et==0){
	    return false;
	}
	
	synchronized (this) {
	    // Size can only exceed the limit here if the limit was lowered since the last add.
	    if (size() > maxSixe) {
		removeMaxedElement(size() - maxSixe);
	    }
	    put(key, elem);
	}

	return true;
    }
    
    /**
     * Checks for data.
     *
     * @param key the key
     * @param ignoreExpired return the element even if it is expired
     * @return data cache element if avialable
     * @throws AtBatException no chached data is available, or it is expired and not ignored
     */
    public DataCacheElement getData(String key, boolean ignoreExpired) throws AtBatException {
        DataCacheElement elem = null;
        if (!containsKey(key)){
            elem=null;
        }else{
            //data present
            
            synchronized (this) {
                // In an access-ordered map, get() relinks entries, so it is done under the map's
                // lock.
                elem= this.get(key);
            }
            
        }
            
        // A key mapped to a null value is treated the same as a missing key.
        if (elem==null){
            throw new AtBatException(AtBatException.ERROR_CODE.CACHE_DATA_UNAVAILABLE_IN_CACHE,"data not available in cache");
        }
        
        if (elem.isExpired() && !ignoreExpired){
            throw new AtBatException(AtBatException.ERROR_CODE.CACHE_DATA_EXPIRED,"data in cache expired, to use the expired data, set the ignore expired flag");
        }
        
        return elem;
        
    }
    
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, DataCacheElement> eldest) {
	// This runs after each put, and at most one entry is dropped per put. With a max of 0, each
	// put removes the entry it just added.
	if (size() > maxSixe) {
	    return true;
	}
	return false;
    }
    
    public void removeExpired(){
	
	if (size()==0){
	    return;
	}
	
	// lock till reaper thread completes
	synchronized (this) {
	    
	    // Removing through the iterator avoids a ConcurrentModificationException while walking the
	    // entries.
	    Iterator<Map.Entry<String, DataCacheElement>> it = entrySet().iterator();
	    
	    while (it.hasNext()) {
		@SuppressWarnings("rawtypes")
		Map.Entry pairs = (Map.Entry) it.next();
		if (((DataCacheElement) pairs.getValue()).isExpired()){
		    LogHelper.d(TAG, "going to remove element with key:"+pairs.getKey());
		    try{
			it.remove();
		    }catch(Exception e){
			LogHelper.e(TAG, "Error while removing from cache:",e);
		    }
		}
	    }
	}
    }
    
}
