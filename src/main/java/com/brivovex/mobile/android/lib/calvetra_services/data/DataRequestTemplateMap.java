package com.brivovex.mobile.android.lib.calvetra_services.data;

import java.util.LinkedHashMap;

/**
 * Data request templates by data source name, in the order they were read.
 */
public class DataRequestTemplateMap extends LinkedHashMap<String, DataRequestTemplate> {
    /**
     * Fixed so serialized maps stay readable while the class keeps its shape.
     */
    private static final long serialVersionUID = 1L;
}
