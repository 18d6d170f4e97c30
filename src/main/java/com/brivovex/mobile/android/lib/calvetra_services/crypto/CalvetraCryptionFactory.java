/*
 * Chooses an implementation by version string: "2.0", "3.0" and "4.0" map to their classes, and
 * any other value, null included, gets NoCryption. The 3.0 and 4.0 cases go through getInstance so
 * that their key is loaded.
 */
package com.brivovex.mobile.android.lib.calvetra_services.crypto;

public class CalvetraCryptionFactory {

   public static CalvetraCryption getCalvetraCrytion(String version) {
      if ("2.0".equals(version)) {
         return new CalvetraCryption20();
      } else if ("3.0".equals(version)) {
         return CalvetraCryption30.getInstance();
      } else if ("4.0".equals(version)) {
         return CalvetraCryption40.getInstance();
      } else {
         return new NoCryption();
      }
   }
}
