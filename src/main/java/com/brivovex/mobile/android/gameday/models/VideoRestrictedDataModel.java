/*
 * Reads from JSON the bitrate to use when video is restricted and a list of IP range strings, and
 * tests whether a given address falls within any of those ranges. The constructor fills both
 * fields, and checkIpInRanges then builds a SubnetUtil for each stored range and stops at the
 * first match.
 */
package com.brivovex.mobile.android.gameday.models;

import com.brivovex.mobile.android.gameday.util.SubnetUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model the videoRestrictedData object
 */
public class VideoRestrictedDataModel {
    private static final String IP_RANGE = "iprange";
    private static final String IP_RANGE_NAME = "name";
    private static final String VIDEO_BITRATE_WHEN_RESTRICTED = "videoBitrateWhenRestricted";

    private List<String> ipRanges;
    private int videoBitrateWhenRestricted;

    public VideoRestrictedDataModel(JSONObject srcJSON) throws JSONException {
        // getInt throws JSONException when this key is absent or not numeric, so the bitrate is
        // required while the range array is optional.
        videoBitrateWhenRestricted = srcJSON.getInt(VIDEO_BITRATE_WHEN_RESTRICTED);

        JSONArray ipRangeArray = srcJSON.optJSONArray(IP_RANGE);
        if (ipRangeArray != null) {
            ipRanges = new ArrayList<String>(ipRangeArray.length());

            for (int i = 0; i < ipRangeArray.length(); ++i) {
                // Each element must be an object with a string "name"; a non-object throws
                // ClassCastException and a missing name throws JSONException, aborting
                // construction.
                JSONObject ipRangeObj = (JSONObject) ipRangeArray.get(i);
                String ipRangeStr = ipRangeObj.getString(IP_RANGE_NAME);
                ipRanges.add(ipRangeStr);
            }
        } else {
            // A missing range array gives an empty list, so checkIpInRanges returns false instead
            // of failing.
            ipRanges = new ArrayList<String>();
        }
    }

    /**
     * Given a ip - check a subnet representing an IP range
     * @param ip ip
     * @return true if ip is within range
     */
    public boolean checkIpInRanges(String ip) {
        // Returns true at the first range containing ip; with no ranges, or none matching, it
        // returns false.
        boolean result = false;
        for (String range : ipRanges) {
            try {
                SubnetUtil util = SubnetUtil.createInstance(range);
                // The address is resolved again for every range, and InetAddress.getByName may
                // perform a name lookup when ip is not a literal address.
                result = util.isInNet(InetAddress.getByName(ip));
                if (result) {
                    return result;
                }

            } catch (UnknownHostException e) {
                // An unresolvable address is only printed, and the loop moves on to the next
                // range.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * @return the ipRanges
     */
    public List<String> getIpRanges() {
        return ipRanges;
    }

    /**
     * @return the videoBitrateWhenRestricted
     */
    public int getVideoBitrateWhenRestricted() {
        return videoBitrateWhenRestricted;
    }

    /**
     * @param ipRanges the ipRanges to set
     */
    public void setIpRanges(List<String> ipRanges) {
        // Replaces the list that checkIpInRanges iterates; a null list makes that loop throw
        // NullPointerException.
        this.ipRanges = ipRanges;
    }

    /**
     * @param videoBitrateWhenRestricted the videoBitrateWhenRestricted to set
     */
    public void setVideoBitrateWhenRestricted(int videoBitrateWhenRestricted) {
        this.videoBitrateWhenRestricted = videoBitrateWhenRestricted;
    }
}
