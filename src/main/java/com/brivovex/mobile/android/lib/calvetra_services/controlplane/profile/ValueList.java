package com.brivovex.mobile.android.lib.calvetra_services.controlplane.profile;

import java.util.ArrayList;

/**
 * The values of a profile property.
 */
public class ValueList extends ArrayList<String> {
   private static final long serialVersionUID = 1L;

   public ValueList() {
      super();
   }

   public ValueList(String value) {
      super();
      add(value);
   }

   /**
    * @return the first value
    */
   public String first() {
      // Throws IndexOutOfBoundsException when the list is empty.
      return get(0);
   }
}
