package com.brivovex.mobile.android.lib.calvetra_services.identity;

/**
 * Model representation of a feature JSON string
 * 
 * 
 */
public class Feature {

    /**
     * Stored features need a non-null name, because hasFeature calls equals on it.
     */
    private String _name;

    public Feature(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

}
