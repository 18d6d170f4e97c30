/*
 * Turns one announcement JSON object into a model. The constructor copies scalar flags and text
 * fields, then hands five comma-separated strings to private parsers that each build a fresh
 * HashSet. Missing text keys become empty strings and missing flags become false, so no field is
 * null once construction ends. The source object is kept as originalJSON. Getters return the
 * stored objects directly and setters replace them without parsing, so callers can change the sets
 * after construction.
 */
package com.brivovex.mobile.android.gameday.models;

import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class allows for the parsing of an Announcement from a JSONObject.
 */
public class AnnouncementModel
{

    /**
     * Log tag for the warnings the parse methods write; it holds the simple class name.
     */
    private static String TAG = AnnouncementModel.class.getSimpleName();

    /**
     * The five sets below are filled only by the parse methods from comma-separated JSON strings;
     * an absent or empty key leaves an empty set rather than null.
     */
    private Set<String> appVersionSet;
    private Set<String> osVersionSet;
    private Set<String> entitlementSet;
    private Set<String> osFilterSet;
    private Set<String> teamCodes;
    /**
     * These flags default to false when their key is absent, unlike BannerModel, whose phone and
     * tablet flags default to true.
     */
    private boolean isAmazon;
    private boolean isAndroid;
    private boolean isForced;
    private boolean isLiteOnly;
    private boolean isPaidOnly;
    private boolean isPhone;
    private boolean isTablet;
    private String closeButtonLabel;
    private String closeButtonLink;
    private String id;
    private String message;
    private String openButtonLabel;
    private String openButtonLink;
    private String screen;
    private String title;
    private String type;
    /**
     * The object passed to the constructor, held as is; keys this model does not parse stay
     * reachable through getOriginalJSON.
     */
    private JSONObject originalJSON;

    /**
     * Reads each key with an opt method, so a missing key never throws, but a null jsonObject
     * throws NullPointerException on the first read. Scalar fields are read first and the set
     * parsers run last.
     */
    public AnnouncementModel(JSONObject jsonObject)
    {

        this.originalJSON = jsonObject;

        this.id = jsonObject.optString("id");

        this.isAndroid = jsonObject.optBoolean("android", false);

        this.isAmazon = jsonObject.optBoolean("amazon", false);

        this.isLiteOnly = jsonObject.optBoolean("lite", false);

        this.isPaidOnly = jsonObject.optBoolean("paid", false);

        this.isPhone = jsonObject.optBoolean("phone", false);

        this.isTablet = jsonObject.optBoolean("tablet", false);

        this.screen = jsonObject.optString("screen");

        this.type = jsonObject.optString("type");

        this.title = jsonObject.optString("title");

        this.message = jsonObject.optString("message");

        this.isForced = jsonObject.optBoolean("forced", false);

        this.closeButtonLabel = jsonObject.optString("closeLabel");

        this.closeButtonLink = jsonObject.optString("closeLink");

        this.openButtonLabel = jsonObject.optString("openLabel");

        this.openButtonLink = jsonObject.optString("openLink");

        // Each parser gets an explicit "" default, so split always has a string; "" splits into
        // one empty piece, which is skipped, leaving an empty set.
        this.parseAppVersions(jsonObject.optString("appVersion", ""));

        this.parseEntitlement(jsonObject.optString("entitlement", ""));

        this.parseOSVersion(jsonObject.optString("osVersion", ""));

        this.parseOSFilter(jsonObject.optString("osFilter", ""));

        this.parseTeams(jsonObject.optString("team", ""));

    }

    /**
     * Splits on commas, keeps each non-empty piece untrimmed and collects them in a new set that
     * replaces any earlier one. Duplicates collapse: "a, b,a," gives {"a", " b"}, since split
     * drops the trailing empty piece.
     */
    private void parseAppVersions(String value)
    {

        String[] _values = value.split(",");

        appVersionSet = new HashSet<String>();

        for (int i = 0; i < _values.length; i++)
        {

            String v = _values[i];

            // A failure on one piece is logged and the loop moves to the next piece, so pieces
            // already added are kept.
            try
            {
                if (!TextUtils.isEmpty(v))
                {
                    appVersionSet.add(v);
                }

            } catch (Exception e)
            {

                LogHelper.w(TAG, "Error parsing appVersion from extras");
                continue;

            }

        }

    }

    /**
     * Same steps as parseAppVersions, applied to the "entitlement" string; values stay plain
     * strings here, whereas BannerModel wraps each in a Feature.
     */
    private void parseEntitlement(String value)
    {

        String[] _values = value.split(",");

        entitlementSet = new HashSet<String>();

        for (int i = 0; i < _values.length; i++)
        {

            String v = _values[i];

            try
            {

                if (!TextUtils.isEmpty(v))
                {
                    entitlementSet.add(v);
                }

            } catch (Exception e)
            {

                LogHelper.w(TAG, "Error parsing entitlement from extras");
                continue;

            }

        }

    }

