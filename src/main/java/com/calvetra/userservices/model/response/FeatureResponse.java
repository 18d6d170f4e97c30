/*
 * Gson target for the getFeatures call. The no-arg constructor gives an empty list, which remains
 * when the JSON has no "feature" key; the getter returns the stored list itself.
 */
package com.calvetra.userservices.model.response;

import com.calvetra.userservices.model.feature.Feature;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to the getFeatures call.
 */
public class FeatureResponse {

    @SerializedName("feature")
    private final List<Feature> featureList;

    public FeatureResponse() {
        this.featureList = new ArrayList<>();
    }

    public FeatureResponse(List<Feature> featureList) {
        this.featureList = featureList;
    }

    public List<Feature> getFeatures() {
        return featureList;
    }
}
