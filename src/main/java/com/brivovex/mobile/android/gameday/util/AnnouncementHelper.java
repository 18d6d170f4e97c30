/*
 * Picks at most one announcement to show on the current activity and launches AnnouncementActivity
 * for it. showAnnouncement leads to getPendingAnnouncement, which reads a local list and a cached
 * server list through getAnnouncements and runs each entry through filterAnnouncement until one
 * survives. The server list comes only from the cache that the fetchAnnouncementFromServer
 * runnable fills, so that runnable must have finished at least once for server announcements to
 * appear.
 */
package com.brivovex.mobile.android.gameday.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.AnnouncementActivity;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.AnnouncementModel;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.inject.Inject;

public class AnnouncementHelper {

    private static final String TAG = "AnnouncementHelper";
    /**
     * Request code passed to startActivityForResult so the announcement screen's result can be
     * told apart from other results.
     */
    public static final int REQUEST_ANNOUNCEMENT = 333;
    private final FeatureManager featureManager;
    private final TeamHelper teamHelper;

    @Inject
    public AnnouncementHelper(FeatureManager manager, TeamHelper helper) {
        this.featureManager = manager;
        this.teamHelper = helper;
    }

    private void checkAnnouncementsAndProcess(Activity activity, PlatformChecker platformChecker) {
        LogHelper.d(TAG, "checkAnnouncementsAndProcess");
        // Any failure while reading or filtering comes back as null, so an error simply means
        // nothing is shown.
        AnnouncementModel pendingAnnouncement = getPendingAnnouncement(activity, platformChecker);

        if (pendingAnnouncement == null) {
            LogHelper.d(TAG, "no pending annoncements");
            return;
        }

        Intent intent = new Intent(activity, AnnouncementActivity.class);
        LogHelper.d(TAG, "going to show announcement" + pendingAnnouncement.toString());
        // The model's original JSON is forwarded as a string extra, so the announcement screen
        // receives the entry exactly as it was cached.
        intent.putExtra("announcementJson", pendingAnnouncement.getOriginalJSON().toString());
        activity.startActivityForResult(intent, REQUEST_ANNOUNCEMENT);
    }

    private static EZJSONObject fetchLocalAnnouncements(Context context) throws Exception {
        LogHelper.d(TAG, "fetching local");
        // fetchLocal is called with the current language code, so the cached announcements are per
        // language.
        return (EZJSONObject) DataRequestBuilder.request("announcements", GamedayApplication.getLanguageCode()).fetchLocal(context, true);
    }

    /**
     * Returns the model unchanged if it passes every rule, or null at the first rule it fails. The
     * rules are checked in order: id, viewed, screen, market, device, entitlements, lite-only,
     * paid-only, favourite team, app version, OS filter, OS version.
     */
    private AnnouncementModel filterAnnouncement(AnnouncementModel model, Activity activity, String announcementMap, PlatformChecker platformChecker) {
        if (TextUtils.isEmpty(model.getId())) {
            // no announcement
            return null;
        }
        // Ids are wrapped in pipes so that matching is exact: "|12|" is found in "|5|12|", but
        // "|1|" is not. Forced announcements ignore the viewed list.
        final String id = "|" + model.getId() + "|";
        if (!TextUtils.isEmpty(announcementMap) && announcementMap.contains(id) && !model.isForced()) {
            // already viewed
            return null;
        }
        String thisScreen = activity.getClass().getSimpleName();
        // An empty screen field means the announcement may show on any activity; otherwise it must
        // equal the activity's simple class name.
        if (!TextUtils.isEmpty(model.getScreen())) {

            if (!model.getScreen().equals(thisScreen)) {
                // does not match current screen
                return null;
            }
        }
        String currentMarketType = activity.getString(R.string.market_type);

        //announcement is specifically targeted to Amazon or google
        if (!model.isAmazon() || !model.isAndroid()) {
            if (model.isAmazon() || model.isAndroid()) {
                if (model.isAndroid() && MarketType.AMAZON.equals(MarketType.fromString(currentMarketType))) {
                    return null;
                } else if (model.isAmazon() && MarketType.GOOGLE.equals(MarketType.fromString(currentMarketType))) {
                    return null;
                }
            } else {
                // does not support this market
                return null;
            }
        }
        //announcement is specifically targeting to tablet or phone
        if (!model.isPhone() || !model.isTablet()) {
            if (model.isPhone()) {
                if (platformChecker.isTablet()) {
                    return null;
                }
            } else if (model.isTablet()) {
                if (!platformChecker.isTablet()) {
                    return null;
                }
            } else {
                // does not support this device type
                return null;
            }
        }
        //user does not have all of the required entitlements for announcement to show
        if (!model.getEntitlementSet().isEmpty()) {
            boolean hasAll = true;
            for (String required : model.getEntitlementSet()) {
                if (!featureManager.isFeatureAvailable(required)) {
                    hasAll = false;
                    break;
                }
            }
            if (!hasAll) {
                return null;
            }
        }
        // only lite users and does not have lite
        if (model.isLiteOnly()) {
            if (!featureManager.isLiteUser()) {
                return null;
            }
        }
        // skipped for users who already purchased
        if (model.isPaidOnly()) {
            if (featureManager.isFeatureAvailable("mobile.atBatPurchased")) {
                return null;
            }
        }

        // Only one of the listed teams needs to be a favourite. Each team code is resolved to a
        // TeamModel, and its _teamId is the value checked.
        if (!model.getTeamCodes().isEmpty()) {

            boolean hasFave = false;

            for (String team : model.getTeamCodes()) {
                TeamModel teamModel = teamHelper.getTeamModelByTeamCode(team);
                if (teamHelper.isFavoriteTeam(teamModel._teamId)) {
                    hasFave = true;
                    break;
                }
            }
            if (!hasFave) {
                return null;
            }
        }
        String gamedayAppVersionName = GamedayApplication.getInstance().getVersionName();

        // The version check is skipped when the app reports no version name or the announcement
        // lists none; otherwise the name must appear in the set exactly.
        if (!TextUtils.isEmpty(gamedayAppVersionName) && !model.getAppVersionSet().isEmpty()) {

            if (!model.getAppVersionSet().contains(gamedayAppVersionName)) {
                // app version mismatched
                return null;
            }

        }

        // The OS filter set excludes the listed releases, while the OS version set allows only the
        // listed ones. Both are compared with Build.VERSION.RELEASE as exact strings.
        if (!model.getOsFilterSet().isEmpty() && model.getOsFilterSet().contains(Build.VERSION.RELEASE)) {
            // os filter match
            return null;
        }

        if (!model.getOsVersionSet().isEmpty()) {
            if (!model.getOsVersionSet().contains(Build.VERSION.RELEASE)) {
                // os version mismatched
                return null;
            }
        }

        return model;
    }

