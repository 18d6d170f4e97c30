package com.brivovex.mobile.android.lib.calvetra_services.data.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Provides a singleton of a GSON object configured with the registered type adapters.
 * 
 */
public class GsonFactory  {
	private static GsonBuilder builder = new GsonBuilder();
	private static Gson singleton;
	
	/**
	 * Registers a type for a GSON type adapter.
	 * 
	 * @param type The type of the adapter to register.
	 * @param typeAdapter The type adapter to register.
	 */
	public static void addTypeAdapter(final Type type, final Object typeAdapter) {
		builder.registerTypeAdapter(type, typeAdapter);
		// Only the next getInstance call picks up the adapter. Gson objects already handed out
		// keep their old configuration.
		singleton = null; // force recreation since new type adapter registered
	}
	
	/**
	 * Instances obtained earlier keep the adapters they were built with.
	 */
	public static void clearTypeAdapters() {
		// recreate the builder to drop all registered adapters
		builder = new GsonBuilder();
		singleton = null; // force recreation since type adapters cleared
	}
	
	/**
	 * Retrieves the GSON instance.
	 * 
	 * @return The Gson object.
	 */
	public static Gson getInstance() {
		Gson current;
            // The instance is built once under the class lock and reused until an adapter change
            // clears it.
            synchronized (GsonFactory.class) {
        	if (singleton == null) {
			// serializeNulls writes null fields as JSON null instead of omitting them. It is
			// applied to the shared builder on every rebuild.
			singleton = builder
					.serializeNulls()
					.create();
                }
        	current = singleton;
        }
		return current;
	}
}
