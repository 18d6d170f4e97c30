/*
 * Resolves per-device streaming settings from a locally fetched media capability descriptor, and
 * offers shortcut methods that read single values from that result. getConfiguration loads the
 * descriptor for the app's current version. It then classifies the device model in a fixed order:
 * the whitelist first, then the blacklist, and any model in neither list is graylisted. Each
 * shortcut calls getConfiguration again with the running device's model and OS release, network
 * "anynetwork" and media "video", so every call reloads and rescans the descriptor. The class also
 * holds one static MediaAuthTokenCache shared by all callers.
 */
package com.brivovex.mobile.android.lib.media.util;

import android.content.Context;
import android.os.Build;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Media(Video, radio) streaming  Configuration Helper
 */
public class StreamingConfiguration {
    public static final String TAG = "StreamingConfiguration";
    public static final String WIFI_CONF_ENABLED = "enabled";
    public static final String WIFI_CONF_DONT_CARE = "dontcare";
    public static final String WIFI_CONF_CONNECTED = "connected";

    /**
     * Built once when the class initialises; the getter returns this same instance on every call,
     * so all callers share its state.
     */
    private static final MediaAuthTokenCache MEDIA_AUTH_TOKEN_CACHE = new MediaAuthTokenCache();

    /**
     * @return the app's one cache of the media authorization token
     */
    public static MediaAuthTokenCache getMediaAuthTokenCache() {
        return MEDIA_AUTH_TOKEN_CACHE;
    }


    /**
     * media capability descriptor category information.
     */
    public enum DeviceMediacapCategory {
        WHITELISTED,
        GRAYLISTED,
        BLACKLISTED
    }

    /**
     * media capability descriptor data of required attributes for streaming purpose.
     */
    public static class Cfg {
        /**
         * Set on every Cfg that getConfiguration returns. playerType, wifiStatus and osVersion are
         * filled only for a whitelisted model whose OS version entry matched.
         */
        public DeviceMediacapCategory deviceMediacapCategory;
        /**
         * Holds the name of the matched version entry, which is either the exact release string or
         * "default".
         */
        public String osVersion;
        public String playerType;
        public String wifiStatus;
        public ArrayList<String> bitrates;

        public Cfg() {
            // Starts empty rather than null, so callers can read size() for every category;
            // blacklisted devices keep it empty.
            this.bitrates = new ArrayList<String>();
        }
    }

    /**
     * Retrieves mlbtv streaming settings (bitrates, player, wifistatus) for a given device based on the device model, os version, network
     * and media type (audio or video).
     *
     * @param context      application context
     * @param deviceModel  device model.
     * @param osVersion    android os version (e.g., Build.VERSION.RELEASE)
     * @param networkType  network type string, e.g. "anynetwork".
     * @param mediaType    media type string. use "video" for video, and "audio" for radio.
     * @return streaming settings for a given device.
     */
    public static Cfg getConfiguration(Context context, String deviceModel, String osVersion,
                                       String networkType, String mediaType) {
        HashMap params = new HashMap();
        // Stays null until a category is decided; if an exception is thrown before then, the
        // method returns null.
        Cfg streamingConfig = null;
        params.put("context", context);

        try {
            JSONObject configFile;
            //get media config file.
            EnvironmentConfiguration envConfig = new EnvironmentConfiguration(context);
            final String swVersion = envConfig.getVersion();
            DataRequest drBuilder = DataRequestBuilder.request("mediacap");
            // The app's version is sent as the "version" URL parameter, and the cast assumes the
            // fetched result is a JSON object.
            configFile = (JSONObject) drBuilder.withUrlParam("version", swVersion).fetchLocal(context, true);

            LogHelper.d(TAG, "media capability descriptor loaded");


            //extract streaming capabilities and assign them to response object
            JSONObject configObj = configFile.optJSONObject("mediacap");
            JSONArray deviceWhitelist = configObj.optJSONArray("devices");

            JSONObject modelListObj;
            JSONObject osVersionObj;
            JSONObject jsObj;
            JSONArray osVersionList;
            // searching device in whitelist
            for(int idx = 0, listSize = deviceWhitelist.length(); idx < listSize; idx++) {
                modelListObj = deviceWhitelist.getJSONObject(idx);
                String deviceName = modelListObj.optString("name");
                if(deviceModel.equals(deviceName)) {
                    LogHelper.d(TAG, "device found in the whilelist array:" + deviceModel);
                    streamingConfig = new Cfg();
                    streamingConfig.deviceMediacapCategory = DeviceMediacapCategory.WHITELISTED;

                    osVersionList = modelListObj.optJSONArray("versions");

                    // Version entries are checked in list order, and the first that is an exact
                    // match or "default" wins. Example: versions ["default", "8.0"] with osVersion
                    // "8.0" picks "default". If none matches, the Cfg stays whitelisted with no
                    // player, wifi status or bitrates.
                    for(int osIdx = 0, osListSize = osVersionList.length(); osIdx < osListSize; osIdx++) {
                        osVersionObj = osVersionList.getJSONObject(osIdx);
                        String osVer = osVersionObj.optString("name");
                        if(osVersion.equals(osVer) || "default".equals(osVer)) {
                            streamingConfig.osVersion = osVer;
                            // The network key and then the media key select the leaf object. If
                            // either key is absent, the exception that follows ends processing,
                            // and the Cfg returned has only its category and osVersion set.
                            jsObj = osVersionObj.optJSONObject(networkType);
                            jsObj = jsObj.optJSONObject(mediaType);
                            streamingConfig.playerType = jsObj.optString("player");
                            streamingConfig.wifiStatus = jsObj.optString("wifistatus");
                            JSONArray bitratesList = jsObj.optJSONArray("bitrates");
                            String rate;
                            for(int rIdx = 0, bListSize = bitratesList.length(); rIdx < bListSize; rIdx++) {
                                rate = bitratesList.getString(rIdx);
                                streamingConfig.bitrates.add(rate);
                            }
                            break;
                        }
                    }
                    // Breaks after the first model match even when no version matched, so the
                    // blacklist is never checked for a model found in the whitelist.
                    break;
                }
            }
            // searching device in blacklist
            if(streamingConfig == null) {
                // A missing "blacklistdevices" array means no device is blacklisted.
                JSONArray blacklist = configObj.optJSONArray("blacklistdevices");
                if(blacklist != null) {
                    for(int idx = 0, listSize = blacklist.length(); idx < listSize; idx++) {
                        modelListObj = blacklist.getJSONObject(idx);
                        String deviceName = modelListObj.optString("name");
                        if(deviceModel.equals(deviceName)) {
                            LogHelper.d(TAG, "device found in the blacklist array:" + deviceModel);
                            streamingConfig = new Cfg();
                            streamingConfig.deviceMediacapCategory = DeviceMediacapCategory.BLACKLISTED;
                            break;
                        }
                    }
                }
            }
            // searching device by gray listing
            if(streamingConfig == null) {
                LogHelper.d(TAG, "device is gray listed:" + deviceModel);
                streamingConfig = new Cfg();
                streamingConfig.deviceMediacapCategory = DeviceMediacapCategory.GRAYLISTED;
                // optString yields an empty string when the key is absent, so the length check is
                // what detects a missing default; a value found is added as one bitrate string.
                String defaultBitrate = configObj.optString("graylistdevicebitrates");
                if(defaultBitrate != null && defaultBitrate.length() > 0) {
                    LogHelper.d(TAG, "default graylist bitrate found:" + defaultBitrate);
                    streamingConfig.bitrates.add(defaultBitrate);
                } else {
                    LogHelper.d(TAG, "default graylist bitrate not found:" + defaultBitrate);
                }
            }
        } catch(Exception ex) {
            // Any failure, including a missing "mediacap" or "devices" entry, is logged and
            // swallowed, and the caller gets whatever was built so far.
            String errMsg = ex.getClass().getName() + ex.getMessage();
            LogHelper.d(TAG, errMsg);
        }
        return streamingConfig;
    }

