package com.brivovex.mobile.android.lib.calvetra_services.controlplane.profile;

import com.google.gson.annotations.SerializedName;

/**
 * A named property of a user profile with its values. Properties are equal when their names are,
 * so that a profile holds one property of each name.
 */
public class ProfileProperty {

   @SerializedName("name")
   private String name;

   /**
    * The JSON key is "value" even though it holds a list of values.
    */
   @SerializedName("value")
   private ValueList value;

   public ProfileProperty(String name, ValueList value) {
      this.name = name;
      this.value = value;
   }

   public String getName() {
      return name;
   }

   public ValueList getValue() {
      return value;
   }

   /**
    * Only the name counts. Two properties with the same name and different values are equal.
    */
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof ProfileProperty)) {
         return false;
      }
      String otherName = ((ProfileProperty) other).name;
      return name == null ? otherName == null : name.equals(otherName);
   }

   /**
    * Kept in step with equals: hashed by name alone, and 0 for no name.
    */
   @Override
   public int hashCode() {
      return name == null ? 0 : name.hashCode();
   }
}
