package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.SponsorshipModel;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helper methods to be used involving sponsorship objects and logic.
 */
public class SponsorHelper {

    public static final String TAG = "SponsorHelper";

    public static final String TYPE_APP_SPONSOR = "appSponsor";
    public static final String TYPE_TV_SPONSOR = "tvSponsor";
    public static final String TYPE_APP_SPONSOR_CARRIER = "carrierAppSponsor";
    public static final String TYPE_TV_SPONSOR_CARRIER = "carrierTvSponsor";
    public static final String TYPE_APP_TRIAL = "appTrial";
    public static final String TYPE_TV_TRIAL = "tvTrial";
    public static final String TYPE_FGOD_SPONSOR = "fgodSponsor";
    public static final String PREF_KEY_TRIAL = "trialPreference";
    public static final String PREF_KEY_HASTRIAL = "hasTrial";
    public static final String PREF_KEY_PREVIOUSTRIALS = "previousTrials";
    /**
     * This delimiter is stored on the device inside the previous-trials string. If it is changed,
     * names recorded earlier will no longer be found by participatedInTrial.
     */
    public static final String PREVIOUSTRIALS_SEPARATOR = "*--*";

    public static final String SPONSORWEBLINK_SPONSOR = "sponsor";
    public static final String SPONSORWEBLINK_TITLE = "title";
    public static final String SPONSORWEBLINK_URL = "url";

    public static final String CRITERIA_LITE = "lite";
    public static final String CRITERIA_PAIDATBAT = "atbatpaid";

    /**
     * This is an instance method, unlike the rest of the class. Read failures fall back to false.
     */
    public boolean checkTrialPreference() {
        boolean hasTrial = false;
        try {
            SharedPreferences trialPrefs = ContextProvider.getContext().getSharedPreferences(PREF_KEY_TRIAL,
                    Context.MODE_PRIVATE);
            hasTrial = trialPrefs.getBoolean(PREF_KEY_HASTRIAL, false);
        } catch (Exception e) {
            LogHelper.e(TAG, "issue checking trial pref");
        }

        return hasTrial;
    }

