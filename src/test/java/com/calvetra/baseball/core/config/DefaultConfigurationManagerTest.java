/*
 * Tests a configuration manager that loads a string configuration from a preference-backed cache
 * and from an update function, along with that cache's expiry rules. Each test gets a fresh cache
 * from setUp. The manager built by manager() has a listener that records load sources and errors
 * in events. The configuration built by config() records every delivered value in loaded.
 * initAndWait starts the manager and then polls, running the Robolectric main looper on each pass,
 * until the wanted number of events has arrived.
 */
package com.calvetra.baseball.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.calvetra.baseball.core.config.cache.PreferenceObjectCache;
import com.calvetra.baseball.core.config.manager.DefaultConfigurationManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultConfigurationManagerTest {

    private PreferenceObjectCache cache;
    /**
     * The synchronized wrapper makes each add and each read go through a single lock.
     */
    private final List<String> loaded = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds Integer source codes from the listener and Throwables from load errors, in the order
     * they were reported.
     */
    private final List<Object> events = new ArrayList<>();

    private Configuration<String> config(final UpdateFunc<String> update) {
        return new Configuration<String>() {
            @NonNull
            @Override
            public String getCacheKey() {
                return "teams";
            }

            @Override
            public long getTTL() {
                // Sixty times MS_IN_SECOND, a constant the anonymous Configuration takes from its
                // supertype.
                return 60 * MS_IN_SECOND;
            }

            @NonNull
            @Override
            public Type getType() {
                return String.class;
            }

            @NonNull
            @Override
            public UpdateFunc<String> getUpdateFunc() {
                return update;
            }

            @NonNull
            @Override
            public OnLoadHandler<String> getOnLoadHandler() {
                // A new handler is made on each call, but every handler appends to the same loaded
                // list.
                return new OnLoadHandler<String>() {
                    @Override
                    public void onLoad(String data) {
                        loaded.add(data);
                    }
                };
            }
        };
    }

    private DefaultConfigurationManager manager() {
        DefaultConfigurationManager manager = new DefaultConfigurationManager(cache);
        manager.addOnConfigurationLoadedListener(new OnConfigurationLoadedListener() {
            @Override
            public void onConfigurationLoaded(int source) {
                events.add(source);
            }

            @Override
            public void onConfigurationLoadError(int source, Throwable e) {
                // An error takes two slots, the source first and then the throwable, so a failed
                // repository load adds two events where a success adds one.
                events.add(source);
                events.add(e);
            }
        });
        return manager;
    }

    @SuppressWarnings("unchecked")
    private void initAndWait(DefaultConfigurationManager manager, Configuration<String> config, int events)
            throws InterruptedException {
        // The raw Set cast lets a set of Configuration<String> be passed to init; the unchecked
        // warning is suppressed on the method.
        manager.init((Set) Collections.singleton(config));
        // Waits at most 500 passes of 10 ms, about five seconds, and idles the main looper on each
        // pass so callbacks posted to it run. On timeout the loop just ends and the assertions
        // that follow report the failure.
        for (int i = 0; i < 500 && this.events.size() < events; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        // All tests share the preference file "config" through this cache.
        cache = new PreferenceObjectCache(RuntimeEnvironment.getApplication(), "config");
    }

    @Test
    public void initLoadsFromCacheAndRepositoryAndWritesTheRepositoryThrough() throws Exception {
        // Two events are expected, one cache load and one repository load; only membership is
        // checked, not their order.
        initAndWait(manager(), config(new UpdateFunc<String>() {
            @Override
            public String update() {
                return "fresh";
            }
        }), 2);

        assertTrue(events.contains(ConfigurationManager.CONFIG_LOADED_CACHE));
        assertTrue(events.contains(ConfigurationManager.CONFIG_LOADED_REPOSITORY));
        assertTrue(loaded.contains("fresh"));
        // The value from the update function has been written into the cache under the
        // configuration's key.
        assertEquals("fresh", cache.get("teams", String.class));
    }

    @Test
    public void cacheFetchHandsTheCachedValueToTheConfiguration() {
        // An expiry of -1 is stored as EXPIRY_TIME_NEVER, as the last test shows, so the entry
        // cannot expire during the test.
        cache.put("teams", "cached", -1);

        // No update function is passed because only the cache fetch runs; toBlocking().subscribe()
        // waits until that observable completes.
        manager().makeCacheFetchObservable(config(null)).toBlocking().subscribe();

        assertEquals(Collections.singletonList("cached"), loaded);
    }

    @Test
    public void aFailingUpdateReportsARepositoryErrorAndKeepsTheCache() throws Exception {
        cache.put("teams", "cached", -1);
        final Exception down = new Exception("config feed down");

        initAndWait(manager(), config(new UpdateFunc<String>() {
            @Override
            public String update() throws Exception {
                // Three events are awaited: the cache load, then the repository source and its
                // throwable.
                throw down;
            }
        }), 3);

        // The source code sits just before the throwable it belongs to.
        int error = events.indexOf(down);
        assertEquals(ConfigurationManager.CONFIG_LOADED_REPOSITORY, events.get(error - 1));
        assertTrue(events.contains(ConfigurationManager.CONFIG_LOADED_CACHE));
        // The failed update delivers nothing to the handler, so only the cached value appears.
        assertEquals(Collections.singletonList("cached"), loaded);
        assertEquals("cached", cache.get("teams", String.class));
    }

    @Test
    public void preferenceCacheDropsExpiredEntriesAndKeepsThoseWithoutExpiry() throws Exception {
        // Expiry 0 combined with the 5 ms sleep guarantees the entry is already past due when it
        // is read.
        cache.put("stale", "old", 0);
        cache.put("forever", "kept", -1);
        Thread.sleep(5);

        assertNull(cache.get("stale", String.class));
        // Reading an expired entry also deletes its expiry key from the preferences.
        assertFalse(cache.getSharedPreferences().contains(cache.ttlKey("stale")));
        assertEquals("kept", cache.get("forever", String.class));
        assertEquals(PreferenceObjectCache.EXPIRY_TIME_NEVER,
                cache.getSharedPreferences().getLong(cache.ttlKey("forever"), 0));

        cache.remove("forever");
        assertNull(cache.get("forever", String.class));
    }
}
