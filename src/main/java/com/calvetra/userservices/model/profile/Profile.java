/*
 * Holds a user profile as a list of named properties, each with a value list, which Gson maps
 * under "profileProperty". Every writer goes through replace, so setting a name again swaps out
 * the old entry, while readers use the first value of a property. Boolean values are written and
 * parsed with optional override strings, falling back to "y"/"n" and common truthy words.
 */
package com.calvetra.userservices.model.profile;

import com.google.gson.annotations.SerializedName;

/**
 * User profile.
 */
public class Profile {

    @SerializedName("profileProperty")
    ProfilePropertyList properties = null;

    /**
     * Transient, so Gson neither writes nor reads these; they change only through the
     * package-private setters.
     */
    private transient String overrideTrueString;
    private transient String overrideFalseString;

    public Profile() {
        properties = new ProfilePropertyList();
    }

    public Profile(Profile profileToClone) {
        properties = new ProfilePropertyList(profileToClone.properties);
    }

    public Profile(ProfilePropertyList props) {
        properties = props;
    }

    /**
     * Stores the override string when one is set, else "y" or "n"; for example add(name, true)
     * with no true override stores "y".
     */
    public void add(String propertyName, boolean value) {
        String newValue;
        if(value) {
            newValue = overrideTrueString != null ? overrideTrueString : "y";
        } else {
            newValue = overrideFalseString  != null ? overrideFalseString : "n";
        }

        ProfileProperty property = new ProfileProperty(propertyName, new ValueList(newValue));
        replace(property);
    }

    public void add(ProfileProperty prop) {
        replace(prop);
    }

    public void add(String propertyName, String propertyValue) {
        ProfileProperty property = new ProfileProperty(propertyName, new ValueList(propertyValue));
        replace(property);
    }

    /**
     * Linear scan returning the first property whose name equals propertyName; a null propertyName
     * throws NullPointerException once the list has an entry.
     */
    public ProfileProperty get(String propertyName) {
        if (properties == null) {
            return null;
        }

        for (ProfileProperty prop : properties) {
            if (propertyName.equals(prop.getName())) {
                return prop;
            }
        }
        return null;
    }

    /**
     * With a true override set, only an exact match with it yields true, so override "Y" and value
     * "yes" give false. Otherwise a match with the false override gives false, and failing that
     * "1", "yes", "y", "true" or "on" in any case give true; a missing property gives false.
     */
    public boolean getBooleanValue(String propertyName) {
        String value = getValue(propertyName);
        boolean retValue = false;

        if (overrideTrueString != null) {
            retValue = overrideTrueString.equals(value);
        } else if (overrideFalseString != null && overrideFalseString.equals(value)) {
            retValue = false;
        } else {
            if (!"1".equalsIgnoreCase(value) && !"yes".equalsIgnoreCase(value) &&
                    !"y".equalsIgnoreCase(value) && !"true".equalsIgnoreCase(value) &&
                    !"on".equalsIgnoreCase(value)) {
                retValue = false;
            } else {
                retValue = true;
            }
        }

        return retValue;
    }

    public String getMovieParentalControls() {
        return getValue("pc_max_rating_movie");
    }

    String getOverrideFalseString() {
        return overrideFalseString;
    }

    String getOverrideTrueString() {
        return overrideTrueString;
    }

    public String getTvParentalControls() {
        return getValue("pc_max_rating_tv");
    }

    /**
     * Returns only the first entry of the value list, or null when the property or its values are
     * absent.
     */
    public String getValue(String propertyName) {
        ProfileProperty property = get(propertyName);
        if (property != null) {
            ValueList propValues = property.getValue();
            if (propValues != null && propValues.size() != 0) {
                return propValues.first();
            }
        }
        return null;
    }

    /**
     * Creates the list lazily, then drops whatever the list's remove treats as equal to prop
     * before appending it.
     */
    void replace(ProfileProperty prop) {
        if (properties == null) {
            properties = new ProfilePropertyList();
        }
        properties.remove(prop);
        properties.add(prop);
    }

    /**
     * Hyphens are stripped before storing, so "PG-13" is saved as "PG13"; a null argument throws
     * NullPointerException.
     */
    public void setMovieParentalControls(String movieParentalControl) {
        add("pc_max_rating_movie", movieParentalControl.replace("-", ""));
    }

    void setOverrideFalseString(String overrideString) {
        overrideFalseString = overrideString;
    }

    void setOverrideTrueString(String overrideString) {
        overrideTrueString = overrideString;
    }

    /**
     * Same hyphen stripping as the movie setter, stored under "pc_max_rating_tv".
     */
    public void setTvParentalControls(String tvParentalControls) {
        add("pc_max_rating_tv", tvParentalControls.replace("-", ""));
    }
}