    /**
     * Checks if video streaming is supported on this device.
     *
     * @return false for blacklisted devices, true for graylisted devices, and for whitelisted
     * devices true only if bitrates are configured.
     */
    public static boolean isDeviceSupported(Context context) {
        boolean isDeviceSupported = false;
        Cfg config = getConfiguration(context, Build.MODEL, Build.VERSION.RELEASE,
                "anynetwork", "video");
        int bitRate = config.bitrates.size();

        // Blacklisted returns false at once, and graylisted counts as supported even with no
        // bitrates. Whitelisted needs at least one bitrate: a matched model with no matching OS
        // entry has zero bitrates and is reported unsupported.
        if(config.deviceMediacapCategory == DeviceMediacapCategory.BLACKLISTED) {
            return false;
        } else if((config.deviceMediacapCategory == DeviceMediacapCategory.GRAYLISTED)) {
            isDeviceSupported = true;
        } else if((config.deviceMediacapCategory == DeviceMediacapCategory.WHITELISTED)) {
            if(bitRate > 0)
                isDeviceSupported = true;
        }
        LogHelper.d(TAG, "mlbtv support is " + isDeviceSupported);
        return isDeviceSupported;
    }

    /**
     * Checks if the device is graylisted.
     *
     * @param context
     * @return true if the device is graylisted. otherwise, return false.
     */
    public static boolean isGraylistedDevice(Context context) {
        Cfg config = getConfiguration(context, Build.MODEL, Build.VERSION.RELEASE,
                "anynetwork", "video");
        // Compares only the category, with no bitrate check, unlike isDeviceSupported.
        boolean isGrayListedDevice = (config.deviceMediacapCategory == DeviceMediacapCategory.GRAYLISTED);
        return isGrayListedDevice;
    }

    /**
     * Graylisted and blacklisted devices get null because playerType is never set for them; a
     * matched entry without a "player" key gives an empty string.
     */
    public static String getPluginType(Context context) {
        Cfg config = getConfiguration(context, Build.MODEL, Build.VERSION.RELEASE,
                "anynetwork", "video");
        LogHelper.d(TAG, "media plugin used is " + config.playerType);
        return config.playerType;
    }


    /**
     * Returns the list owned by a Cfg built for this call alone, so caller changes do not reach
     * later calls; the null check guards only the log line.
     */
    public static ArrayList getBitRates(Context context) {
        Cfg config = getConfiguration(context, Build.MODEL, Build.VERSION.RELEASE,
                "anynetwork", "video");
        ArrayList<String> bitrateList = config.bitrates;
        if(bitrateList != null) {
            LogHelper.d(TAG, "bitrates used are " + bitrateList.toString());
        }
        return bitrateList;
    }

    /**
     * Returns null for graylisted or blacklisted devices, and an empty string when the matched
     * entry has no "wifistatus" key.
     */
    public static String getWifiStatusSetting(Context context) {
        Cfg config = getConfiguration(context, Build.MODEL, Build.VERSION.RELEASE,
                "anynetwork", "video");
        LogHelper.d(TAG, "wifi status is" + config.wifiStatus);
        return config.wifiStatus;
    }


}