    /**
     * Looks up the cached web link for the given sponsor.
     * 
     * @param sponsor
     *            - name of sponsor to retrieve web link for.
     * @return - jsonobject of the matching sponsor web link; null if no cached sponsor web links were found or no
     *         entry matches the sponsor.
     */
    public static JSONObject getSponsorWebLink(String sponsor) {
        JSONObject sponsorJSON = null;

        try {
            LogHelper.d(TAG, "sponsor value: " + sponsor);

            JSONArray jsonArr = ExtrasHelper.getCachedSponsorWebLinks(ContextProvider.getContext());
            if (jsonArr != null) {
                // Only the first element of the cached array is read. An empty array throws here,
                // and the catch turns that into a null result.
                JSONUtil jutil = new JSONUtil(jsonArr.getJSONObject(0));
                JSONArray sponsorsArray = jutil.getJSONArray("sponsorweblink");

                if (!TextUtils.isEmpty(sponsor) && sponsorsArray != null && sponsorsArray.length() > 0) {
                    JSONObject thisSponsorJson = null;
                    for (int i = 0; i < sponsorsArray.length(); i++) {
                        thisSponsorJson = sponsorsArray.getJSONObject(i);
                        // optString returns an empty string when the key is missing. Because
                        // sponsor is non-empty at this point, entries without a sponsor key never
                        // match.
                        if (sponsor.equals(thisSponsorJson.optString(SPONSORWEBLINK_SPONSOR))) {
                            sponsorJSON = thisSponsorJson;
                            LogHelper.d(TAG, "match on: " + sponsor);
                            // The first matching entry wins, and any later duplicates are ignored.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "unable to get sponsor web link", e);
        }

        return sponsorJSON;
    }

    /**
     * Will check to see if there are active sponsors present right now.
     * 
     * @return true if a sponsor is currently active, false otherwise.
     */
    public static boolean isSponsor() {
        boolean isSponsor = false;
        ArrayList<SponsorshipModel> possibleSponsors = ExtrasHelper.getCachedSponsorships(ContextProvider.getContext());
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            for (int i = 0; i < possibleSponsors.size(); i++) {
                SponsorshipModel sponsor = possibleSponsors.get(i);
                // Any enabled entry counts, whatever its type, including trials and carrier
                // sponsors.
                if (sponsor.getEnabled()) {
                    isSponsor = true;
                    break;
                }
            }
        }
        return isSponsor;
    }

    /**
     * Create a list of any and all sponsors currently active.
     * 
     * @return ArrayList of SponsorshipModels that are ACTIVE or null if there are no cached sponsorships at all to be found.
     */
    public static ArrayList<SponsorshipModel> getAllActiveSponsors() {
        ArrayList<SponsorshipModel> possibleSponsors = ExtrasHelper.getCachedSponsorships(ContextProvider.getContext());
        ArrayList<SponsorshipModel> activeSponsors = null;
        // A null or empty cache yields null. A non-empty cache with nothing enabled yields an
        // empty list, which callers can use to tell "no data" from "none active".
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            activeSponsors = new ArrayList<SponsorshipModel>();
            for (int i = 0; i < possibleSponsors.size(); i++) {
                SponsorshipModel sponsor = possibleSponsors.get(i);
                if (sponsor.getEnabled()) {
                    activeSponsors.add(sponsor);
                }
            }
        }
        return activeSponsors;
    }

    /**
     * Create a list of any and all sponsors currently active that are of type TYPE_APP_SPONSOR or TYPE_APP_SPONSOR_CARRIER
     * 
     * @return ArrayList of SponsorshipModels that are ACTIVE and TYPE_APP_SPONSOR or TYPE_APP_SPONSOR_CARRIER OR null if there are no cached sponsorships at all to
     *         be found.
     */
    public static ArrayList<SponsorshipModel> getActiveAppSponsors() {
        ArrayList<SponsorshipModel> possibleSponsors = ExtrasHelper.getCachedSponsorships(ContextProvider.getContext());
        ArrayList<SponsorshipModel> activeSponsors = null;
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            activeSponsors = new ArrayList<SponsorshipModel>();
            for (int i = 0; i < possibleSponsors.size(); i++) {
                SponsorshipModel sponsor = possibleSponsors.get(i);
                if (sponsor.getEnabled()) {
                    // Both direct and carrier app sponsors are returned. Carrier eligibility is
                    // not checked here, so callers needing it must use matchesCriteria.
                    if (TYPE_APP_SPONSOR.equals(sponsor.getType()) || TYPE_APP_SPONSOR_CARRIER.equals(sponsor.getType())) {
                        activeSponsors.add(sponsor);
                    }
                }
            }
        }
        return activeSponsors;
    }

    /**
     * Create a list of any and all app trial sponsors currently active.
     * 
     * @return ArrayList of SponsorshipModels that are ACTIVE and TYPE_APP_TRIAL or null if there are no cached sponsorships at all to
     *         be found.
     */
    public static ArrayList<SponsorshipModel> getActiveAppTrials() {
        ArrayList<SponsorshipModel> possibleSponsors = ExtrasHelper.getCachedSponsorships(ContextProvider.getContext());
        ArrayList<SponsorshipModel> activeSponsors = null;
        LogHelper.d(TAG, "getActiveAppTrials...");
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            activeSponsors = new ArrayList<SponsorshipModel>();
            for (int i = 0; i < possibleSponsors.size(); i++) {
                LogHelper.d(TAG, "number of elements..." + possibleSponsors.size());
                SponsorshipModel sponsor = possibleSponsors.get(i);
                if (sponsor.getEnabled()) {
                    if (TYPE_APP_TRIAL.equals(sponsor.getType())) {
                        LogHelper.d(TAG, "adding trials..." + sponsor.getSku());
                        activeSponsors.add(sponsor);
                    }
                }
            }
        }
        return activeSponsors;
    }
    
