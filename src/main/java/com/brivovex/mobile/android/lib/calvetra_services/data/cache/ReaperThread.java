package com.brivovex.mobile.android.lib.calvetra_services.data.cache;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.Map;
import java.util.Set;

/**
 * The Class ReaperThread meant to remove expired elements from the cache.
 * This thread is scheduled to periodically check the expiry time of element in cched list.
 * If its expires, the elements are removed.
 * 
 * 
 */
class ReaperThread implements Runnable {

    /** The data cacher. */
    final DataCacher cacher;
    
    /**
     * Instantiates a new reaper thread.
     *
     * @param cacher the cacher
     */
    ReaperThread(DataCacher cacher) {
        this.cacher = cacher;
    }
    
    /**
     * This is invoked by the scheduler at a fixed delay.
     */
    public void run(){
	// A paused run only skips this round. The task stays scheduled, and clearing the flag resumes
	// removal at the next run.
	if (cacher.pauseReaperThread){
	    LogHelper.d(DataCacher.TAG,"reaper thread is paused");
	    return;
	}
	
	LogHelper.d(DataCacher.TAG,"Scheduled reaper thread running");
	LogHelper.d(DataCacher.TAG,"Size of cache before removal is:::"+DataCacher.cache.size() +" :obj:"+DataCacher.cache.toString());
	
        if (DataCacher.cache == null || DataCacher.cache.size() == 0 ) {
            return;
        }
        
        // lock the list till reaper thread completes
        synchronized (DataCacher.cache) {
            try {
        	
            	Set<Map.Entry<String, DataCacheElementMap>> cache = DataCacher.cache.entrySet();
            	for ( Map.Entry<String, DataCacheElementMap> entry : cache ) {
            	    LogHelper.d(DataCacher.TAG,"Reaper thread:Element with key:"+entry.getKey());
            	    entry.getValue().removeExpired();
            	}
            } catch (Exception e) {
        	LogHelper.e(DataCacher.TAG,"Exception while Scheduled reaper thread:",e);
        	return;
            }
        }
    }
}
