/*
 * Builds navigation sections from a JSON object whose "section" array holds one object per
 * section, each with a "type" string and an "item" value that may be an array or a single object.
 * pasrseNavigationJson walks the array and hands each element to parseSection, which fills a
 * NavigationExtrasSection with its type and a list of item models. Errors are logged rather than
 * thrown, so callers always get a list back, which may be empty or shorter than the input.
 */
package com.brivovex.mobile.android.gameday.parsers;

import com.brivovex.mobile.android.gameday.models.NavigationExtrasItemModel;
import com.brivovex.mobile.android.gameday.models.NavigationExtrasSection;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationParser {
    private static final String TAG = "NavigationParser";

    private static NavigationExtrasSection parseSection(JSONObject jsonObject) {
        NavigationExtrasSection section = new NavigationExtrasSection();
        try {
            final List<NavigationExtrasItemModel> items = new ArrayList<NavigationExtrasItemModel>();
            // Read first, so a missing type throws before any item is built.
            final String jsonType = jsonObject.getString("type");

            if (jsonObject.has("item")) {
                JSONArray sectionItem = jsonObject.optJSONArray("item");

                // if the item is not an array, the optJSONArray call will return null. Use the
                // optJSONObject to get the one section of data and put it into the array.
                if (sectionItem == null) {
                    sectionItem = new JSONArray();
                    sectionItem.put(jsonObject.optJSONObject("item"));
                }

                for (int i = 0; i < sectionItem.length(); i++) {
                    // A missing title or action throws JSONException and abandons the whole
                    // section: type and list are only set after the loop, so the returned section
                    // has neither, and the items read so far are dropped.
                    final JSONObject item = sectionItem.getJSONObject(i);
                    final NavigationExtrasItemModel itemModel = new NavigationExtrasItemModel();
                    itemModel.setTitle(item.getString("title"));
                    itemModel.setAction(NavigationExtrasItemModel.Action.from(item.getString("action")));
                    // Optional fields fall back to an empty string, not null.
                    itemModel.setIconUrl(item.optString("iconUrl", ""));
                    itemModel.setUrl(item.optString("url", ""));
                    itemModel.setMarket(item.optString("market", ""));
                    itemModel.setMaxSDKVersion(item.optString("maxSdk", ""));
                    items.add(itemModel);
                }
            }
            section.setType(NavigationExtrasSection.Section.from(jsonType));
            section.setNavItemList(items);
        } catch (JSONException e) {
            LogHelper.e(TAG, "Error parsing section");
        }

        return section;
    }

    public static List<NavigationExtrasSection> pasrseNavigationJson(JSONObject jsonObject) {
        List<NavigationExtrasSection> sectionList = new ArrayList<NavigationExtrasSection>();
        try {
            final JSONArray jsonSections = jsonObject.getJSONArray("section");
            // An exception on any element stops the loop, but the sections already added stay in
            // the returned list.
            for (int i = 0; i < jsonSections.length(); i++) {
                final JSONObject jsonSection = jsonSections.getJSONObject(i);
                NavigationExtrasSection seciotnModel = parseSection(jsonSection);
                if (seciotnModel != null)
                    sectionList.add(seciotnModel);
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "Could not parse navigation config.");
        }

        return sectionList;
    }
}
