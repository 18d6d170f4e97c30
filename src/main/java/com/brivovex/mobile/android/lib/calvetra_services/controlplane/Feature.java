package com.brivovex.mobile.android.lib.calvetra_services.controlplane;

import com.google.gson.annotations.SerializedName;

/**
 * A feature of the user features response.
 */
public class Feature {

   /**
    * Gson reads the field from this JSON key, so renaming the field does not change the key.
    */
   @SerializedName("name")
   private String name;

   public Feature(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }
}