    /**
     * Create a list of any and all tv trial sponsors currently active.
     * 
     * @return ArrayList of SponsorshipModels that are ACTIVE and type TYPE_TV_TRIAL or null if there are no cached sponsorships at all to
     *         be found.
     */
    public static ArrayList<SponsorshipModel> getActiveTVTrials() {
        ArrayList<SponsorshipModel> possibleSponsors = ExtrasHelper.getCachedSponsorships(ContextProvider.getContext());
        ArrayList<SponsorshipModel> activeSponsors = null;
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            activeSponsors = new ArrayList<SponsorshipModel>();
            for (int i = 0; i < possibleSponsors.size(); i++) {
                LogHelper.d(TAG, "number of elements..." + possibleSponsors.size());
                SponsorshipModel sponsor = possibleSponsors.get(i);
                if (sponsor.getEnabled()) {
                    if (TYPE_TV_TRIAL.equals(sponsor.getType())) {
                        LogHelper.d(TAG, "adding trials..." + sponsor.getSku());
                        activeSponsors.add(sponsor);
                    }
                }
            }
        }
        return activeSponsors;
    }

    /**
     * Return ALL active TV sponsors are of type TYPE_TV_SPONSOR or TYPE_TV_SPONSOR_CARRIER
     * 
     * @return ArrayList of Sponsorhips or null if there are no cached sponsorships at all to be found.
     */
    public static ArrayList<SponsorshipModel> getActiveTVSponsors() {
        ArrayList<SponsorshipModel> possibleSponsors = ExtrasHelper.getCachedSponsorships(ContextProvider.getContext());
        ArrayList<SponsorshipModel> activeSponsors = null;
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            activeSponsors = new ArrayList<SponsorshipModel>();
            for (int i = 0; i < possibleSponsors.size(); i++) {
                SponsorshipModel sponsor = possibleSponsors.get(i);
                if (sponsor.getEnabled()) {
                    // Both direct and carrier TV sponsors are returned, with no criteria
                    // filtering.
                    if (TYPE_TV_SPONSOR.equals(sponsor.getType()) || TYPE_TV_SPONSOR_CARRIER.equals(sponsor.getType())) {
                        activeSponsors.add(sponsor);
                    }
                }
            }
        }

        return activeSponsors;
    }
    
    /**
     * Create a list of any and all app trial sponsors currently active and that the user qualifies for.
     * 
     * @param featureManager feature manager
     * @return ArrayList of SponsorshipModels that are ACTIVE and TYPE_APP_TRIAL or null if there are no active app
     *         trials at all to be found.
     */
    public static ArrayList<SponsorshipModel> getQualifiedActiveAppTrials(FeatureManager featureManager) {
        ArrayList<SponsorshipModel> possibleSponsors = SponsorHelper.getActiveAppTrials();
        ArrayList<SponsorshipModel> activeQualifiedSponsors = null;
        LogHelper.d(TAG, "getQualifiedActiveAppTrials...");
        // This returns null when there are no active app trials and an empty list when trials
        // exist but none qualify. Callers must handle both.
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            activeQualifiedSponsors = new ArrayList<SponsorshipModel>();
            for (int i = 0; i < possibleSponsors.size(); i++) {
                LogHelper.d(TAG, "number of possible trials..." + possibleSponsors.size());
                SponsorshipModel sponsor = possibleSponsors.get(i);
                // Criteria are checked before trial history. A trial is kept only if the user both
                // qualifies and has never recorded participation under the sponsor's name.
                if(SponsorHelper.matchesCriteria(sponsor, featureManager) &&
                        !SponsorHelper.participatedInTrial(sponsor.getName())) {
                    LogHelper.d(TAG, "adding qualified Trial..." + sponsor.getSku());
                    activeQualifiedSponsors.add(sponsor);
                }
            }
        }
        return activeQualifiedSponsors;
    }
    
    /**
     * Create a list of any and all active tv trial sponsors that the user qualifies for.
     * 
     * @param featureManager feature manager
     * @return ArrayList of SponsorshipModels that are ACTIVE and type TYPE_TV_TRIAL or null if there are no active tv
     *         trials at all to be found.
     */
    public static ArrayList<SponsorshipModel> getQualifiedActiveTVTrials(FeatureManager featureManager) {
        ArrayList<SponsorshipModel> possibleSponsors = SponsorHelper.getActiveTVTrials();
        ArrayList<SponsorshipModel> activeQualifiedSponsors = null;
        LogHelper.d(TAG, "getQualifiedActiveAppTrials...");
        // This returns null when there are no active TV trials and an empty list when some exist
        // but none qualify.
        if (possibleSponsors != null && possibleSponsors.size() > 0) {
            activeQualifiedSponsors = new ArrayList<SponsorshipModel>();
            for (int i = 0; i < possibleSponsors.size(); i++) {
                LogHelper.d(TAG, "number of possible trials..." + possibleSponsors.size());
                SponsorshipModel sponsor = possibleSponsors.get(i);
                if(SponsorHelper.matchesCriteria(sponsor, featureManager) &&
                        !SponsorHelper.participatedInTrial(sponsor.getName())) {
                    LogHelper.d(TAG, "adding qualified Trial..." + sponsor.getSku());
                    activeQualifiedSponsors.add(sponsor);
                }
            }
        }
        return activeQualifiedSponsors;
    }

    /**
     * Given a sponsorship model, determine if the user qualifies for a trial.
     * 
     * @param featureManager The FeatureManager instance for the application
     * @return true if the sponsorship's criteria is met by the device, otherwise false.
     */
    public static boolean matchesCriteria(SponsorshipModel sponsor, FeatureManager featureManager) {
        boolean userQualifies = false;
        String[] criteria = sponsor.getCriteria();
        // An absent or empty criteria list qualifies every user, for any sponsor type.
        if(criteria == null || criteria.length == 0) {
            LogHelper.d(TAG, "no criteria...");
            userQualifies = true;
        } else {
            // The carrier check is chosen by sponsor type before anything else, so carrier
            // sponsors never reach the "lite" test even if their first criterion is "lite".
            if(TYPE_APP_SPONSOR_CARRIER.equals(sponsor.getType())) {
                String userCarrier = DeviceHelper.getMNC();
                LogHelper.d(TAG, "userCarrier..." + userCarrier);
                // If the MNC is empty or null, a carrier sponsorship with criteria never
                // qualifies.
                if (!TextUtils.isEmpty(userCarrier)) {
                    // look through the criteria to see if we have
                    // a match.
                    String networkOperatorName = sponsor.getCriteriaNetworkOperatorName();
                    boolean checkNetworkOperatorName = !TextUtils.isEmpty(networkOperatorName);
                    for (int i = 0; i < criteria.length; i++) {
                        LogHelper.d(TAG, "criteria..." + criteria[i]);
                        // Only the first criterion equal to the device MNC is considered. If an
                        // operator name is required and differs, the loop still breaks, so the
                        // sponsor does not qualify.
                        if (userCarrier.equals(criteria[i])) {
                            if(checkNetworkOperatorName) {
                                // check names
                                if(DeviceHelper.getCarrierNetworkName().equalsIgnoreCase(
                                        networkOperatorName)) {
                                    userQualifies = true;
                                }
                            } else {
                                // networkoperatorname is not required
                                userQualifies = true;
                            }
                            break;
                        }
                    }
                }
            } else if (TYPE_TV_TRIAL.equals(sponsor.getType())) {
                boolean atBatPurchased = featureManager.isFeatureAvailable("mobile.atBatPurchased");
                boolean androidTVAccess = featureManager.isFeatureAndroidTvAccessAvailable();
                // A TV trial is offered only to users who purchased At Bat but do not yet have
                // Android TV access.
                if(atBatPurchased && !androidTVAccess) {
                    userQualifies = true;
                }
            } else if (CRITERIA_LITE.equals(criteria[0])) {
                // check to see if the user is a lite user
                LogHelper.d(TAG, "lite trial...");
                if (featureManager.isLiteUser()) {
                    userQualifies = true;
                }
            } else {
                // unrecognized criteria, will assume false.
                userQualifies = false;
            }
        }
        return userQualifies;
    }

    public static void setTrialPreference(boolean enable) {
        try {
            SharedPreferences trialPrefs = ContextProvider.getContext().getSharedPreferences(PREF_KEY_TRIAL,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor tp = trialPrefs.edit();
            tp.putBoolean(PREF_KEY_HASTRIAL, enable);
            // commit writes synchronously, and its success result is not checked. Exceptions are
            // only logged.
            tp.commit();
        } catch (Exception e) {
            LogHelper.e(TAG, "issue saving prefrence");
        }
    }

    public static void clearTrialPreference() {
        // This stores false rather than removing the key. checkTrialPreference reads the same
        // value either way, since false is also its default.
        setTrialPreference(false);
    }

    /**
     * Save preference for a user trial/sponsor interaction. Appends the trialName and the '*--*' delimiter string to
     * the previous trials value string.
     * 
     * @param trialName
     *            - name attribute of the trial a user has successfully logged in or signed up for.
     */
    public static void recordTrialParticipation(String trialName) {
        // Null or empty names are ignored, so nothing is written.
        if (!TextUtils.isEmpty(trialName)) {
            // Participation history lives in the default shared preferences, while the hasTrial
            // flag lives in the separate "trialPreference" file. Clearing one store does not touch
            // the other.
            SharedPreferences trialPrefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            String previousTrialsPref = trialPrefs.getString(PREF_KEY_PREVIOUSTRIALS, "");
            // Names are appended without checking for duplicates. Recording "spring" twice stores
            // "spring*--*spring*--*". This is harmless, because lookups only test whether the name
            // occurs.
            previousTrialsPref += trialName + PREVIOUSTRIALS_SEPARATOR;
            LogHelper.d(TAG, "previous trials pref: " + previousTrialsPref);
            trialPrefs.edit().putString(PREF_KEY_PREVIOUSTRIALS, previousTrialsPref).commit();
        }
    }

    /**
     * Check previous trial/sponsor participation string to see if the given sponsorship value has been used before.
     * Preference is stored in default shared preferences.
     * 
     * @param trialName
     *            - name attribute for a given trial/sponsor
     * @return boolean to indicate if the user had participated in this trial before.
     */
    public static boolean participatedInTrial(String trialName) {
        boolean participated = false;
        // A null or empty name always reports no participation.
        if (!TextUtils.isEmpty(trialName)) {
            SharedPreferences trialPrefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
            String previousTrialsPref = trialPrefs.getString(PREF_KEY_PREVIOUSTRIALS, "");
            LogHelper.d(TAG, "previous trials pref: " + previousTrialsPref);
            LogHelper.d(TAG, "trial name: " + trialName);
            // Matching is a plain substring test on the name plus separator, so the separator must
            // stay part of the searched text. Checking "spring" looks for "spring*--*" anywhere in
            // the stored string.
            if (!TextUtils.isEmpty(previousTrialsPref) && 
                    previousTrialsPref.contains(trialName + PREVIOUSTRIALS_SEPARATOR)) {
                LogHelper.d(TAG, "user has signed up for this trial before");
                participated = true;
            }
        }
        return participated;
    }
}
