/*
 * Gson fills featureList from the response's "feature" array, and isHBOPrimeTimeEntitled then
 * answers whether one named feature is present in it.
 */
package com.brivovex.mobile.android.lib.calvetra_services.controlplane;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the user features response; fields are mapped via @SerializedName.
 */
public class UserFeatureResponse {

   private static final String TAG = "UserFeatureResponse";

   public static final String FEATUREPREFIX = "hbo-ent.";
   @SerializedName("feature")
   List<Feature> featureList;

   public List<Feature> getFeatures() {
      return this.featureList;
   }

   public boolean isHBOPrimeTimeEntitled(String productCode) {

      // The sought name is FEATUREPREFIX with productCode appended; it must equal a feature name
      // exactly and case-sensitively, and the first match is logged and returns true, otherwise
      // false.
      String feature = FEATUREPREFIX + productCode;
      for (Feature _feature : featureList) {

         if (feature.equals(_feature.getName())) {
            LogHelper.d(TAG, "featurechecking:accepted:" + _feature.getName());
            return true;
         }
      }

      return false;
   }

   public void setFeatures(List<Feature> featureList) {
      this.featureList = featureList;
   }
}
