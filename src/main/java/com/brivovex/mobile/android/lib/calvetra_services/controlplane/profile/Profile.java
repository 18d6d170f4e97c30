package com.brivovex.mobile.android.lib.calvetra_services.controlplane.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Holds named profile properties, one entry per property as far as ProfileProperty equality
 * decides.
 */
public class Profile {

   public Profile(Profile profile) {
      properties = new ProfilePropertyList(profile.properties);
   }

   public static final String ZIPCODE = "zipcode";

   public static final String RATING_MOVIE = "pc_max_rating_movie";
   public static final String RATING_TV = "pc_max_rating_tv";

   public static final String FIRST_NAME = "firstName";
   public static final String LAST_NAME = "lastName";

   public static final String UNVERIFIED_EMAIL = "unverified_email";
   
   public static final String NEWSLETTER = "optin";

   public static final String YES = "y";
   public static final String NO = "n";

   @SerializedName("profileProperty")
   private ProfilePropertyList properties;

   public Profile() {
      properties = new ProfilePropertyList();
   }
   
   private void replace(ProfileProperty property) {
      // The list can be null, for example after it is filled from data, so it is created on first
      // write.
      if (properties == null) {
         properties = new ProfilePropertyList();
      }
      
      // Removing before adding replaces any earlier entry, and the new entry always goes last.
      properties.remove(property);
      
      properties.add(property);
      
   }

   public void add(ProfileProperty property) {
    replace(property);
  }
   
   public void add(String key, String value) {
      replace(new ProfileProperty(key, new ValueList(value)));
   }

   public void add(String key, boolean value) {

      // Booleans are stored as "y" or "n", which getBooleanValue reads back as true or false.
      String stringValue = value ? YES : NO;
      replace(new ProfileProperty(key, new ValueList(stringValue)));
   }

   /**
    * get the DMP ProfileProperty that matches the name
    * @param name - the dmp Profile Property name string
    * @return the ProfileProperty Object in the Profile if found, null otherwise.
    */
   public ProfileProperty get(String name){
       if(properties == null){
           return null;
       }
       
       for (ProfileProperty property : properties) {
           // name must not be null. The first property with a matching name wins.
           if (name.equals(property.getName())) {
               return property;
           }
       }
       return null;

   }
   
   /**
    * get a microform value as a boolean value.
    * @param key the dmp profile key
    * @return true of 1|yes|y|true|on are matches (case insensitive) .. otherwise false.
    */
   public boolean getBooleanValue(String key){
       // A missing key or a missing value gives false, as does any string outside the accepted
       // set.
       String value = getValue(key);
       if("1".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || YES.equalsIgnoreCase(value) ||
               "true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value)){
           return true;
       }
       return false;
   }
   
   public String getMovieParentalControls() {
      return getValue(RATING_MOVIE);
   }

   public String getTvParentalControls() {
      return getValue(RATING_TV);
   }

   /**
    * this will return the 1st value in the Profile. does not do anything fancy beyond that. this is marginally
    * useful for single value profile properties like opt-in etc..
    * @return the 1st value contained in the microform form the matching dmp value.
    */
   public String getValue(String key) {
       
       ProfileProperty property = get(key);
       if(property != null){
           ValueList values = property.getValue();
           
           // Returns null both when the key is absent and when its value list is empty.
           if(values !=  null && values.size() != 0){
               return values.first(); 
           }           
       }
       return null;

   }

   public void setMovieParentalControls(String rating) {

      // Store the rating without dashes.
      rating = rating.replace("-","");
      add(RATING_MOVIE, rating);
   }

   public void setTvParentalControls(String rating) {
      // Store the rating without dashes.
      rating = rating.replace("-","");
      add(RATING_TV, rating);
   }
}