    /**
     * Any exception, including a missing "announcements" key, returns null instead of propagating.
     */
    public static JSONObject getCachedAnnouncements(Context context) {
        try {
            EZJSONObject localAnnouncements = fetchLocalAnnouncements(context);
            return localAnnouncements.getJSONObject("announcements");
        } catch (Exception e) {
            return null;
        }
    }

    private AnnouncementModel getPendingAnnouncement(Activity activity, PlatformChecker platformChecker) {
        try {

            // Both lists are fetched before either is checked; entries in the local list take
            // priority over entries in the server list.
            final JSONObject finalAnnouncement = getAnnouncements(activity, false);

            final JSONObject localAnnouncements = getAnnouncements(activity, true);

            JSONArray serverArray = finalAnnouncement.optJSONArray("announcement");
            JSONArray localArray = localAnnouncements.optJSONArray("announcement");

            if (localArray == null && serverArray == null) {
                LogHelper.d(TAG, "No announcements found at this moment, will check next time");
                return null;
            }

            SharedPreferences preferences = activity.getSharedPreferences("trackPreferences", Context.MODE_PRIVATE);
            // The viewed list is read from the "viewed_announcements" key in the
            // "trackPreferences" preferences. When it is absent the value is null, and
            // filterAnnouncement then skips its viewed check.
            String announcementMap = preferences.getString("viewed_announcements", null);
            AnnouncementModel keep = null;
            if (localArray != null) {
                // The first entry that passes the filter wins, so the order within the JSON array
                // decides which of several eligible announcements is shown.
                for (int i = 0; i < localArray.length(); i++) {
                    JSONObject current = localArray.getJSONObject(i);
                    AnnouncementModel model = new AnnouncementModel(current);
                    keep = filterAnnouncement(model, activity, announcementMap, platformChecker);
                    if (keep != null) {
                        return keep;
                    }
                }
            }

            if (serverArray != null) {
                for (int i = 0; i < serverArray.length(); i++) {
                    JSONObject current = serverArray.getJSONObject(i);
                    AnnouncementModel model = new AnnouncementModel(current);
                    keep = filterAnnouncement(model, activity, announcementMap, platformChecker);
                    if (keep != null) {
                        return keep;
                    }
                }
            }


        } catch (Exception e) {
            LogHelper.e(TAG, "Unable to process announcements:", e);
        }

        return null;
    }

    /**
     * local=true returns the locally fetched announcements only when the homebase announcement
     * config is enabled, and otherwise an empty object, so optJSONArray yields null and only the
     * server list counts. local=false returns the cached server announcements.
     */
    public JSONObject getAnnouncements(Context context, boolean local) {
        JSONObject object = null;

        if (ExtrasHelper.isHomebaseAnnouncementConfigEnabled(context) && local) {

            object = getCachedAnnouncements(context);
        } else if (!local) {

            object = ExtrasHelper.getCachedServerAnnouncements(context);
        } else {
            object = new JSONObject();
        }

        return object;
    }

    public void showAnnouncement(Activity activity, final PlatformChecker platformChecker) {
        checkAnnouncementsAndProcess(activity, platformChecker);
    }

    /**
     * Fetches the legacy homebase announcement feed for the current account and stores the
     * response through ExtrasHelper, which is where getAnnouncements(context, false) reads it. It
     * uses the application context, so it can run without an activity. Any exception is logged,
     * and in that case the store step is not reached.
     */
    public static Runnable fetchAnnouncementFromServer = new Runnable() {

        @Override
        public void run() {
            try {
                final Context context = GamedayApplication.getInstance();
                final DataRequest legacyRequest = DataRequestBuilder.request(DataRequest.SOURCE_LEGACY, DataRequest.REQUEST_TYPE_HOMEBASE_ANNOUNCEMENT, "xml" + "?account=" + GamedayApplication.getInstance().getAccountId());
                final EZJSONObject response = (EZJSONObject) legacyRequest.fetchRemote(context, true);
                LogHelper.d(TAG, "Returning old Announcement API:" + response.toString());
                ExtrasHelper.setCachedServerAnnouncements(context, response);

            } catch (Exception e) {
                LogHelper.e(TAG, "Unable to refresh cached announcements:", e);
            }
        }
    };
}