    /**
     * Same steps as parseAppVersions for "osFilter"; empty middle pieces are skipped too, so
     * "x,,y" gives {"x", "y"}.
     */
    private void parseOSFilter(String value)
    {

        String[] _values = value.split(",");

        osFilterSet = new HashSet<String>();

        for (int i = 0; i < _values.length; i++)
        {

            String v = _values[i];

            try
            {

                if (!TextUtils.isEmpty(v))
                {
                    osFilterSet.add(v);
                }

            } catch (Exception e)
            {

                LogHelper.w(TAG, "Error parsing osFilter from extras");
                continue;

            }

        }

    }

    /**
     * Same steps for the "osVersion" key (BannerModel reads "osVersions"). A set loses order, so
     * callers can test membership but not rely on the order the versions were listed in.
     */
    private void parseOSVersion(String value)
    {

        String[] _values = value.split(",");

        osVersionSet = new HashSet<String>();

        for (int i = 0; i < _values.length; i++)
        {

            String v = _values[i];

            try
            {

                if (!TextUtils.isEmpty(v))
                {
                    osVersionSet.add(v);
                }

            } catch (Exception e)
            {

                LogHelper.w(TAG, "Error parsing osVersion from extras");
                continue;

            }

        }

    }

    /**
     * Same steps for the "team" key; each code is stored exactly as written, so case and
     * surrounding spaces matter when a caller tests membership.
     */
    private void parseTeams(String value)
    {

        String[] _values = value.split(",");

        teamCodes = new HashSet<String>();

        for (int i = 0; i < _values.length; i++)
        {

            String v = _values[i];

            try
            {

                if (!TextUtils.isEmpty(v))
                {
                    teamCodes.add(v);
                }

            } catch (Exception e)
            {

                LogHelper.w(TAG, "Error parsing team from extras");
                continue;

            }

        }

    }

    public Set<String> getAppVersionSet()
    {
        return appVersionSet;
    }

    public String getCloseButtonLabel()
    {
        return closeButtonLabel;
    }

    public String getCloseButtonLink()
    {
        return closeButtonLink;
    }

    public Set<String> getEntitlementSet()
    {
        return entitlementSet;
    }

    public String getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

    public String getOpenButtonLabel()
    {
        return openButtonLabel;
    }

    public String getOpenButtonLink()
    {
        return openButtonLink;
    }

    public JSONObject getOriginalJSON()
    {
        return originalJSON;
    }

    public Set<String> getOsFilterSet()
    {
        return osFilterSet;
    }

    public Set<String> getOsVersionSet()
    {
        return osVersionSet;
    }

    public String getScreen()
    {
        return screen;
    }

    public Set<String> getTeamCodes()
    {
        return teamCodes;
    }

    public String getTitle()
    {
        return title;
    }

    public String getType()
    {
        return type;
    }

    public boolean isAmazon()
    {
        return isAmazon;
    }

    public boolean isAndroid()
    {
        return isAndroid;
    }

    public boolean isForced()
    {
        return isForced;
    }

    public boolean isLiteOnly()
    {
        return isLiteOnly;
    }

    public boolean isPaidOnly()
    {
        return isPaidOnly;
    }

    public boolean isPhone()
    {
        return isPhone;
    }

    public boolean isTablet()
    {
        return isTablet;
    }

    public void setAmazon(boolean isAmazon)
    {
        this.isAmazon = isAmazon;
    }

    public void setAndroid(boolean isAndroid)
    {
        this.isAndroid = isAndroid;
    }

    /**
     * Stores the argument as given, without splitting or filtering; it may be null afterwards.
     */
    public void setAppVersionSet(Set<String> appVersionSet)
    {
        this.appVersionSet = appVersionSet;
    }

    public void setCloseButtonLabel(String closeButtonLabel)
    {
        this.closeButtonLabel = closeButtonLabel;
    }

    public void setCloseButtonLink(String closeButtonLink)
    {
        this.closeButtonLink = closeButtonLink;
    }

    public void setEntitlementSet(Set<String> entitlementSet)
    {
        this.entitlementSet = entitlementSet;
    }

    public void setForced(boolean isForced)
    {
        this.isForced = isForced;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLiteOnly(boolean isLiteOnly)
    {
        this.isLiteOnly = isLiteOnly;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setOpenButtonLabel(String openButtonLabel)
    {
        this.openButtonLabel = openButtonLabel;
    }

    public void setOpenButtonLink(String openButtonLink)
    {
        this.openButtonLink = openButtonLink;
    }

    public void setOriginalJSON(JSONObject originalJSON)
    {
        this.originalJSON = originalJSON;
    }

    public void setOsFilterSet(Set<String> osFilterSet)
    {
        this.osFilterSet = osFilterSet;
    }

    public void setOsVersionSet(Set<String> osVersionSet)
    {
        this.osVersionSet = osVersionSet;
    }

    public void setPaidOnly(boolean isPaidOnly)
    {
        this.isPaidOnly = isPaidOnly;
    }

    public void setPhone(boolean isPhone)
    {
        this.isPhone = isPhone;
    }

    public void setScreen(String screen)
    {
        this.screen = screen;
    }

    public void setTablet(boolean isTablet)
    {
        this.isTablet = isTablet;
    }

    public void setTeamCodes(Set<String> teamCodes)
    {
        this.teamCodes = teamCodes;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(String type)
    {
        this.type = type;
    }

}
