package com.brivovex.mobile.android.lib.calvetra_services.controlplane.profile;

import java.util.ArrayList;

/**
 * The properties of a user profile.
 */
public class ProfilePropertyList extends ArrayList<ProfileProperty> {
   /**
    * An explicit version, as the ArrayList superclass is Serializable.
    */
   private static final long serialVersionUID = 1L;

   public ProfilePropertyList() {
      super();
   }

   /**
    * Copies the list, or starts an empty one if there is none to copy.
    */
   public ProfilePropertyList(ProfilePropertyList properties) {
      super();
      if (properties != null) {
         // addAll shares the ProfileProperty objects with the given list rather than copying them.
         addAll(properties);
      }
   }
}
